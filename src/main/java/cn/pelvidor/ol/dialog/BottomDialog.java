/*
 * A bottom-sheet chooser that lists BottomDialogEntity rows and reports which one was tapped. The
 * caller chains setDataList, setTitle and setOnItemClickListener, then calls display, which hands
 * off to BaseBottomDialog's displayDialog. initOtherView fills the title and attaches
 * BottomAdapter and the click listener to the list view. A tap closes the dialog, records the item
 * name and passes the position to the caller's listener. setDataList must come before the list is
 * drawn, because the adapter reads mDataList directly.
 */
package cn.pelvidor.ol.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.BottomDialogEntity;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.List;

public class BottomDialog extends BaseBottomDialog {

    /**
     * Rows the adapter shows. When set through setDataList, the list always ends with the appended
     * cancel entry.
     */
    private List<BottomDialogEntity> mDataList;
    private OnItemClickListener mItemListener;
    /**
     * Name of the last tapped item. It is filled in only when a listener is registered.
     */
    private String mItemText;
    private String mTitle;

    public static BottomDialog get(Context context) {
        return new BottomDialog(context);
    }

    public BottomDialog(Context context) {
        super(context);
    }

    public BottomDialog setDataList(List<BottomDialogEntity> dataList) {
        mDataList = dataList;
        // Adds the cancel entry to the list passed in, not to a copy, so the caller's list grows
        // by one on each call. For example, three options become four rows, and the fourth is
        // cancel.
        mDataList.add(new BottomDialogEntity("取消"));
        return this;
    }

    public BottomDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public BottomDialog setOnItemClickListener(OnItemClickListener listener) {
        mItemListener = listener;
        return this;
    }

    public BottomDialog display() {
        displayDialog();
        return this;
    }

    /**
     * 获取最有一个item的位置
     */
    public int getLastPosition() {
        // Index of the cancel entry when the list came through setDataList. For example, size 4
        // gives 3, so a listener can compare its position against this value to detect cancel.
        return mDataList.size() - 1;
    }

    @Override
    public void initOtherView(View inflate) {
        TextView dialogTitleTV = inflate.findViewById(R.id.dialog_title_tv);
        ListView bottomListView = inflate.findViewById(R.id.dialog_bottom_lv);

        // The title is filled and shown only when it is non-empty. Otherwise the title view keeps
        // the visibility set in the layout.
        if (!TextUtils.isEmpty(mTitle)) {
            dialogTitleTV.setText(mTitle);
            dialogTitleTV.setVisibility(View.VISIBLE);
        }
        BottomAdapter adapter = new BottomAdapter();
        bottomListView.setAdapter(adapter);
        bottomListView.setOnItemClickListener(itemListener);
    }

    @Override
    public String getItemText () {
        return mItemText;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom;
    }

    class BottomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //自定义View
            View inflate = View.inflate(mContext, R.layout.dialog_bottom_item, null);
            // A fresh row is inflated on every call rather than reusing convertView, so every view
            // state set below starts from the layout defaults.
            TextView nameTV = inflate.findViewById(R.id.dialog_bottom_item_name_tv);
            TextView subNameTV = inflate.findViewById(R.id.dialog_bottom_item_sub_name_tv);
            View dividerView = inflate.findViewById(R.id.dialog_bottom_item_divider_view);
            BottomDialogEntity entity = mDataList.get(position);
            nameTV.setText(entity.getName());
            String subMame = entity.getSubMame();
            if (ObjectUtils.isNotEmpty(subMame)) {
                subNameTV.setVisibility(View.VISIBLE);
                subNameTV.setText(subMame);
            } else {
                subNameTV.setVisibility(View.GONE);
            }

            // A color resource id above zero wins, then a color string, then the default black.
            // For example, id 0 with "#FF0000" gives red through Color.parseColor, which throws on
            // a malformed string.
            int color = entity.getColor();
            if (color > 0) {
                nameTV.setTextColor(mContext.getResources().getColor(color));
            } else if (ObjectUtils.isNotEmpty(entity.getColorStr())) {
                nameTV.setTextColor(Color.parseColor(entity.getColorStr()));
            } else {
                nameTV.setTextColor(mContext.getResources().getColor(R.color.black1_color));
            }
            int icon = entity.getIcon();
            if (icon > 0) {
                nameTV.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            }
            if (entity.isBold()) {
                nameTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                nameTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            // The divider is shown only on the last row, which is the cancel entry appended by
            // setDataList.
            if (mDataList.size() -1 == position) {
                dividerView.setVisibility(View.VISIBLE);
            }
            return inflate;
        }
    }

    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog is dismissed before the listener check, so it closes whether or not a
            // listener is set.
            BottomDialog.this.dismiss();
            if (mItemListener != null) {
                // mItemText is stored before the callback, so the listener can read getItemText
                // inside onItemClick.
                mItemText = mDataList.get(position).getName();
                mItemListener.onItemClick(BottomDialog.this, position);
            }
        }
    };

    public interface OnItemClickListener {

        void onItemClick(Dialog dialog, int position);
    }

    /**
     * 无操作，数据通过 {@link BottomDialog#setDataList(List)} 设置
     */
    public BottomDialog setItems(String... item) {

        return this;
    }
}
