/*
 * Simpler base for centered dialogs whose layout is built in onCreate, which Android calls on the
 * first show(), instead of in a display step as BaseDialog does. Subclasses supply a layout id and
 * bind their views in initView. display() shows the dialog and then applies the outside-touch
 * rule.
 */
package cn.pelvidor.ol.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.utils.ScreenUtil;

public abstract class BaseNewDialog extends Dialog {

    protected Context mContext;

    public BaseNewDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        setContentView(view);
        // initView receives no view, so subclasses look up their views with findViewById, which
        // works only after setContentView.
        initView();
        getWindow().setWindowAnimations(R.style.DialogHintAnim);
        getWindow().setLayout(dialogWidth(), dialogHeight());
        getWindow().setGravity(Gravity.CENTER);
    }

    public void display() {
        show();
        setCanceledOnTouchOutside(isTouchOutsideDismiss());
    }


    /**
     * 获取窗口的宽度，默认为屏幕宽度减去 76dp
     *
     * @return
     */
    protected int dialogWidth() {
        return ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(76);
    }

    /**
     * 获取窗口的高度
     *
     * @return
     */
    protected int dialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * These abstract methods are package-private, so subclasses must be in the same package to
     * implement them.
     */
    abstract void initView();

    abstract int getLayoutId();

    public boolean isTouchOutsideDismiss() {
        return false;
    }

}
