package com.facebook.react.uimanager;

import android.view.View;

/**
 * Stand-in for React Native (com.facebook.react): the real runtime needs libreactnativejni and a JS engine, which
 * can't run on a JVM. Only the members the app calls: a ViewManager of a view without React children.
 */
public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
