/*
 * Shows a centered menu of text items placed in the content_ll container of its layout; each item
 * is a TextView inflated per label, sized 155 by 55 dp and centered in the column, and with no X
 * or Y override the menu sits at the window's center.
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

public class ConversationItemPopup extends BasePopup{

    public static ConversationItemPopup get(Context context) {
        return new ConversationItemPopup(context);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    public ConversationItemPopup(Context context) {
        super(context);
    }

    @Override
    public void initOtherView(View contentView) {
        LinearLayout content = (LinearLayout) contentView.findViewById(R.id.content_ll);
        content.removeAllViews();
        for (int i = 0; i < mItems.length; i++) {
            View itemView = new ViewHolder(i).getItemView();

            // The fixed size is given in dp and converted to pixels, so items keep the same size
            // across screen densities.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(155), SizeUtils.dp2px(55));
            params.gravity = Gravity.CENTER;
            content.addView(itemView, params);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_conversation_item_menu;
    }

    class ViewHolder {

        private TextView itemView;

        public ViewHolder(int position) {
            // The item layout's root must be a TextView, since the label is set on it directly.
            itemView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_conversation_popup_item, null);
            itemView.setTag(position);
            itemView.setOnClickListener(ConversationItemPopup.this);
            itemView.setText(mItems[position]);
        }

        public View getItemView() {
            return itemView;
        }
    }
}
