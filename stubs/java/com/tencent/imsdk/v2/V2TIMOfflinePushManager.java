// Stand-in for the Tencent IM SDK class of the same name (the real SDK is native and needs Tencent's cloud):
// part of the in-memory IM service described in V2TIMManager.
package com.tencent.imsdk.v2;

/**
 * Foreground/background switches always succeed; the unread count given on going to the
 * background is kept as the app badge.
 */
public class V2TIMOfflinePushManager {
    private final V2TIMManager owner;
    boolean background;
    int badge;

    V2TIMOfflinePushManager(V2TIMManager owner) {
        this.owner = owner;
    }

    public void doForeground(V2TIMCallback callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        background = false;
        V2TIMManager.succeed(callback);
    }

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        background = true;
        badge = unreadCount;
        V2TIMManager.succeed(callback);
    }
}
