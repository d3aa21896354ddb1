package com.facebook.react.bridge;

import android.app.Activity;

/**
 * Stand-in for React Native's bridge (com.facebook.react): the real one needs libreactnativejni and a JS engine,
 * which can't run on a JVM. Only the members the app calls: base of the app's native modules.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    public final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    protected final Activity getCurrentActivity() {
        return mReactApplicationContext.getCurrentActivity();
    }
}
