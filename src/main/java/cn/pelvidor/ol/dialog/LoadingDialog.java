/*
 * A small centered loading dialog with a frame animation and a line of text. A static instance is
 * kept: showLoading creates or reuses it, and cancelLoading dismisses it and clears the reference.
 * display builds the view, starts the animation and shows the dialog. dismiss stops the animation,
 * and any key press cancels the shared instance.
 */
package cn.pelvidor.ol.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.pelvidor.ol.R;

import com.blankj.utilcode.util.ObjectUtils;

public class LoadingDialog extends Dialog {

    private static LoadingDialog mLoading;
    private Context mContext;
    private ImageView mLoadingIV;
    public String mContent;
    private TextView mLoadingHintTV;
    private AnimationDrawable mAnimationDrawable;

    public static LoadingDialog get(Context context) {
        return new LoadingDialog(context);
    }

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparentStyle);
        mContext = context;
    }

    public LoadingDialog setContent(String content) {
        // Null or empty text falls back to the default loading message, so showLoading(activity)
        // with "" still shows text.
        mContent = ObjectUtils.isEmpty(content) ? "加载中..." : content;
        return this;
    }

    public void updateText (String content) {
        // Needs a successful display first, because the text view is found there.
        mLoadingHintTV.setText(content);
    }

    public LoadingDialog display() {
        // Returns null without showing when there is no context or the activity is finishing.
        // showLoading then stores null, so its next call builds a new dialog.
        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            return null;

        }
        View inflate = View.inflate(mContext, R.layout.dialog_loading, null);
        mLoadingIV = inflate.findViewById(R.id.lading_iv);
        mLoadingHintTV = inflate.findViewById(R.id.dialog_loading_hint_tv);
        if (ObjectUtils.isNotEmpty(mContent)) {
            mLoadingHintTV.setText(mContent);
        }
        this.setContentView(inflate);
        this.getWindow().setLayout(-2, -2);
        this.getWindow().setGravity(Gravity.CENTER);
        // The layout's image drawable must be an AnimationDrawable for this cast to succeed.
        mAnimationDrawable = (AnimationDrawable) mLoadingIV.getDrawable();
        mAnimationDrawable.start();
        show();
        setCanceledOnTouchOutside(false);
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check also covers a dialog that was never displayed, where no animation was
        // started.
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Any key dismisses the shared static instance through cancelLoading, then falls through
        // to the default handling.
        cancelLoading();
        return super.onKeyDown(keyCode, event);
    }

    public static LoadingDialog showLoading(Activity context) {
        return showLoading(context, "");
    }

    public static LoadingDialog showLoading(Activity context, String content) {
        // Builds a new dialog when none is stored, or when the stored one is hidden and the
        // activity is still alive. A hidden one with a finishing activity is returned as is.
        if (mLoading == null || (!mLoading.isShowing() && !context.isFinishing())) {
            mLoading = get(context).setContent(content).display();
        }
        return mLoading;
    }

    public static void cancelLoading() {
        if (mLoading != null) {
            if (mLoading.isShowing()) {
                mLoading.dismiss();
            }
            mLoading = null;
        }
    }

}
