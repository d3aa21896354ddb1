package com.facebook.react.bridge;

import android.content.Context;

/**
 * Stand-in for React Native's bridge (com.facebook.react): the real one needs libreactnativejni and a JS engine,
 * which can't run on a JVM. Only the members the app calls: the application's ReactContext.
 */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
