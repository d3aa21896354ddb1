/*
 * Starts QQ login and QQ sharing through the Tencent instance held by MainApplication. Sharing
 * sends a Bundle describing a link card, with title, summary and app name from string resources
 * plus fixed target and image links, and results go to a new BaseQQUiListener.
 */
package cn.pelvidor.ol.utils.tencentutils;

import android.app.Activity;
import android.os.Bundle;

import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.R;
import cn.pelvidor.ol.http.callback.tencent.BaseQQUiListener;
import cn.pelvidor.ol.utils.HyUtil;

import com.tencent.tauth.Tencent;

public class QQUtil {
    /**
     * QQ登录
     */
    public static void login(Activity activity) {
        // Requests scope "all" and passes no listener, so nothing in this class receives the login
        // result.
        MainApplication.getInstance().getQQAPI().login(activity, "all", null);
    }

    /**
     * 好友分享
     */
    public static void share(Activity activity) {
        // Defaults to the plain friend share without opening the QZone dialog.
        share(activity, false);
    }

    public static void share(Activity activity, boolean useQZone) {
        String title = HyUtil.getKeyString(R.string.share_title);
        String content = HyUtil.getKeyString(R.string.share_content);
        String app_name = HyUtil.getKeyString(R.string.app_name);
        Tencent api = MainApplication.getInstance().getQQAPI();
        final Bundle params = new Bundle();
        params.putInt("req_type", 1); //类型可选
        //分享的标题
        params.putString("title", title);
        //分享的摘要
        params.putString("summary", content);
        //分享的内容跳转链接
        params.putString("targetUrl", "https://www.share.example/");
        //分享的图片
        params.putString("imageUrl", "https://cdn.share.example/defaultImage/share.png");
        //分享的来源
        params.putString("appName", app_name);
        // Without this flag only the friend share dialog appears; the same link card is sent
        // either way.
        if (useQZone) {
            //分享时自动打开分享到qzone的对话框
            params.putInt("cflag", 1);
        }
        api.shareToQQ(activity, params, new BaseQQUiListener());
    }
}
