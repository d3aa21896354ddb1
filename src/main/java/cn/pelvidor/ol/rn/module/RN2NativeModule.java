/*
 * Exposes a React Native module that JavaScript reaches as RN2NativeTool, with rn2Native as one
 * entry point that switches on an integer type and a ReadableMap payload. Most branches read a
 * nested "type" from the map and dispatch again to a private handler. These handlers start
 * activities, show dialogs or toasts, drive login, payment, game and analytics calls, or answer
 * through the JavaScript Callback. Several handlers store the callback in the inherited mCallback
 * field instead of invoking it, and a newer request overwrites an older stored one. Delayed and UI
 * work goes through one main-looper Handler shared by every handler, or through runOnUiThread on
 * the current activity.
 */
package cn.pelvidor.ol.rn.module;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.pelvidor.ol.MainActivity;
import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.db.DaoHelper;
import cn.pelvidor.ol.dialog.LoadingDialog;
import cn.pelvidor.ol.dialog.ShareQQWeiChatDialog;
import cn.pelvidor.ol.game.GameJoin;
import cn.pelvidor.ol.game.GameRoom;
import cn.pelvidor.ol.http.HttpHelper;
import cn.pelvidor.ol.http.WSHelper;
import cn.pelvidor.ol.permission.PermissionCallback;
import cn.pelvidor.ol.permission.PermissionHelper;
import cn.pelvidor.ol.rn.reactpackage.NativePackage;
import cn.pelvidor.ol.ui.activity.BlacklistActivity;
import cn.pelvidor.ol.ui.activity.ChatActivity;
import cn.pelvidor.ol.ui.activity.ChatSettingActivity;
import cn.pelvidor.ol.ui.activity.CircleSearchActivity;
import cn.pelvidor.ol.ui.activity.GiftActivity;
import cn.pelvidor.ol.ui.activity.GiftCallActivity;
import cn.pelvidor.ol.ui.activity.ImagePreviewActivity;
import cn.pelvidor.ol.ui.activity.InformUserActivity;
import cn.pelvidor.ol.ui.activity.MyQRActivity;
import cn.pelvidor.ol.ui.activity.NewMessageRemindActivity;
import cn.pelvidor.ol.ui.activity.ProfileActivity;
import cn.pelvidor.ol.ui.activity.ReleaseDynamicActivity;
import cn.pelvidor.ol.ui.activity.ScanQRActivity;
import cn.pelvidor.ol.ui.activity.VideoPreviewActivity;
import cn.pelvidor.ol.ui.activity.planet.LetterDetailActivity;
import cn.pelvidor.ol.utils.AppUpdateUtil;
import cn.pelvidor.ol.utils.HyUtil;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.MMKVUtil;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.utils.UserInfoUtil;
import cn.pelvidor.ol.utils.tencentutils.QQUtil;
import cn.pelvidor.ol.utils.tencentutils.WeChatUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.luck.picture.lib.config.PictureMimeType;
import com.tencent.qcloud.tim.uikit.utils.VibrateUtil;
import com.tencent.qcloud.tim.uikit.utils.VoicePlayUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * 所有其它的RN到原生的方法都写在此处
 */
public class RN2NativeModule extends BaseReactModule {

    static String TAG = "RN2NativeModule";
    /**
     * Indexed by the analytics type minus one, so types 1 to 4 select these keys in order;
     * uMengStatistic relies on this order and on the array length for its range check.
     */
    private String[] mUMengEventKey = {"__login", "__register", "__submit_payment", "__finish_payment"};

    public RN2NativeModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @ReactMethod
    @Override
    public void onPageStart(String pageName) {
        super.onPageStart(pageName);
    }

    @ReactMethod
    @Override
    public void onPageEnd(String pageName) {
        super.onPageEnd(pageName);
    }

    @ReactMethod
    @Override
    public void onEvent(String eventId) {
        super.onEvent(eventId);
    }

