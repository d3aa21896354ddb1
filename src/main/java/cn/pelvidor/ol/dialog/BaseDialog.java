/*
 * Builder-style base for centered dialogs. Callers chain setters that only store the title,
 * content, button texts, colors and listeners, then call display(), which inflates the subclass
 * layout, applies the stored values to the optional title, cancel and confirm views, and shows the
 * window. Setters therefore take effect only when called before display(). Button clicks come back
 * through onClick, which records the pressed button's text and passes the dialog itself to the
 * matching listener.
 */
package cn.pelvidor.ol.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.utils.ScreenUtil;

/**
 * @description 公共弹窗基类
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener, DialogInterface {

    protected Context mContext;

    protected String mTitle;

    /**
     * Holds a resolved color value, not a resource id, and 0 means unset; the same holds for the
     * cancel and confirm colors, so a color that resolves to 0 (fully transparent) is ignored by
     * initView.
     */
    protected int mTitleColor;
    protected CharSequence mCancelText;
    protected int mCancelColor;
    protected OnDialogClickListener mCancelListener;
    protected boolean isHideCancel;
    protected CharSequence mConfirmText;
    protected int mConfirmColor;
    protected OnDialogClickListener mConfirmListener;
    /**
     * When true, the confirm button leaves the dialog open and its listener decides when to
     * dismiss; the cancel button always dismisses.
     */
    protected boolean isManualDismiss;
    /**
     * Read once in display() as setCancelable(!isForbidDismiss), so changing it after display()
     * has no effect.
     */
    private boolean isForbidDismiss;
    /**
     * Text of the last pressed button; it stays null until a button is clicked.
     */
    private String mButtonText;

    protected String mContent;

    protected int mContentColor;

    protected String mInputContent = "";


    public BaseDialog(Context mContext) {


        super(mContext, R.style.DialogStyle);
        this.mContext = mContext;

    }

    /**
     * 设置标题文字
     */
    public BaseDialog setTitle(String mTitle) {
        this.mTitle = mTitle;
        return this;
    }

    public BaseDialog setContent(String content) {
        mContent = content;
        return this;
    }

    /**
     * 设置标题颜色
     */
    public BaseDialog setTittleColor(@ColorRes int color) {
        // The resource is resolved at call time, so mContext must already be usable here, not only
        // at display().
        mTitleColor = mContext.getColor(color);
        return this;
    }

    /**
     * 设置默认输入内容
     */
    public BaseDialog setInputContent(String inputContent) {
        mInputContent = inputContent;
        return this;
    }


    public BaseDialog setContentTextColor(@ColorRes int color) {
        mContentColor = color;
        return this;
    }


    /**
     * 设置取消文字
     */
    public BaseDialog setCancelText(String cancel) {
        this.mCancelText = cancel;
        return this;
    }

    /**
     * 设置取消按钮颜色
     */

    public BaseDialog setCancelColor(@ColorRes int colorId) {
        mCancelColor = mContext.getColor(colorId);
        return this;
    }

    /**
     * 设置取消按钮颜色
     */

    public BaseDialog setCancelColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; "#FF0000"
        // gives opaque red.
        mCancelColor = Color.parseColor(color);
        return this;
    }

    /**
     * 设置取消监听
     */
    public BaseDialog setCancelListener(OnDialogClickListener listener) {
        this.mCancelListener = listener;
        return this;
    }

    /**
     * 设置是否隐藏取消
     */
    public BaseDialog isHideCancel(boolean hideCancel) {
        this.isHideCancel = hideCancel;
        return this;
    }

    /**
     * 设置确认文字
     */
    public BaseDialog setConfirmText(String confirm) {
        this.mConfirmText = confirm;
        return this;
    }

    /**
     * 设置确认按钮颜色
     */

    public BaseDialog setConfirmColor(@ColorRes int colorId) {
        mConfirmColor = mContext.getColor(colorId);
        return this;
    }

    /**
     * 设置确认按钮颜色
     */
    public BaseDialog setConfirmColor(String color) {
        mConfirmColor = Color.parseColor(color);
        return this;
    }

    /**
     * 设置确认监听
     */
    public BaseDialog setConfirmListener(OnDialogClickListener listener) {
        this.mConfirmListener = listener;
        return this;
    }

    /**
     * 设置手动消失，点击事件由监听处理
     */
    public BaseDialog setManualDismiss(boolean manualDismiss) {
        isManualDismiss = manualDismiss;
        return this;
    }

    /**
     * 设置是否禁止通过返回键关闭
     */
    public BaseDialog setForbidDismiss(boolean forbidDismiss) {
        isForbidDismiss = forbidDismiss;
        return this;
    }


    /**
     * 设置布局显示
     */
    public BaseDialog display() {
        // initView runs before initOtherView, so a subclass can still override the texts and
        // colors that initView applied from the stored fields.
        View rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        initView(rootView);
        initOtherView(rootView);
        setContentView(rootView);
        // For example, if the screen is 1080 px wide and dip2px(76) returns 228, the dialog is 852
        // px wide and as tall as its content.
        getWindow().setLayout(dialogWidth(), dialogHeight());
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setWindowAnimations(R.style.DialogHintAnim);
        // Read at this point, so setForbidDismiss must be called before display(), either by the
        // caller or from initOtherView.
        setCancelable(!isForbidDismiss);
        show();
        setCanceledOnTouchOutside(isTouchOutsideDismiss());
        return this;
    }

    private void initView(View rootView) {
        TextView titleTV = rootView.findViewById(R.id.dialog_title_tv);
        Button cancelBtn = rootView.findViewById(R.id.dialog_cancel_btn);
        Button confirmBtn = rootView.findViewById(R.id.dialog_confirm_btn);

        // Each view is optional, so a layout without the title or a button id simply skips that
        // part. An empty title or button text keeps the text set in the layout.
        if (titleTV != null) {
            if (!TextUtils.isEmpty(mTitle)) {
                titleTV.setText(mTitle);
            }
            if (mTitleColor != 0) {
                titleTV.setTextColor(mTitleColor);
            }
        }

        if (cancelBtn != null) {
            if (!TextUtils.isEmpty(mCancelText)) {
                cancelBtn.setText(mCancelText);
            }
            if (mCancelColor != 0) {
                cancelBtn.setTextColor(mCancelColor);
            }
            if (isHideCancel) {
                // GONE also removes the button's space from the layout, not just its visibility.
                cancelBtn.setVisibility(View.GONE);
            }
            cancelBtn.setOnClickListener(this);
        }

        if (confirmBtn != null) {
            if (!TextUtils.isEmpty(mConfirmText)) {
                confirmBtn.setText(mConfirmText);
            }
            if (mConfirmColor != 0) {
                confirmBtn.setTextColor(mConfirmColor);
            }
            confirmBtn.setOnClickListener(this);
        }
    }

    /**
     * 获取窗口的宽度，默认为屏幕宽度减去 76dp
     *
     * @return
     */
    public int dialogWidth() {
        return ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(76);
    }

    /**
     * 获取窗口的高度
     *
     * @return
     */
    public int dialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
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


    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closed. getButtonText still works inside the listener because mButtonText is set just
        // before the call.
        if (id == R.id.dialog_cancel_btn) {
            // 点击取消按钮
            dismiss();
            // The cast relies on both ids belonging to Button views, which is how initView looks
            // them up.
            mButtonText = ((Button) v).getText().toString();
            if (mCancelListener != null) {
                mCancelListener.onClick(this);
            }

        } else if (id == R.id.dialog_confirm_btn) {
            // 点击确认按钮
            if (!isManualDismiss) {
                dismiss();
            }
            mButtonText = ((Button) v).getText().toString();
            if (mConfirmListener != null) {
                mConfirmListener.onClick(this);
            }
        }
    }


    /**
     * 获取对话框按钮的文本
     *
     * @return 对应按钮的文本
     */
    public String getButtonText() {
        return mButtonText;
    }


    /***
     *  打开后点击dialog外面是否关闭
     * @return
     */
    public boolean isTouchOutsideDismiss() {
        // Returns false here; a subclass can override it to let a touch outside the window close
        // the dialog.
        return false;
    }


    public String getInputContent() {
        // Always empty in this class, even after setInputContent; mInputContent is kept as a
        // protected field for subclasses.
        return "";
    }


    /**
     * Receives the dialog itself so it can dismiss it, which is needed when setManualDismiss(true)
     * keeps the dialog open after confirm.
     */
    public interface OnDialogClickListener {

        /**
         * 点击了弹窗上面的按钮，传递本身的引用过去，方便外部dismiss
         */
        void onClick(BaseDialog dialog);
    }
}
