/*
 * Shows a plain message: it supplies the dialog_hint_info layout to BaseDialog and writes the
 * inherited mContent into the content text view.
 */
package cn.pelvidor.ol.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.pelvidor.ol.R;

public class HintDialog extends BaseDialog {
    public static HintDialog get(Context context) {
        return new HintDialog(context);
    }

    public HintDialog(Context context) {
        super(context);
    }

    @Override
    public void initOtherView(View inflate) {
        TextView contentTV = inflate.findViewById(R.id.dialog_content_tv);
        contentTV.setText(mContent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_hint_info;
    }
}
