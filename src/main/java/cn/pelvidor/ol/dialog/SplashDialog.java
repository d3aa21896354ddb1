/*
 * A full-screen splash dialog. It makes the status bar transparent, keeps the navigation bar shown
 * in white and sizes a spacer view to the navigation bar height. A static instance is managed by
 * showLoading and cancelLoading. dismiss releases the ImmersionBar settings for this dialog, and
 * key presses are ignored.
 */
package cn.pelvidor.ol.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import cn.pelvidor.ol.R;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

public class SplashDialog extends Dialog {

    private static SplashDialog mDialog;
    private Context mContext;

    public static SplashDialog get(Context context) {
        return new SplashDialog(context);
    }

    public SplashDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparentStyle);
        mContext = context;
    }

    public SplashDialog display() {

        // The context must be an Activity for the casts here. The status bar becomes transparent,
        // and the navigation bar stays visible and turns white.
        ImmersionBar.with(((Activity) mContext), this)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .transparentStatusBar()
                .navigationBarColor(R.color.white_color)
                .init();
        getWindow().setLayout(-1, -1);
        View inflate = View.inflate(mContext, R.layout.dialog_splash, null);
        View navView = inflate.findViewById(R.id.splash_nav_view);
        // The spacer's parent in the layout must be a LinearLayout for this cast. Its height is
        // set to the navigation bar height so the layout content stays clear of the bar.
        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) navView.getLayoutParams());
        layoutParams.width = -1;
        layoutParams.height = ImmersionBar.getNavigationBarHeight(((Activity) mContext));
        navView.setLayoutParams(layoutParams);
        setContentView(inflate);
        show();
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Releases the ImmersionBar settings tied to this dialog once it has closed.
        ImmersionBar.destroy(((Activity) mContext), this);
    }

    public static SplashDialog showLoading(Activity context) {
        if (mDialog == null || (!mDialog.isShowing() && !context.isFinishing())) {
            mDialog = get(context).display();
        }
        return mDialog;
    }

    public static void cancelLoading() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returns false without calling super, so keys, including back, do not close the splash.
        return false;
    }

}
