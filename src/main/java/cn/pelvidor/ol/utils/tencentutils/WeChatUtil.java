/*
 * Builds WeChat Open SDK requests and hands them to the IWXAPI held by MainApplication: an auth
 * request for login, a webpage message for sharing, and a PayReq for payment. Each method only
 * sends its request; none returns or waits for the WeChat response, which arrives outside this
 * class. Share text comes from string resources and the thumbnail is the launcher icon converted
 * by BitmapUtil, while payment fields come from a React Native ReadableMap.
 */
package cn.pelvidor.ol.utils.tencentutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.R;
import cn.pelvidor.ol.utils.BitmapUtil;
import cn.pelvidor.ol.utils.HyUtil;

import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WeChatUtil {
    /**
     * 微信登录
     */
    public static void login() {
        IWXAPI api = MainApplication.getInstance().getWXAPI();
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for profile access; the state string is fixed, so every login
        // request carries the same value and it cannot tell requests apart.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /**
     * 微信分享（微信好友）
     */
    public static void share() {
        share(false);
    }

    /**
     * 微信分享，timeline为true时分享到朋友圈，否则分享给好友
     */
    public static void share(boolean timeline) {
        String title = HyUtil.getKeyString(R.string.share_title);
        String content = HyUtil.getKeyString(R.string.share_content);
        IWXAPI api = MainApplication.getInstance().getWXAPI();

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "https://www.share.example/";
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = title;
        msg.description = content;
        // The launcher icon is decoded on every call and handed to BitmapUtil for the byte form
        // that thumbData needs.
        Bitmap thumb = BitmapFactory.decodeResource(HyUtil.getRes(), R.mipmap.ic_launcher);
        msg.thumbData = BitmapUtil.bmpToByteArray(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is built by HyUtil from "webpage" and travels with the request so
        // its response can be matched.
        req.transaction = HyUtil.buildTransaction("webpage");
        req.message = msg;
        // Timeline posts to Moments; session sends to a friend chat.
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 微信支付
     *
     * @param data 微信支付的数据
     */
    public static void weXinPay(ReadableMap data) {
        IWXAPI api = MainApplication.getInstance().getWXAPI();
        PayReq request = new PayReq();
        // Keys follow the lowercase names of the payment order data and are copied unchanged into
        // PayReq; "package" lands in packageValue because package is a Java keyword.
        request.appId = data.getString("appid");
        request.partnerId = data.getString("partnerid");
        request.prepayId = data.getString("prepayid");
        request.packageValue = data.getString("package");
        request.nonceStr = data.getString("noncestr");
        request.timeStamp = data.getString("timestamp");
        request.sign = data.getString("sign");
        Log.i("TAG","sign--->"+request.toString());
        api.sendReq(request);
    }
}
