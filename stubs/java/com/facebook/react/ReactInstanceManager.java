package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native (com.facebook.react): the real runtime needs libreactnativejni and a JS engine, which
 * can't run on a JVM. Only the members the app calls. The real manager loads the JS bundle in the background and then
 * makes the context; here the context and the packages' native modules and view managers are made at once, and no
 * JS runs.
 */
public class ReactInstanceManager {

    private final ReactApplicationContext mReactContext;
    private final List<ViewManager> mViewManagers = new ArrayList<>();

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mReactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            mReactContext.getNativeModules().addAll(reactPackage.createNativeModules(mReactContext));
            mViewManagers.addAll(reactPackage.createViewManagers(mReactContext));
        }
    }

    /**
     * Never null here, unlike React Native, which returns null until the context has been created
     * in the background.
     */
    public ReactContext getCurrentReactContext() {
        return mReactContext;
    }

    /**
     * What the renderer does when JS renders a native component: the view manager registered under that name makes
     * the view in the activity's context.
     */
    public View createView(String name, Activity activity) {
        for (ViewManager manager : mViewManagers) {
            if (manager.getName().equals(name)) {
                return manager.createView(new ThemedReactContext(mReactContext, activity));
            }
        }
        throw new IllegalArgumentException("No ViewManager registered as " + name);
    }

    public void onHostResume(Activity activity) {
        mReactContext.onHostResume(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mReactContext.onActivityResult(activity, requestCode, resultCode, data);
    }
}
