/*
 * Shows short toasts through ToastUtils, centred by default, after setting the shared default
 * maker's background, text colour and gravity on every call.
 */
package cn.pelvidor.ol.utils;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelvidor.ol.MainApplication;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 吐司
 */
public class ToastUtil {

    private static Toast mToast;

    public static void show(String msg) {
        baseShow(msg,Gravity.CENTER,0);
    }

    public static void show(int resId){
        String msg = MainApplication.getInstance().getString(resId);
        baseShow(msg,Gravity.CENTER,0);
    }

    public static void baseShow(String msg,int gravity,int yOffset) {
        // Settings go on the library's shared default maker and are reapplied on each call, so
        // every toast gets these colours and the requested gravity.
        ToastUtils.getDefaultMaker().setBgColor(Color.parseColor("#333333"));
        ToastUtils.getDefaultMaker().setTextColor(Color.parseColor("#ffffff"));
        ToastUtils.getDefaultMaker().setGravity(gravity,0,yOffset);
        ToastUtils.showShort(msg);

    }



}
