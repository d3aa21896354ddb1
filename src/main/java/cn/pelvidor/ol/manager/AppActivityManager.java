/*
 * Keeps a stack of live Activities, with additions and removals reported from outside.
 */
package cn.pelvidor.ol.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * description: Activity 栈管理，由 ActivityLifecycleRegister 在创建、销毁时登记
 */
public class AppActivityManager {

    /**
     * volatile makes sure the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile AppActivityManager mInstance;
    private final Stack<Activity> mActivityStack = new Stack<>();

    private AppActivityManager() {
    }

    public static AppActivityManager getInstance() {
        if (mInstance == null) {
            synchronized (AppActivityManager.class) {
                if (mInstance == null) {
                    mInstance = new AppActivityManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stack accepts duplicates, so registering the same Activity twice gives two entries.
     */
    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    /**
     * Removes only the first equal entry; nothing happens if the Activity is absent.
     */
    public void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }
}
