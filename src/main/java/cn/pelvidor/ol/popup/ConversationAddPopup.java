/*
 * Builds a top-right menu whose layout root is a LinearLayout holding one inflated row per label,
 * each with an optional icon, shown 4 dp in from the right edge and a little over one title-bar
 * height down.
 */
package cn.pelvidor.ol.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.utils.ScreenUtil;

import com.blankj.utilcode.util.ObjectUtils;

public class ConversationAddPopup extends BasePopup {

    public static ConversationAddPopup get(Context context) {
        return new ConversationAddPopup(context);
    }

    public ConversationAddPopup(Context context) {
        super(context);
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
        return ScreenUtil.dip2px(4);
    }

    @Override
    public int getY() {
        // The offset is the dimension plus a third of it: if it resolves to 132 px, Y is 132 + 44
        // = 176.
        int titleHeight = (int) mContext.getResources().getDimension(R.dimen.dp_44);
        return titleHeight + titleHeight / 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_conversation_add_menu;
    }


    class ViewHolder {

        private View itemView;

        public ViewHolder(int position) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_conversation_popup_add, null);
            ImageView iconTv = itemView.findViewById(R.id.item_icon_iv);
            TextView nameTv = itemView.findViewById(R.id.item_name_iv);
            // The index tag and this popup as listener let BasePopup.onClick report which row was
            // tapped.
            itemView.setTag(position);
            itemView.setOnClickListener(ConversationAddPopup.this);
            nameTv.setText(mItems[position]);

            // Icons are applied only when given and exactly as many as the labels; otherwise no
            // row's image is set here.
            if (ObjectUtils.isNotEmpty(mIcons) && mIcons.length == mItems.length) {
                iconTv.setImageResource(mIcons[position]);
            }
        }

        public View getItemView() {
            return itemView;
        }
    }
}
