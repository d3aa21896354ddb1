/*
 * A transparent dialog that hosts a ParticleView across the top of the screen. The view is built
 * in the constructor, at full screen width, full height and top gravity. show and dismiss start
 * and stop the particle animation, so it runs only while the dialog is shown.
 */
package cn.pelvidor.ol.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.widget.ParticleView;

import com.blankj.utilcode.util.ScreenUtils;

public class ParticleDialog extends Dialog {

    ParticleView mParticleView;
    private Context mContext;

    public ParticleDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparentStyle);
        mContext = context;
        initView();
    }

    private void initView () {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_partitlce_view, null);
        mParticleView = inflate.findViewById(R.id.particle_view);
        setContentView(inflate);
        getWindow().setLayout(ScreenUtils.getScreenWidth(), -1);
        getWindow().setGravity(Gravity.TOP);
    }

    @Override
    public void show() {
        super.show();
        // The animation starts after super.show() and stops after super.dismiss(), so it is tied
        // to the dialog being on screen.
        mParticleView.startAnima();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mParticleView.stopAnima();
    }
}
