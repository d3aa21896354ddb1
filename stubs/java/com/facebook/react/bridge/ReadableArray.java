package com.facebook.react.bridge;

/**
 * Stand-in for React Native's bridge (com.facebook.react): the real one needs libreactnativejni and a JS engine,
 * which can't run on a JVM. Only the members the app calls: an array that JS passed to native code.
 */
public interface ReadableArray {
    int size();

    String getString(int index);

    ReadableMap getMap(int index);

    java.util.ArrayList<Object> toArrayList();
}
