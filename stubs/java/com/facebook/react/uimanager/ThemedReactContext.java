package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

/**
 * Stand-in for React Native (com.facebook.react): the real runtime needs libreactnativejni and a JS engine, which
 * can't run on a JVM. Only the members the app calls: the context native views are made in (the activity's).
 */
public class ThemedReactContext extends ReactContext {
    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        // The first argument is ignored, unlike React Native.
        super(base);
    }
}