    @ReactMethod
    @Override
    public void onEventWithMap(String eventId, ReadableMap eventMap) {
        super.onEventWithMap(eventId, eventMap);
    }

    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread regardless of
     * which thread the React method was called on. The same instance is shared by updateUserInfo,
     * buttonClick and loadDialog.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @ReactMethod
    public void rn2Native(final int type, ReadableMap map, Callback callback) {
        switch (type) {
            case 0:  //登录im 返回登录结果
                loginIm(map, callback);
                break;
            case 1:  //更新用户信息
                updateUserInfo(map, callback);
                break;
            case 2: //路由到原生界面
                routeNativePage(map, callback);
                break;
            case 3:  //获取一般需要的设备信息
                getDeviceData(callback);
                break;
            case 4 :  //原生通知rn轉新token
                LogUtil.i(TAG, "原生通知rn刷新token-->" + map);
                // Forwards the integer "code" from the payload to HttpHelper; the callback is not
                // used for this type.
                HttpHelper.getInstance().tokenRefreshSuccess(map.getInt("code"));
                break;
            case 5: //关闭页面
                if (getCurrentActivity() != null)
                    getCurrentActivity().finish();
                break;
            case 6:  //原生想告知的按钮点击 需要做的操作
                buttonClick(map);
                break;
            case 7: //显示加载框的方法
                loadDialog(map, callback);
                break;
            case 8:  //询问原生获取数据
                startNativeRNPage(map, callback);
                break;
            case 9: //第三方登录
                threeLogin(map, callback);
                break;
            case 10: //支付
                threePay(map, callback);
                break;
            case 11: //展示弹框
                displayDialog(map, callback);
                break;
            case 12: //跳转到游戏
                if (getCurrentActivity() == null) {
                    return;
                }
                // React methods run on the native modules thread, so the permission request is
                // moved onto the activity's UI thread. The game is entered only from onSuccess,
                // after the permissions are granted.
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cast assumes the current activity is a FragmentActivity.
                        PermissionHelper.gamePermission((FragmentActivity) getCurrentActivity(), new PermissionCallback() {
                            @Override
                            public void onSuccess() {
                                super.onSuccess();
                                //检查用户是否连接游戏服务
                                jumpToGameConnect(map);
                            }
                        });
                    }

                });
                break;
            case 13: // 播放声音 震动
                playVoiceVibrate(map);
                break;
            case 14: //友盟统计
                uMengStatistic(map);
                break;
            case 1000: //原生申请权限使用
                // As with type 12, the request is dropped when there is no current activity.
                if (getCurrentActivity() == null) {
                    return;
                }
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only asks for the same permissions as type 12; success does nothing
                        // beyond the base callback, and nothing is reported back to JavaScript.
                        PermissionHelper.gamePermission((FragmentActivity) getCurrentActivity(), new PermissionCallback() {
                            @Override
                            public void onSuccess() {
                                super.onSuccess();
                            }
                        });
                    }

                });
                break;
        }
    }

    /**
     * 更新信息
     *
     * @param map
     */

    public void updateUserInfo(ReadableMap map, Callback callback) {
        LogUtil.i(TAG, "------->更新用户信息" + map);
        String type = map.getString("type");
        // Type "1" updates the stored profile and then calls initRequest; type "2" clears the
        // session. Any other value does nothing and never invokes the callback.
        if (type.equals("1")) {  //更新个人信息
            UserInfoUtil.updateUserInfo(map);
            initRequest();
        } else if (type.equals("2")) { //离开
            map.getString("data");
            //清除用户信息
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserInfoUtil.mUserInfo = null;
                    DaoHelper.getUserInfoDao().deleteAll();
                    logoutIm();
                    WSHelper.getInstance().stopConnect();
                    callback.invoke();
                    if (mHandler != null) {
                        // Clears every runnable still queued on the shared handler, not just this
                        // one, so pending delayed work from buttonClick or loadDialog is dropped
                        // as well.
                        mHandler.removeCallbacksAndMessages(null);
                    }
                }
            }, 800);
        }
    }

    /**
     * 跳转 指定原生页面
     *
     * @param map
     */

    public void routeNativePage(ReadableMap map, Callback mCallback) {
        LogUtil.i(TAG, "------->跳转到原生界面" + map);
        // "type" picks the screen and "data" carries its arguments. Cases that read fields from
        // readableMap need "data" to be present.
        int type = map.getInt("type");
        ReadableMap readableMap = map.getMap("data");
        switch (type) {
            case 0: //我的二维码
                MyQRActivity.startActivity(mContext);
                break;
            case 1: //扫一扫
                ScanQRActivity.startActivity(mContext);
                break;
            case 2: //发朋友圈
                // Keeps the callback for a later reply instead of invoking it here; cases 6 and 9
                // do the same.
                this.mCallback = mCallback;
                ReleaseDynamicActivity.startActivity(getCurrentActivity(), 1);
                break;
            case 3: //跳转到im聊天界面
                if (getCurrentActivity() == null) {
                    return;
                }
                // Before opening a chat, the profile screen is finished if it is current, and a
                // chat-settings screen is finished if it is on top.
                if (getCurrentActivity() instanceof ProfileActivity) {
                    getCurrentActivity().finish();
                }
                if (ActivityUtils.getTopActivity() instanceof ChatSettingActivity) {
                    ActivityUtils.getTopActivity().finish();
                }
                // If a ChatActivity already exists in the stack, no new one is started, and only
                // the screens above are closed.
                if (!ActivityUtils.isActivityExistsInStack(ChatActivity.class)) {
                    ChatActivity.startActivity(getCurrentActivity(), ChatActivity.getC2CInfo(readableMap.getString("hiid"), readableMap.getString("title")));
                }
                break;
            case 4: //黑名单列表
                BlacklistActivity.startActivity(mContext);
                break;
            case 5: //举报详情页
                InformUserActivity.startActivity(getCurrentActivity(), readableMap.getString("hiid"));
                break;
            case 6: //送礼物
                this.mCallback = mCallback;
                // The presence of the "mid" key selects the flow. For example, {"mid": 5, "hiid":
                // …} opens GiftCallActivity with a Bundle and request code 3, while a map with
                // only "hiid" opens GiftActivity. Both flows store the id in mHiId.
                if (readableMap.toHashMap().containsKey("mid")) {
                    Bundle gift = new Bundle();
                    gift.putInt("mId", readableMap.getInt("mid"));
                    mHiId = readableMap.getString("hiid");
                    gift.putString("userId", mHiId);
                    gift.putString("userName", readableMap.getString("nickName"));
                    gift.putString("userAvatar", readableMap.getString("headImage"));
                    GiftCallActivity.startActivity(getCurrentActivity(), gift, 3);
                } else {
                    mHiId = readableMap.getString("hiid");
                    GiftActivity.startActivity(getCurrentActivity(), mHiId, 2, 2);
                }
                break;
            case 7: //新消息提醒页面
                NewMessageRemindActivity.startActivity(getCurrentActivity());
                break;
            case 8: //分享moment
                // Unlike cases 2, 6 and 9, the callback goes straight to the share dialog and is
                // not stored on the module.
                ShareQQWeiChatDialog.get(getCurrentActivity()).setCallback(mCallback).display();
                break;
            case 9: //话题
                this.mCallback = mCallback;
                CircleSearchActivity.startActivity(getCurrentActivity(), 2, 4);
                break;
            case 10:
                //信件详情
                int position = readableMap.getInt("mid");
                readableMap.getString("hiid");
                LetterDetailActivity.startActivity(getCurrentActivity(), position, 1);
                break;
            case 999: //浏览图片 视屏
                int window = readableMap.getInt("position");
                // The raw list is treated as strings, and only its first entry is checked for
                // emptiness and media type.
                ArrayList urlList = readableMap.getArray("data").toArrayList();
                if (ObjectUtils.isNotEmpty(urlList)) {
                    String url = (String) urlList.get(0);
                    if (!HyUtil.isTextEmpty(url)){
                        // A video preview opens only for exactly one URL that looks like a video.
                        // For example, ["a.mp4"] opens VideoPreviewActivity, while ["a.mp4",
                        // "b.jpg"] opens the image preview at index "position" with the whole
                        // list.
                        if (urlList.size() == 1 && PictureMimeType.isUrlHasVideo(url)) {
                            VideoPreviewActivity.startActivity(getCurrentActivity(), url, true);
                        } else {
                            ImagePreviewActivity.startActivity(getCurrentActivity(), window, urlList, true);
                        }
                    } else {
                        LogUtil.e(TAG,"图片地址有误url="+url);
                    }
                }
                break;
        }
    }

    /**
     * 获取设备信息
     */
    public void getDeviceData(Callback callback) {
        LogUtil.i(TAG, "------->获取所需的设备信息" + AppUtils.getAppVersionName());
        WritableMap mMap = Arguments.createMap();
        mMap.putString("source", HyUtil.getChannelName());
        mMap.putString("x-mobile-model", DeviceUtils.getModel());
        mMap.putString("appVersion", AppUtils.getAppVersionName());
        // Replies with an empty string as the first argument and a map of three keys: channel
        // name, device model and app version name.
        callback.invoke("", mMap);
    }

    //按钮被点击了
    private void buttonClick(ReadableMap map) {
        LogUtil.i(TAG, "------->按钮被点击" + map);
        int type = map.getInt("type");
        switch (type) {
            case 0: //头部按钮
                // A "data" value of 2 refreshes the conversation view. Any other value hides it,
                // and 300 ms later switches it to the message fragment on the UI thread of
                // whatever activity is current at that moment.
                if (map.getInt("data") == 2) { //话题列表
                    NativePackage.getInstance().getConversationViewManager().refreshConversation();
                } else { //消息列表
                    NativePackage.getInstance().getConversationViewManager().starGone();
                    mHandler.postDelayed(() ->
                            getCurrentActivity().runOnUiThread(() -> NativePackage.getInstance().getConversationViewManager().msgFragment()), 300);
                }
                break;
            case 1: //登录成功
                // Sets the same "loginAuth" flag that threeLogin checks, so a later third-party
                // login does not initialise the SDKs again.
                MMKVUtil.set("loginAuth", true);
                MainApplication.getInstance().initThreeSDK();
                AppUpdateUtil.checkAppUpdate((FragmentActivity) getCurrentActivity());
                break;
            case 2: //登出
                AppUpdateUtil.checkAppUpdate((FragmentActivity) getCurrentActivity());
                break;
            case 3: //关闭启动框
                if (getCurrentActivity() instanceof MainActivity) {
                    LogUtil.i(TAG, "关闭启动页");
                    // The splash dialog is dismissed 350 ms later, and only if MainActivity is
                    // current when the click arrives. The activity is looked up again when the
                    // runnable runs.
                    mHandler.postDelayed(() -> ((MainActivity) getCurrentActivity()).dismissSplashDialog(), 350);
                }
                break;
        }
    }

    //显示 消失 加载框的方法
    private void loadDialog(ReadableMap map, Callback callback) {
        LogUtil.i(TAG, "------->加载框" + map);
        int type = map.getInt("type");
        String loadText = map.getString("data");
        switch (type) {
            case 1: //显示加载框
                // Skipped when there is no activity or the activity is finishing; an empty "data"
                // text falls back to the default loading label.
                if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()){
                    if (ObjectUtils.isNotEmpty(loadText)) {
                        LoadingDialog.showLoading(getCurrentActivity(), loadText);
                    } else {
                        LoadingDialog.showLoading(getCurrentActivity(), "加载中...");
                    }
                }
                break;
            case 2: //toast提示
                if (callback != null) {
                    // The toast is shown at once, and the optional callback fires 2000 ms later on
                    // the main thread, letting JavaScript wait before continuing.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.invoke();
                        }
                    }, 2000);
                }
                ToastUtil.show(loadText);
                break;
            case 3: //消失加载框
                LoadingDialog.cancelLoading();
                break;
        }
    }

    //原生询问rn 获取数据
    private void startNativeRNPage(ReadableMap map, Callback callback) {
        LogUtil.i(TAG, "------->rn找原生获取数据" + map);
        int type = map.getInt("type");
        // Only type 1 is handled. For any other type the callback is never invoked, so a
        // JavaScript caller waiting on it gets no reply.
        if (type == 1) { //资料展示页
            WritableMap rnMap = getProfileMap();
            if (rnMap != null) {
                LogUtil.i(TAG, "------->rn找原生获取数据 成功" + rnMap.getString("hiid"));
                // The first argument is a status word, and the second argument is either the
                // profile map or an empty string.
                callback.invoke("成功", rnMap);
            } else {
                callback.invoke("失败", "");
            }
        }
    }

    //第三方登录
    private void threeLogin(ReadableMap map, Callback mCallback) {
        LogUtil.i(TAG, "第三方登录 ------->" + map);
        // The SDKs are initialised on the first third-party login only, and the flag is then set
        // so later logins skip this step.
        if (!MMKVUtil.getBool("loginAuth")) {
            MMKVUtil.set("loginAuth", true);
            MainApplication.getInstance().initThreeSDK();
        }
        int type = map.getInt("type");
        this.mCallback = mCallback;
        switch (type) {
            case 1: //微信登录
                // WeChat login and WeChat pay both set the same listener before the call, and both
                // store the callback, so the result is delivered later rather than by this method.
                mOnWeChatLoginListener = mOnWeChatLogin;
                WeChatUtil.login();
                break;
            case 2: //qq登录
                QQUtil.login(getCurrentActivity());
                break;
        }
    }

    //支付
    private void threePay(ReadableMap map, Callback mCallback) {
        int type = map.getInt("type");
        LogUtil.i(TAG, "支付---->" + map);
        this.mCallback = mCallback;
        switch (type) {
            case 1: //微信支付
                mOnWeChatLoginListener = mOnWeChatLogin;
                WeChatUtil.weXinPay(map.getMap("data"));
                break;
            case 2: //阿里支付
                // The Alipay flow reads only the "orderInfo" string from "data" and passes it to
                // aliPay.
                String order = map.getMap("data").getString("orderInfo");
                aliPay(order);
                break;
        }
    }

    /**
     * 展示弹框
     */
    private void displayDialog(ReadableMap map, Callback mCallback) {
        LogUtil.i(TAG, "显示弹框---->" + map);
        int type = map.getInt("type");
        ReadableMap readableMap = map.getMap("data");
        // The callback is stored for the dialog's result before the dialog is built from "data".
        this.mCallback = mCallback;
        switch (type) {
            case 1: //对话框
                hintDialog(readableMap);
                break;
            case 2: //底部弹出框
                bottomDialog(readableMap);
                break;
        }
    }


    //确保跳转到游戏之前 已经连接上服务器
    private void jumpToGameConnect(ReadableMap map) {
        // When the websocket is down, a loading dialog stays up while GameRoom reconnects. The
        // dialog is cancelled on either outcome, and the game is entered only when the result code
        // is 1.
        if (!WSHelper.getInstance().isWsConnected()) {
            LoadingDialog.showLoading(getCurrentActivity(), "正在连接游戏");
            LogUtil.i(TAG, "jumpToGame: 没有连接服务 需要重新连接");
            GameRoom.requestLineRoomInfo((code) -> {
                LoadingDialog.cancelLoading();
                if (code == 1) {
                    LogUtil.i(TAG, "jumpToGame:重新连接 成功");
                    jumpToGame(map);
                } else {
                    LogUtil.i(TAG, "jumpToGame:重新连接 失败");
                    ToastUtil.show("连接游戏失败，请重试");
                }
            });
        } else {
            jumpToGame(map);
        }
    }

    //跳转到游戏
    private void jumpToGame(ReadableMap map) {
        LogUtil.i(TAG, "跳转到游戏-->" + map);
        int type = map.getInt("type");
        ReadableMap readableMap = map.getMap("data");
        switch (type) {
            case 1: //快速开始
                GameRoom.room();
                break;
            case 2: //创建
                // The "gameId" field is passed as the second argument and "gameType" as the fifth
                // of GameJoin.startGame, with the remaining arguments fixed as 0, "" and 2.
                int gameType = readableMap.getInt("gameId");
                int playNum = readableMap.getInt("gameType");
                GameJoin.startGame(getCurrentActivity(), gameType, 0, "", playNum, 2);
                break;
            case 3: //加入已有房间
                int gameId = readableMap.getInt("gameId");
                int roomId = readableMap.getInt("roomId");
                GameRoom.joinGame(getCurrentActivity(), gameId, roomId);
                break;
            case 4: //搜索房间
                String number = readableMap.getString("roomNumber");
                int roomNumber = 0;
                // A room number that does not parse as an integer, for example "12a", shows a
                // toast and returns without searching.
                try {
                    roomNumber = Integer.valueOf(number);
                } catch (Exception e) {
                    ToastUtil.show("请输入正确的房间号");
                    return;
                }
                JSONArray roomInfo = GameRoom.searchRoom(roomNumber);
                // A null result means no room matched; the toast is shown and nothing is joined.
                if (roomInfo == null) {
                    ToastUtil.show("未查找到房间");
                    break;
                }
                int id = roomInfo.optInt(0); //房间id
                int gType = roomInfo.optInt(5); //游戏模式
                // The arguments follow the same order as case 3: game mode first, then room id.
                GameRoom.joinGame(getCurrentActivity(), gType, id);
                break;
        }
    }

    //播放声音  震动
    private void playVoiceVibrate(ReadableMap map) {
        LogUtil.i(TAG, "------->播放声音和震动" + map);
        int type = map.getInt("type");
        switch (type) {
            case 1: //播放提示音
                int key = map.getInt("data");
                // Only key 1 plays a sound, and other keys are ignored. Type 2 vibrates without
                // reading "data".
                if (key == 1) { //新消息
                    VoicePlayUtil.openTreasureBox();
                }
                break;
            case 2: //震动
                VibrateUtil.vibrate50();
                break;
        }
    }

    //友盟数据统计
    private void uMengStatistic(ReadableMap map) {
        LogUtil.i(TAG, "友盟统计-->" + map);
        int type = map.getInt("type");
        // Out-of-range types are dropped before the array is indexed. For example, type 3 maps to
        // index 2, which is "__submit_payment", and type 0 or 5 returns early.
        if (type < 1 || type > mUMengEventKey.length) {
            return;
        }
        // The "data" map is converted to a HashMap and sent as the event's attributes, so it must
        // be present for an in-range type.
        HashMap mData = map.getMap("data").toHashMap();
        MobclickAgent.onEvent(mContext, mUMengEventKey[type - 1], mData);
    }


    @Override
    @NonNull
    public String getName() {
        // React Native exposes the module to JavaScript under this string, so JavaScript code
        // refers to it as RN2NativeTool and not by the class name.
        return "RN2NativeTool";
    }
}
