package com.facebook.react.uimanager;

import android.view.View;

/**
 * Stand-in for React Native (com.facebook.react): the real runtime needs libreactnativejni and a JS engine, which
 * can't run on a JVM. Only the members the app calls: makes the native view that JS renders under getName().
 */
public abstract class ViewManager<T extends View> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }
}
