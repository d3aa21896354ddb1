/*
 * Confirm-and-cancel dialog with white button colours that shows the inherited content text in its
 * layout.
 */
package cn.pelvidor.ol.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.pelvidor.ol.R;

public class TreeHoleDialog extends BaseDialog {

    public static TreeHoleDialog get(Context context) {
        return new TreeHoleDialog(context);
    }

    public TreeHoleDialog(Context context) {
        super(context);
        setCancelColor(R.color.white_color);
        setConfirmColor(R.color.white_color);
    }

    @Override
    public void initOtherView(View view) {
        TextView contentTv = (TextView) view.findViewById(R.id.dialog_content_tv);
        // mContent comes from the base dialog; this view only shows it and never changes it.
        contentTv.setText(mContent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tree_hole;
    }
}
