/*
 * A base for menu popups: callers chain setters for item labels, optional icons, anchor view and
 * click listener, then call display(), which inflates the subclass layout, lets the subclass fill
 * it, and shows the window at a gravity and offset the subclass may override. Item views carry
 * their index as a tag and share this popup as click listener, so a tap dismisses the popup and
 * reports that index.
 */
package cn.pelvidor.ol.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import cn.pelvidor.ol.R;

public abstract class BasePopup extends PopupWindow implements View.OnClickListener {

    protected Context mContext;

    protected String[] mItems;
    protected Integer[] mIcons;
    protected View mAnchorView;
    protected OnItemClickListener mOnItemClickListener;

    public BasePopup(Context context) {
        mContext = context;
    }

    public BasePopup setItems(@NonNull String ...items) {
        mItems = items;
        return this;
    }

    public BasePopup setItemIcon(Integer ...icons) {
        mIcons = icons;
        return this;
    }

    public BasePopup setAnchorView(View anchorView){
        mAnchorView = anchorView;
        return this;
    }

    public BasePopup setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    /**
     * Each call inflates a new content view and shows it again; setItems and setAnchorView must
     * come first, because subclasses read mItems and showAtLocation takes its window from the
     * anchor.
     */
    public BasePopup display() {
        initView();
        return this;
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(getLayoutId(), null);

        // Runs before setContentView so the subclass builds its items into the freshly inflated
        // view.
        initOtherView(contentView);

        setContentView(contentView);
        setAnimationStyle(R.style.PopupAnim);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        showAtLocation(mAnchorView, getGravity(), getX(), getY());
    }

    public int getX() {
        return 0;
    }

    public int getY() {
        return 0;
    }

    public int getGravity() {
        return Gravity.RIGHT | Gravity.TOP;
    }

    public String getContent(int position) {
        return mItems[position];
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
        // The tag is the Integer index each subclass sets; the cast fails on a view tagged
        // otherwise.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(this, v, position);
    }

    public abstract int getLayoutId();

    public abstract void initOtherView(View contentView);

    public interface OnItemClickListener {
        void onItemClick(BasePopup dialog, View view, int position);
    }
}
