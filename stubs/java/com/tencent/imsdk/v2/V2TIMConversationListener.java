// Stand-in for the Tencent IM SDK class of the same name (the real SDK is native and needs Tencent's cloud):
// part of the in-memory IM service described in V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMConversationListener {
    public void onNewConversation(List<V2TIMConversation> conversationList) {
    }

    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }
}
