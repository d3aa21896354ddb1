/*
 * A full-screen progress dialog for a game package download. A static instance is kept, so
 * showLoading reuses a dialog that is already showing and cancelLoading dismisses and forgets it.
 * display hides the navigation bar, sizes the window, inflates the layout and finds the progress
 * views. updateProgress therefore works only after display has run.
 */
package cn.pelvidor.ol.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.pelvidor.ol.R;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

public class GameZipDownloadDialog extends Dialog {

    /**
     * The shared instance, written only by showLoading and cancelLoading.
     */
    private static GameZipDownloadDialog mDialog;

    private Context mContext;
    private ProgressBar mProgressBar;
    private TextView mProgressTV;

    public static GameZipDownloadDialog get(Context context) {
        return new GameZipDownloadDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public GameZipDownloadDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparentStyle);
        mContext = context;
    }

    public void updateProgress (int progress) {
        // Needs display first, because the views are found there. The integer fills the string
        // resource's placeholder and also sets the bar. For example, 40 shows the formatted text
        // with 40 and moves the bar to 40.
        String progressStr = mContext.getResources().getString(R.string.game_zip_download_progress, progress);
        mProgressTV.setText(progressStr);
        mProgressBar.setProgress(progress);
    }

    public GameZipDownloadDialog display() {

        hideNav();
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // -1 is MATCH_PARENT for both width and height, so the dialog covers the whole screen.
        this.getWindow().setLayout(-1, -1);
        this.getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(mContext, R.layout.dialog_game_zip_download, null);
        this.setContentView(inflate);
        mProgressBar = inflate.findViewById(R.id.progress_bar);
        mProgressTV = inflate.findViewById(R.id.progress_tv);

        show();
        return this;
    }

    public void hideNav() {
        // Casts the context to Activity, so the dialog must be built with an Activity or this
        // throws a ClassCastException.
        ImmersionBar.with(((Activity) mContext), this)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .transparentStatusBar()
                .init();
    }


    public static GameZipDownloadDialog showLoading(Activity context) {
        // A new instance is built when none is stored or the stored one is not showing. Otherwise
        // the one already on screen is returned.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = get(context).display();
        }
        return mDialog;
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {

        // Returns false without calling super, so key presses, including back, get no default
        // handling from this dialog.
        return false;
    }

    public static void cancelLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
