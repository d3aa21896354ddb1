package cn.pelvidor.ol;

import android.app.Application;

import cn.pelvidor.ol.commonimpl.ActivityLifecycleRegister;
import cn.pelvidor.ol.commonimpl.FriendshipListener;
import cn.pelvidor.ol.rn.reactpackage.NativePackage;
import cn.pelvidor.ol.utils.HyUtil;
import cn.pelvidor.ol.utils.MMKVUtil;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.TUIKitConfigs;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口: React Native 宿主, 第三方 SDK 在用户同意 (loginAuth) 后才初始化
 */
public class MainApplication extends Application implements ReactApplication {

    private static MainApplication mInstance;
    private IWXAPI mWXAPI;
    private Tencent mTencent;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            List<ReactPackage> packages = new ArrayList<>();
            packages.add(NativePackage.getInstance());
            return packages;
        }
    };

    public static MainApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        MMKV.initialize(this);
        TUIKit.init(this, Integer.parseInt(getString(R.string.im_app_id)), TUIKitConfigs.getConfigs());
        TIMManager.getInstance().setUserConfig(new TIMUserConfig().setFriendshipListener(new FriendshipListener()));
        registerActivityLifecycleCallbacks(new ActivityLifecycleRegister());
        if (MMKVUtil.getBool("loginAuth")) {
            initThreeSDK();
        }
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public ReactContext getReactContext() {
        return mReactNativeHost.getReactInstanceManager().getCurrentReactContext();
    }

    /**
     * 初始化第三方 SDK (微信, QQ, 友盟)
     */
    public void initThreeSDK() {
        mWXAPI = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), true);
        mWXAPI.registerApp(getString(R.string.wechat_app_id));
        mTencent = Tencent.createInstance(getString(R.string.qq_app_id), this);
        UMConfigure.init(this, getString(R.string.umeng_app_key), HyUtil.getChannelName(), UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public IWXAPI getWXAPI() {
        return mWXAPI;
    }

    public Tencent getQQAPI() {
        return mTencent;
    }
}
