package com.facebook.react;

/**
 * Stand-in for React Native (com.facebook.react): the real runtime needs libreactnativejni and a JS engine, which
 * can't run on a JVM. Only the members the app calls: an Application that owns a ReactNativeHost.
 */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
