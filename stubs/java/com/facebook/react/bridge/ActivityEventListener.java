package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for React Native's bridge (com.facebook.react): the real one needs libreactnativejni and a JS engine,
 * which can't run on a JVM. Only the members the app calls: activity results handed to native modules.
 */
public interface ActivityEventListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
