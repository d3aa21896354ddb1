package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's bridge (com.facebook.react): the real one needs libreactnativejni and a JS engine,
 * which can't run on a JVM. Only the members the app calls: holds the native modules, the current activity and the JS
 * side. With no JS engine here, calls to JS modules go to the InvocationHandler that the JS side's player set with
 * setJSModuleHandler (the start command and the tests); without one they are dropped.
 */
public class ReactContext extends ContextWrapper {

    private final List<ActivityEventListener> mActivityEventListeners = new ArrayList<>();
    private final List<NativeModule> mNativeModules = new ArrayList<>();
    private WeakReference<Activity> mCurrentActivity;
    private InvocationHandler mJSModuleHandler;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    /**
     * Only records the activity. React Native's onHostResume also notifies its lifecycle event
     * listeners.
     */
    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : new ArrayList<>(mActivityEventListeners)) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }


    public List<NativeModule> getNativeModules() {
        return mNativeModules;
    }

    public void setJSModuleHandler(InvocationHandler handler) {
        mJSModuleHandler = handler;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> mJSModuleHandler == null ? null : mJSModuleHandler.invoke(proxy, method, args));
    }
}
