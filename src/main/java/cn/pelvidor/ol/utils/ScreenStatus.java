/*
 * Reports screen-on, screen-off and unlock events to one listener. It does this by registering a
 * BroadcastReceiver on the given Context for the three matching system intents. getScreenState
 * instead reads the current state once from PowerManager and reports it through the same listener.
 * The receiver calls the listener with no null check, so registerListener needs a non-null
 * listener and must come before unregisterListener.
 */
package cn.pelvidor.ol.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class ScreenStatus {

    private Context mContext;
    private ScreenBroadcastReceiver mScreenReceiver;
    private ScreenStatusListener mScreenStateListener;

    public ScreenStatus(Context c) {
        mContext = c;
        mScreenReceiver = new ScreenBroadcastReceiver();
    }


    /**
     * 获取屏幕当前状态
     */
    private void getScreenState() {
        PowerManager manager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (manager.isInteractive()) {//如果为true，则表示屏幕“亮”着 ,否则屏幕“暗”着
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOn();
            }
        } else {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOff();
            }

        }
    }


    /**
     * 停止广播监听
     */
    public void unregisterListener() {
        // Context throws IllegalArgumentException when asked to unregister a receiver that is not
        // registered, so each call needs an earlier registerListener.
        mContext.unregisterReceiver(mScreenReceiver);
    }

    /**
     * 启动广播监听
     *
     * @param listener
     */
    public void registerListener(ScreenStatusListener listener) {
        mScreenStateListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // ACTION_SCREEN_ON and ACTION_SCREEN_OFF reach only receivers registered at runtime like
        // this one, not receivers declared in the manifest.
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(action)) {  //开屏
                mScreenStateListener.onScreenOn();

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {  //锁屏
                mScreenStateListener.onScreenOff();

            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {  //解锁
                mScreenStateListener.onUserPresent();
            }

        }

    }

    /**
     * For a receiver registered without a Handler, onReceive, and so each of these callbacks, runs
     * on the main thread.
     */
    public interface ScreenStatusListener {

        void onScreenOn();//亮屏
        void onScreenOff();//锁屏
        void onUserPresent();//解锁
    }

}
