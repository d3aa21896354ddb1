/*
 * A dialog on BaseNewDialog that supplies only the dialog_mall_pack layout and adds no view setup
 * of its own.
 */
package cn.pelvidor.ol.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.pelvidor.ol.R;

import org.jetbrains.annotations.NotNull;

public class MallPackDialog extends BaseNewDialog {

    public MallPackDialog(@NonNull @NotNull Context context) {
        super(context);
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_mall_pack;
    }

    @Override
    void initView() {

    }


}
