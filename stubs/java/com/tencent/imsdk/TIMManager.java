// Stand-in for the Tencent IM SDK v1 class of the same name (the real SDK is native and needs Tencent's cloud):
// part of the in-memory IM service described in com.tencent.imsdk.v2.V2TIMManager.
package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

/**
 * The v1 entry: its user config carries the v1 friendship listener, told when the app's user gains
 * or loses friends; deleteConversation removes a conversation and its messages for the app's user.
 */
public class TIMManager {
    private static final TIMManager sInstance = new TIMManager();
    private TIMUserConfig userConfig;

    public static TIMManager getInstance() {
        return sInstance;
    }

    public void setUserConfig(TIMUserConfig config) {
        this.userConfig = config;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        final boolean[] found = new boolean[1];
        V2TIMManager.getConversationManager().getConversation((type == TIMConversationType.Group ? "group_" : "c2c_") + peer,
                new V2TIMValueCallback<V2TIMConversation>() {
                    @Override
                    public void onSuccess(V2TIMConversation conversation) {
                        found[0] = conversation != null;
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
        if (found[0]) {
            V2TIMManager.getConversationManager().deleteConversation((type == TIMConversationType.Group ? "group_" : "c2c_") + peer, null);
        }
        return found[0];
    }
}
