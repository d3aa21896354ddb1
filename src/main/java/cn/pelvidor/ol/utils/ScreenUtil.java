/*
 * Reads size and density from the application's current DisplayMetrics and converts between dp and
 * px with them.
 */
package cn.pelvidor.ol.utils;

import android.util.DisplayMetrics;

import cn.pelvidor.ol.MainApplication;

public class ScreenUtil {


    public static DisplayMetrics getDisplayMetrics() {
        return MainApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getDensityDip() {
        DisplayMetrics dm = getDisplayMetrics();
        return dm.densityDpi;
    }

    public static float getDensity() {
        DisplayMetrics dm = getDisplayMetrics();
        return dm.density;
    }

    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5 + 0.5, giving 28 px.
        return (int) (dpValue * getDensity() + 0.5f);
    }

    public static int px2dip(float pxValue) {
        return (int) (pxValue / getDensity() + 0.5f);
    }


}
