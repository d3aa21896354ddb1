/*
 * Offers a fixed list of gift counts as a vertical menu near the bottom-right corner, 45 dp from
 * the right and 80 dp from the bottom; the tapped index comes back through the listener, and
 * getContent maps it to the count text.
 */
package cn.pelvidor.ol.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelvidor.ol.R;

import com.blankj.utilcode.util.SizeUtils;

public class GiftPresentedCountPopup extends BasePopup{

    public static GiftPresentedCountPopup get(Context context) {
        return new GiftPresentedCountPopup(context);
    }

    public GiftPresentedCountPopup(Context context) {
        // The eight counts are set right after this, so display() needs no setItems call; tapping
        // index 3 gives getContent(3) = "66".
        super(context);

        // 构造方法中，初始化items数据（资源可以从外部传入，代替mItems=...操作）
        setItems("1", "6", "10", "66",
                "99", "188", "520", "1314");

    }

    @Override
    public void initOtherView(View contentView) {
        LinearLayout content = (LinearLayout) contentView;
        content.removeAllViews();
        for (int i = 0; i < mItems.length; i++)
            content.addView(new ViewHolder(i).getItemView());
    }

    @Override
    public int getX() {
        return SizeUtils.dp2px(45);
    }

    @Override
    public int getY() {
        return SizeUtils.dp2px(80);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.RIGHT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_gift_presented_count;
    }


    class ViewHolder {

        private View itemView;

        public ViewHolder(int position) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.popup_item_gift_presented_count, null);
            itemView.setTag(position);
            itemView.setOnClickListener(GiftPresentedCountPopup.this);

            TextView textView = (TextView) itemView;
            textView.setText(mItems[position]);

            // Each cell gets fixed 77 by 28 dp LinearLayout params before it is added, so addView
            // keeps this size.
            textView.setLayoutParams(new LinearLayout.LayoutParams(SizeUtils.dp2px(77), SizeUtils.dp2px(28)));
        }

        public View getItemView() {
            return itemView;
        }
    }
}
