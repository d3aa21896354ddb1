package cn.pelvidor.ol.commonimpl;

import cn.pelvidor.ol.notify.MessageNotification;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;

/**
 * 程序在后台时的消息通知栏提醒
 */
public class OffLineMessageListener extends IMEventListener {
    /**
     * Listener registered only while the app is in the background; ActivityLifecycleRegister adds
     * and removes it.
     */
    @Override
    public void onNewMessage(V2TIMMessage msg) {
        super.onNewMessage(msg);
        MessageNotification.getInstance().createNotify(msg);
    }
}
