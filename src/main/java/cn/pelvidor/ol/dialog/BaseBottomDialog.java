/*
 * Base for dialogs that appear at the bottom of the screen at full width. A subclass gives a
 * layout id and binds views, then calls displayDialog, which inflates, sizes, animates and shows
 * the window.
 */
package cn.pelvidor.ol.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelvidor.ol.R;

public abstract class BaseBottomDialog extends Dialog {
    protected Context mContext;


    public BaseBottomDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
    }

    protected void displayDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        // Views are bound before setContentView, so the subclass works directly on the freshly
        // inflated tree.
        initOtherView(contentView);
        setContentView(contentView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER);
        getWindow().setWindowAnimations(R.style.DialogBottomAnim);
        // show() runs only for an Activity context that is not finishing; any other context leaves
        // the dialog configured but not shown.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            show();
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * 返回布局id
     *
     * @return
     */
    public abstract int getLayoutId();


    /**
     * 初始化控件方法
     *
     * @param view
     */
    public abstract void initOtherView(View view);

    //获取控件文字
    public String getItemText() {
        // The default is an empty string; callers get real text only where a subclass overrides
        // this.
        return "";
    }
}
