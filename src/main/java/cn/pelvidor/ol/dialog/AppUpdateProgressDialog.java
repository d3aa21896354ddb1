/*
 * Dialog that shows update progress as a bar plus a percentage label, built on BaseDialog and made
 * non-cancelable.
 */
package cn.pelvidor.ol.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelvidor.ol.R;

public class AppUpdateProgressDialog extends BaseDialog {

    private ProgressBar mProgressBarPB;
    private TextView mProgressTV;

    public static AppUpdateProgressDialog get(Context context) {
        return new AppUpdateProgressDialog(context);
    }

    public AppUpdateProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void initOtherView(View view) {
        mProgressBarPB = view.findViewById(R.id.progress_bar_pb);
        mProgressTV = view.findViewById(R.id.progress_tv);
        // This runs inside display() before setCancelable is applied, so the flag does stop the
        // back key from closing the dialog.
        setForbidDismiss(true);
    }

    /**
     * Call only after display(), because the views are looked up in initOtherView. For example,
     * setProgress(42) sets the bar to 42 and shows "42%".
     */
    public void setProgress(int progress) {
        mProgressBarPB.setProgress(progress);
        mProgressTV.setText(progress + "%");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_app_update_progress;
    }
}
