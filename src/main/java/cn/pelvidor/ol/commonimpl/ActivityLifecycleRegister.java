/*
 * Tracks whether any of the app's activities is started and switches push state and message
 * listeners when the app crosses between foreground and background. Start and stop callbacks drive
 * a counter; the 0→1 and 1→0 transitions are ignored when caused by a configuration change. On
 * foreground the push manager is told, the offline listeners are removed, the notification timeout
 * is cancelled and the in-app alert listener is added; going to background reverses this. The push
 * callbacks store "chatAppBackground" in MMKV, which AVCallListener reads. Created and destroyed
 * activities are also added to and removed from AppActivityManager.
 */
package cn.pelvidor.ol.commonimpl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.pelvidor.ol.manager.AppActivityManager;
import cn.pelvidor.ol.notify.MessageNotification;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.MMKVUtil;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

/**
 *   程序是否在前台
 */
public final class ActivityLifecycleRegister implements Application.ActivityLifecycleCallbacks {
    static String TAG= "ActivityLifecycleRegister";
    /**
     * Incremented on every start and decremented on every stop, so it counts activities currently
     * between the two.
     */
    private int foregroundActivities = 0;//处于前台(已启动)的activity数量
    /**
     * Written at each stop and consumed by the next start, then reset. Rotating the only activity:
     * stop drops the count to 0 but is a configuration change, so no background switch; the
     * recreated activity's start raises it to 1 and the flag suppresses the foreground switch.
     */
    private boolean isChangingConfiguration;//配置改变时
    /**
     * The three listener objects are created once and reused, so each remove call targets the same
     * instance added earlier.
     */
    private OffLineMessageListener mOffLineMessageListener=new OffLineMessageListener();
    private MsgAudioHintListener mMsgAudioHintListener=new MsgAudioHintListener();
    private OffLineMessageUnreadCount mOffLineMessageUnreadCount=new OffLineMessageUnreadCount();
    private AppActivityManager mManager;

    public ActivityLifecycleRegister() {
        mManager = AppActivityManager.getInstance();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mManager.addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        appDoForeground();

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }


    @Override
    public void onActivityStopped(Activity activity) {
        appDoBackground(activity);

    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mManager.removeActivity(activity);

    }

    private void appDoForeground() {
        foregroundActivities++;
        // Only the first started activity outside a configuration change triggers the switch.
        if (foregroundActivities == 1 && !isChangingConfiguration) {
            //应用切换到前台
            V2TIMManager.getOfflinePushManager().doForeground(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    LogUtil.i(TAG, " 应用切换到前台 doForeground success");
                    // Set only on success; after an error the stored flag keeps its previous
                    // value.
                    MMKVUtil.set("chatAppBackground",false);

                }

                @Override
                public void onError(int code, String desc) {
                    LogUtil.e(TAG, "应用切换到前台doForeground err = " + code + ", desc = " + desc);
                }
            });
            // Offline listeners are taken off before the in-app listener is added, so only the
            // foreground set stays registered.
            TUIKit.removeIMEventListener(mOffLineMessageListener);
            ConversationManagerKit.getInstance().removeUnreadWatcher(mOffLineMessageUnreadCount);

            MessageNotification.getInstance().cancelTimeout();

//           用于程序在前台时的消息声音、震动提醒
            TUIKit.addIMEventListener(mMsgAudioHintListener);

        }
        // Reset after every start, so a configuration-change stop affects only the one start that
        // follows it.
        isChangingConfiguration = false;
    }

    private void appDoBackground(Activity activity) {
        // When the count drops to 0 outside a configuration change, the unread total is passed to
        // the push SDK for the badge, and the offline listeners replace the in-app hint listener.
        foregroundActivities--;
        if (foregroundActivities == 0 && !activity.isChangingConfigurations()) {
            //应用切换到后台
            int TotalUnreadCount = ConversationManagerKit.getInstance().getUnreadTotal();
            V2TIMManager.getOfflinePushManager().doBackground(TotalUnreadCount, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    LogUtil.i(TAG, "应用切换到后台 doBackground success");
                    MMKVUtil.set("chatAppBackground",true);

                }

                @Override
                public void onError(int code, String desc) {
                    LogUtil.e(TAG, "应用切换到后台 doBackground err = " + code + ", desc = " + desc);
                }
            });

            TUIKit.addIMEventListener(mOffLineMessageListener);
            TUIKit.removeIMEventListener(mMsgAudioHintListener);
            ConversationManagerKit.getInstance().addUnreadWatcher(mOffLineMessageUnreadCount);

        }
        // Saved for the next start, which happens in the recreated activity after a configuration
        // change.
        isChangingConfiguration = activity.isChangingConfigurations();

    }



}
