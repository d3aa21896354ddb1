/*
 * Level-named logging facade. Each of i, e, w and d passes its level letter, tag and message to
 * baseLog, whose body is empty, so these calls print nothing.
 */
package cn.pelvidor.ol.utils;

import android.util.Log;

/**
 * 日志打印拦截工具类
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        baseLog("i",tag,msg);
    }

    public static void e(String tag, String msg) {
        baseLog("e",tag,msg);
    }

    public static void w(String tag, String msg) {
        baseLog("w",tag,msg);
    }

    public static void d(String tag, String msg) {
        baseLog("d",tag,msg);
    }

    private static void baseLog(String level,String tag, String msg){
        //日志输出已关闭
    }

    private static void log(String level,String tag, String msg){
        // Maps the level letter to the matching android.util.Log call; any other letter logs at
        // info level.
        switch (level){
            case "i":
                Log.i(tag,msg);
                break;
            case "e":
                Log.e(tag,msg);
                break;
            case "w":
                Log.w(tag,msg);
                break;
            case "d":
                Log.d(tag,msg);
                break;
            default:
                Log.i(tag,msg);
                break;
        }
    }


}
