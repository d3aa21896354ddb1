package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for React Native's bridge (com.facebook.react): the real one needs libreactnativejni and a JS engine,
 * which can't run on a JVM. Only the members the app calls: an ActivityEventListener with empty bodies.
 */
public class BaseActivityEventListener implements ActivityEventListener {
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
