/*
 * Registers one native module and one view manager with React Native. The package is a single
 * shared instance holding one ConversationViewManager, so the manager React uses to create the
 * view is the same object getConversationViewManager hands to native code.
 */
package cn.pelvidor.ol.rn.reactpackage;

import cn.pelvidor.ol.rn.module.RN2NativeModule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生模块及原生视图注册 (单例, RN 调用原生方法时取消息页的视图管理)
 */
public class NativePackage implements ReactPackage {

    /**
     * Created eagerly, so every caller gets the same package and therefore the same view manager.
     */
    private static final NativePackage mInstance = new NativePackage();
    private final ConversationViewManager mConversationViewManager = new ConversationViewManager();

    public static NativePackage getInstance() {
        return mInstance;
    }

    public ConversationViewManager getConversationViewManager() {
        return mConversationViewManager;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // Each call makes a new module bound to the context passed in.
        modules.add(new RN2NativeModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        // Returns the shared manager instead of a new one, so later calls through
        // getConversationViewManager reach the view React created.
        managers.add(mConversationViewManager);
        return managers;
    }
}
