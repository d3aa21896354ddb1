package com.facebook.react.bridge;

/**
 * Stand-in for React Native's bridge (com.facebook.react): the real one needs libreactnativejni and a JS engine,
 * which can't run on a JVM. Only the members the app calls: a module that JS can call.
 */
public interface NativeModule {
    String getName();
}
