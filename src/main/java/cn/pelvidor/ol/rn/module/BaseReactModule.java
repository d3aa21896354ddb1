package cn.pelvidor.ol.rn.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.pelvidor.ol.commonimpl.AVCallListener;
import cn.pelvidor.ol.db.DaoHelper;
import cn.pelvidor.ol.dialog.BaseDialog;
import cn.pelvidor.ol.dialog.BottomDialog;
import cn.pelvidor.ol.dialog.HintDialog;
import cn.pelvidor.ol.dialog.InputDialog;
import cn.pelvidor.ol.entities.AliPayEntity;
import cn.pelvidor.ol.entities.BottomDialogEntity;
import cn.pelvidor.ol.entities.CircleSearchEntity;
import cn.pelvidor.ol.entities.UserInfoEntity;
import cn.pelvidor.ol.game.GameJoin;
import cn.pelvidor.ol.game.GameRoom;
import cn.pelvidor.ol.http.callback.BaseObserver;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.callback.tencent.BaseQQUiListener;
import cn.pelvidor.ol.http.loader.CommonLoader;
import cn.pelvidor.ol.listener.OnWeChatLoginListener;
import cn.pelvidor.ol.ui.activity.GiftPlayActivity;
import cn.pelvidor.ol.ui.activity.ReleaseDynamicActivity;
import cn.pelvidor.ol.utils.HyUtil;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.MMKVUtil;
import cn.pelvidor.ol.utils.UserInfoUtil;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.model.ITRTCAVCall;
import com.tencent.liteav.model.TRTCAVCallImpl;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.FriendApplyManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseReactModule extends ReactContextBaseJavaModule {

    static String TAG = "BaseReactModule";


    /**
     * Static, so the last value set is shared by all module instances and compared with the
     * logged-in user after gift results.
     */
    public static String mHiId;
    protected ReactApplicationContext mContext;
    /**
     * 未读消息
     */
    public int mMsgUnreadCount = 0;
    public int mApplyUnreadCount = 0;


    public BaseReactModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
        mContext.addActivityEventListener(mActivityEventListener);
        // The call listener is static and created only once per process, so every module instance
        // shares it; loginIm removes it before adding it, so repeated logins do not register it
        // twice.
        if (mAVCallListener == null) {
            mAVCallListener = new AVCallListener();
        }

    }

    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public void onEvent(String event_id) {
        MobclickAgent.onEvent(mContext, event_id);
    }


    public void onEventWithMap(String event_id, ReadableMap readableMap) {
        Map<String, String> eventMap = new HashMap<>();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            if (ReadableType.Array == readableMap.getType(key)) {
                // Arrays and nested maps are stored as their toString() text rather than being
                // flattened.
                eventMap.put(key, readableMap.getArray(key).toString());
                continue;
            }
            if (ReadableType.Boolean == readableMap.getType(key)) {
                eventMap.put(key, String.valueOf(readableMap.getBoolean(key)));
                continue;
            }
            if (ReadableType.Number == readableMap.getType(key)) {
                // Numbers are read with getInt, so a fractional value such as 2.5 reaches the
                // event map as "2".
                eventMap.put(key, String.valueOf(readableMap.getInt(key)));
                continue;
            }
            if (ReadableType.String == readableMap.getType(key)) {
                eventMap.put(key, readableMap.getString(key));
                continue;
            }
            if (ReadableType.Map == readableMap.getType(key)) {
                eventMap.put(key, readableMap.getMap(key).toString());
            }
        }
        // Keys of any type not handled above (for example null) are left out of the event map.
        MobclickAgent.onEvent(mContext, event_id, eventMap);
    }


    protected WritableMap getProfileMap() {
        // Only the first stored user row is sent; with no rows the method returns null instead of
        // an empty map.
        List<UserInfoEntity> userInfoEntityList = DaoHelper.getUserInfoDao().queryBuilder().list();
        if (ObjectUtils.isNotEmpty(userInfoEntityList)) {
            // The entity goes through a JSON round trip into a generic map so its fields become
            // bridge values without listing them one by one.
            WritableNativeMap writableNativeMap = Arguments.makeNativeMap((Map<String, Object>) GsonUtils.fromJson(GsonUtils.toJson(userInfoEntityList.get(0)),
                    new TypeToken<Map<String, Object>>() {
                    }.getType()));

            WritableMap profileMap = Arguments.createMap();
            profileMap.putString("hiid", mHiId);
            profileMap.putMap("userInfo", writableNativeMap);
            return profileMap;
        }
        return null;
    }


    private final BaseActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, final Intent data) {

            LogUtil.i(TAG, "RN-resultActivity-->" + requestCode + "  " + resultCode);
            // Requests with this code go to the Tencent SDK, which reports back through
            // baseQQUiListener; the other codes need RESULT_OK, and a cancelled result leaves
            // mCallback set.
            if (requestCode == 11101) {
                Tencent.handleResultData(data, baseQQUiListener);
            } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                callBackToRN();
            } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {

                // For code 2 the URL is kept in a static field; when mHiId matches the logged-in
                // user the animation plays here and the field is cleared, otherwise the JS
                // callback is invoked with no arguments.
                mSVGAUrl = data.getStringExtra("svgaUrl");

                if (ObjectUtils.isNotEmpty(mHiId) && TextUtils.equals(mHiId, UserInfoUtil.getHiId())) {
                    LogUtil.i("TAGG", "2");
                    if (!TextUtils.isEmpty(mSVGAUrl)) {
                        GiftPlayActivity.startActivity(getCurrentActivity(), mSVGAUrl);
                        mSVGAUrl = null;
                    }
                } else {
                    callBackToRN();
                }


            } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
                //支付成功  不做处理
                callBackToRN();
            } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                //返回话题
                CircleSearchEntity searchEntity = (CircleSearchEntity) data.getSerializableExtra("circleHotTopic");
                // Code 4 returns only the topic id; mCallback is not cleared here, so the same
                // callback may be invoked again later.
                if (null != mCallback && searchEntity != null) {
                    mCallback.invoke(searchEntity.getCid());
                }
            }

        }
    };


    private final BaseQQUiListener baseQQUiListener = new BaseQQUiListener() {
        @Override
        public void onComplete(Object o) {
            super.onComplete(o);
            if (mCallback != null && ObjectUtils.isNotEmpty(o)) {
                JSONObject obj = (JSONObject) o;
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("openid", obj.optString("openid"));
                writableMap.putString("access_token", obj.optString("access_token"));
                mCallback.invoke("", writableMap);
                LogUtil.i(TAG, "qq登录授权 转给RN-->openid=" + obj.optString("openid"));
            } else if (mCallback != null) {
                mCallback.invoke("失败");
            }
            // The callback is cleared after every QQ result, success or failure, so a JS callback
            // is invoked at most once and a later result cannot reach a stale one.
            mCallback = null;
        }
    };


    /**
     * Holds one pending JS callback at a time; each starting request replaces it, and the handlers
     * clear it after answering.
     */
    protected Callback mCallback;


    protected final OnWeChatLoginListener mOnWeChatLogin = new OnWeChatLoginListener() {
        @Override
        public void onWeChatLogin(String code) {
            if (mCallback != null && ObjectUtils.isNotEmpty(code)) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("code", code);
                mCallback.invoke("", writableMap);
                LogUtil.i(TAG, "微信登录授权 转给RN");
            } else if (mCallback != null) {
                mCallback.invoke("失败");
            }
            // Both the JS callback and the static WeChat listener are cleared, so one WeChat login
            // or pay result is delivered once and the static field stops pointing at this module.
            mCallback = null;
            mOnWeChatLoginListener = null;
        }

        @Override
        public void onWeChatPay(int code, String msg) {
            if (mCallback != null) {
                // A code of 0 puts the message in the second argument with an empty first
                // argument; any other code passes the message alone as the first argument,
                // matching the error-first shape used by the other callbacks.
                if (code == 0) {
                    mCallback.invoke("", msg);
                } else {
                    mCallback.invoke(msg);
                }

                LogUtil.i(TAG, "微信支付回调RN-->" + msg);
            }
            // Cleared even when no callback was waiting, so a late pay result after a finished
            // request is dropped rather than sent to a newer one.
            mCallback = null;
            mOnWeChatLoginListener = null;
        }
    };

    /**
     * Static hook for the WeChat result; set to mOnWeChatLogin elsewhere and cleared to null once
     * a result has arrived.
     */
    public static OnWeChatLoginListener mOnWeChatLoginListener;


    /**
     * 是否初始化过一些请求
     */
    public static boolean isInitRequest = false;

    /**
     * 初始化一些请求
     */
    protected void initRequest() {
        // The flag is static and set before the requests run, so these startup requests fire at
        // most once per process even with several module instances, and are skipped afterwards
        // even if no user was logged in the first time.
        if (isInitRequest) {
            return;
        }
        isInitRequest = true;
        if (UserInfoUtil.getUserInfo() != null) {
            LogUtil.i(TAG, "initRequest: 初始化一些请求");
            requestDivToken();
            GameJoin.requestGameList();
            GameRoom.requestLineRoomInfo(null);
        }

        String pushActivity = MMKVUtil.getString("pushActivity");

        // The stored value is removed after use, so the pushed page opens only once per stored
        // flag.
        if (!TextUtils.isEmpty(pushActivity) && TextUtils.equals(pushActivity, "1")) {
            ReleaseDynamicActivity.startActivity(getCurrentActivity(), 0);//推送跳转
            MMKVUtil.remove("pushActivity");
        }


    }

    public static String mSVGAUrl;


    /**
     * im 登录
     */
    public void loginIm(ReadableMap readableMap, Callback callback) {
        LogUtil.i(TAG, "------->" + "登录IM参数 hiid=" + readableMap.getString("hiid"));
        String userSig = readableMap.getString("userSig");
        String userHiid = readableMap.getString("hiid");

        MMKVUtil.set("login_code", userSig);
        TUIKit.login(userHiid, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.i(TAG, "--->IM登录成功");
                callback.invoke("", "1");

                initUnread();

                requestIMMyInfo();

                ITRTCAVCall itrtcavCall = TRTCAVCallImpl.sharedInstance(mContext);
                // Removing before adding keeps exactly one registration of the shared listener
                // when IM login succeeds more than once.
                itrtcavCall.removeListener(mAVCallListener);
                itrtcavCall.addListener(mAVCallListener);


            }

            @Override
            public void onError(String module, final int errCode, final String errMsg) {
                LogUtil.i(TAG, "--->IM登录失败" + errCode + " " + errMsg);
                callback.invoke(errMsg, "0");
            }
        });
    }


    /**
     * 登出IM
     */
    public static void logoutIm() {
        TUIKit.logout(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.i(TAG, "------->" + "IM退出成功");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.i(TAG, "------->" + "IM退出失败" + errCode + " " + errMsg);
            }
        });
    }

    /**
     * 好友申请未读数
     */
    public FriendApplyManagerKit.OnFriendApplyListener mOnFriendApply = count -> {
        mApplyUnreadCount = count;
        toRNUnread();
    };


    public ConversationManagerKit.MessageUnreadWatcher mUnreadWatcher = new ConversationManagerKit.MessageUnreadWatcher() {
        @Override
        public void updateUnread(int count) {
            mMsgUnreadCount = count;
            toRNUnread();
        }
    };

    public void initUnread() {
        // The watchers are registered before loading, so counts produced by the load are already
        // delivered to JS.
        ConversationManagerKit.getInstance().addUnreadWatcher(mUnreadWatcher);

        ConversationManagerKit.getInstance().loadConversation(null);


        FriendApplyManagerKit.getInstance().addListener(mOnFriendApply);

        FriendApplyManagerKit.getInstance().loadFiendApply();
    }

    /**
     * 告诉RN 好友申请和消息未读数
     */
    private void toRNUnread() {

        WritableMap unreadMap = Arguments.createMap();
        // JS gets one total, so both watchers write their own field and resend the sum; for
        // example 3 unread messages and 2 friend requests send count 5.
        unreadMap.putInt("count", mApplyUnreadCount + mMsgUnreadCount);

        WritableMap map = Arguments.createMap();
        map.putInt("type", 2);
        map.putMap("data", unreadMap);
        HyUtil.sendMsgRN(map);
        LogUtil.i(TAG, "转给RN 未读数量-->" + (mApplyUnreadCount + mMsgUnreadCount));

    }


    /**
     * 支付宝支付
     *
     * @param orderInfo
     */
    protected void aliPay(String orderInfo) {

        Observable.create(new ObservableOnSubscribe<AliPayEntity>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<AliPayEntity> emitter) throws Throwable {
                // payV2 blocks until the payment finishes, so it runs on the io scheduler and the
                // result is handled on the main thread.
                PayTask alipay = new PayTask(getCurrentActivity());

                Map<String, String> result = alipay.payV2(orderInfo, true);
                AliPayEntity aliPayEntity = new AliPayEntity(result);
                LogUtil.i(TAG, "支付宝支付-->" + aliPayEntity.toString());
                emitter.onNext(aliPayEntity);


            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AliPayEntity>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        callBackToRN("支付失败");
                    }

                    @Override
                    public void onNext(@NonNull AliPayEntity aliPayEntity) {
                        // 判断resultStatus 为9000则代表支付成功
                        String resultStatus = aliPayEntity.getResultStatus();
                        String result = aliPayEntity.getResult();
                        LogUtil.i(TAG, "支付宝支付-->" + resultStatus + "--" + result);
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // On success the callback gets an empty first argument and a message
                            // second; every other status goes through callBackToRN, which passes
                            // the message alone.
                            if (mCallback != null) {
                                mCallback.invoke("", "支付成功");
                                mCallback = null;
                                LogUtil.i(TAG, "支付宝 支付回调RN-->" + result);
                            }
                        } else {
                            callBackToRN("支付失败");
                        }
                    }
                });
    }


    private BaseDialog mHintDialog;

    /**
     * 提示弹窗
     *
     * @param readableMap
     */
    protected void hintDialog(ReadableMap readableMap) {
        // Only one hint dialog shows at a time; a second request while one is visible is ignored
        // and its callback is never invoked by this method.
        if (mHintDialog != null && mHintDialog.isShowing()) {
            return;
        }
        String title = readableMap.getString("title");
        String message = readableMap.getString("message");
        ReadableArray placeHolders = readableMap.getArray("inputPlaceHolders");

        // A non-empty placeholder list switches to the input dialog, and only its first entry is
        // used as the hint.
        if (placeHolders != null && placeHolders.size() > 0) {
            mHintDialog = InputDialog.get(getCurrentActivity()).setInputHint(placeHolders.getString(0));
        } else {
            mHintDialog = HintDialog.get(getCurrentActivity());
        }


        if (ObjectUtils.isNotEmpty(title)) {
            mHintDialog.setTitle(title);
        }
        if (ObjectUtils.isNotEmpty(message)) {
            mHintDialog.setContent(message);
        }

        ReadableArray btns = readableMap.getArray("btns");

        // Button texts and colours are changed only when exactly two buttons are given: the first
        // sets cancel, the second confirm.
        if (ObjectUtils.isNotEmpty(btns) && btns.size() == 2) {
            //双按钮
            ReadableMap cancelMap = btns.getMap(0);
            ReadableMap confirmMap = btns.getMap(1);

            mHintDialog.setCancelText(cancelMap.getString("itemTitle"));
            mHintDialog.setCancelColor(cancelMap.getString("itemColor"));

            mHintDialog.setConfirmText(confirmMap.getString("itemTitle"));
            mHintDialog.setConfirmColor(confirmMap.getString("itemColor"));
        }


        // Cancel reports position 0 and confirm reports 1, together with the button text and any
        // typed input.
        mHintDialog.setCancelListener((dialog) -> {
            invoke(0, dialog.getButtonText(), dialog.getInputContent());
        });

        mHintDialog.setConfirmListener((dialog) -> {
            invoke(1, dialog.getButtonText(), dialog.getInputContent());
        });
        mHintDialog.display();
    }

    /**
     * 底部弹窗
     *
     * @param readableMap
     */
    protected void bottomDialog(ReadableMap readableMap) {
        BottomDialog bottomDialog = BottomDialog.get(getCurrentActivity());
        String title = readableMap.getString("title");
        if (ObjectUtils.isNotEmpty(title)) {
            bottomDialog.setTitle(title);
        }
        ReadableArray btns = readableMap.getArray("btns");
        if (ObjectUtils.isNotEmpty(btns)) {
            List<BottomDialogEntity> list = new ArrayList<>();
            for (int i = 0; i < btns.size(); i++) {
                ReadableMap map = btns.getMap(i);
                BottomDialogEntity entity = new BottomDialogEntity();
                entity.setName(map.getString("itemTitle"));
                entity.setSubMame(map.getString("itemSubTitle"));
                entity.setColorStr(map.getString("itemColor"));
                list.add(entity);
            }
            bottomDialog.setDataList(list);
        }


        bottomDialog.setOnItemClickListener((dialog, position) -> {
            // Tapping the item that is already selected does not call back, so the JS callback
            // waits for a different choice.
            if (bottomDialog.getLastPosition() != position) {
                invoke(position, ((BottomDialog) dialog).getItemText(), null);
            }
        });

        bottomDialog.display();
    }


    /**
     * The input text is wrapped in an array that is empty when nothing was typed; the callback is
     * cleared so a dialog answers at most once.
     */
    private void invoke(int position, String buttonTitle, String intputContent) {
        WritableArray array = Arguments.createArray();

        if (ObjectUtils.isNotEmpty(intputContent)) {
            array.pushString(intputContent);
        }

        if (null != mCallback) {
            mCallback.invoke(position, buttonTitle, array);
            mCallback = null;
        }

    }

    private void callBackToRN() {
        callBackToRN(null);
    }

    /**
     * An empty or null message invokes the callback with no arguments, which JS reads as success;
     * any text is passed as the error.
     */
    private void callBackToRN(String msg) {
        if (null != mCallback) {
            if (ObjectUtils.isNotEmpty(msg)) {
                mCallback.invoke(msg);
            } else {
                mCallback.invoke();
            }
            mCallback = null;
            LogUtil.i(TAG, "回调callBackToRN--->");
        }

    }


    private static AVCallListener mAVCallListener;

    /**
     * 读取im个人资料中的通知设置并保存
     */
    private void requestIMMyInfo() {
        List<String> userIDList = new ArrayList<>();
        userIDList.add(V2TIMManager.getInstance().getLoginUser());
        V2TIMManager.getInstance().getUsersInfo(userIDList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.i(TAG, "获取消息免打失败-->" + desc);
            }

            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // Only one user id is requested, so the first entry is the logged-in user's
                // profile.
                V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                HashMap<String, byte[]> customInfo = v2TIMUserFullInfo.getCustomInfo();
                if (customInfo != null) {
                    // Flags are stored as true only when the stored bytes read "1"; missing keys
                    // leave earlier saved values unchanged.
                    if (customInfo.get("notice") != null) {
                        MMKVUtil.set("notice", new String(customInfo.get("notice")).equals("1"));
                    }
                    if (customInfo.get("voice") != null) {
                        MMKVUtil.set("voice", new String(customInfo.get("voice")).equals("1"));
                    }
                    if (customInfo.get("shock") != null) {
                        MMKVUtil.set("shock", new String(customInfo.get("shock")).equals("1"));
                    }
                    //群通知
                    if (customInfo.get("groupN") != null) {
                        // Group and list settings are stored as raw strings rather than parsed.
                        MMKVUtil.set("groupN", (new String(customInfo.get("groupN"))));
                    }
                    if (customInfo.get("notiList") != null) {
                        MMKVUtil.set("notiList", (new String(customInfo.get("notiList"))));
                    }
                }
            }
        });
    }

    /*
     * 上传设备 推送token
     * */
    public void requestDivToken() {
        try {
            // The stored token is sent as is; JSONObject.put drops the key when the value is null.
            String deviceToke = MMKVUtil.getString("deviceToke");

            JSONObject param = new JSONObject().put("deviceToken", deviceToke);

            new CommonLoader().deviceToken(param.toString())
                    .subscribe(new ResultObserver<String>() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtil.i(TAG, "设备token传成功");
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            LogUtil.i(TAG, "设备token传失败");
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
