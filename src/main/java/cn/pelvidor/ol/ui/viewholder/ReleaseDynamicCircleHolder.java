/*
 * Builds one removable chip for a FlexboxLayout. The view is inflated against the flexbox without
 * being attached, so the caller must add getItemView() to the layout itself. Delete taps are
 * reported through OnDeleteCircleListener with the position given at construction.
 */
package cn.pelvidor.ol.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.pelvidor.ol.R;

import com.google.android.flexbox.FlexboxLayout;

/**
 * 发布动态圈选Holder
 */
public class ReleaseDynamicCircleHolder {

    private View mItemView;

    private TextView mContentTV;

    private ImageButton mDelIB;

    private OnDeleteCircleListener mDelListener;


    /**
     * Receives the position the chip was built with, not its current index in the layout.
     */
    public interface OnDeleteCircleListener {
        void onDeleteCircle(int position);
    }

    public void setOnDeleteCircleListener(OnDeleteCircleListener listener) {
        mDelListener = listener;
    }

    public ReleaseDynamicCircleHolder(FlexboxLayout flexboxLayout, String content, int position) {
        mItemView = LayoutInflater.from(flexboxLayout.getContext()).inflate(R.layout.item_release_dynamic_circle, flexboxLayout, false);
        mContentTV = mItemView.findViewById(R.id.item_content_tv);
        mDelIB = mItemView.findViewById(R.id.item_del_ib);
        mContentTV.setText(content);
        // The position is fixed as the button's tag at construction and is not updated afterwards.
        mDelIB.setTag(position);
        mDelIB.setOnClickListener(view -> {
            // The listener is read at click time, so it can be set after construction; taps before
            // that are ignored.
            if (mDelListener != null) {
                int index = (int) view.getTag();
                mDelListener.onDeleteCircle(index);
            }


        });

    }

    public View getItemView() {
        return mItemView;
    }
}
