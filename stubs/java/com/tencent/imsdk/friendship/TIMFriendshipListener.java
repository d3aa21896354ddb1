// Stand-in for the Tencent IM SDK v1 class of the same name (the real SDK is native and needs Tencent's cloud):
// part of the in-memory IM service described in com.tencent.imsdk.v2.V2TIMManager.
package com.tencent.imsdk.friendship;

import com.tencent.imsdk.TIMSNSChangeInfo;

import java.util.List;

public interface TIMFriendshipListener {
    void onAddFriends(List<String> users);

    void onDelFriends(List<String> identifiers);

    void onFriendProfileUpdate(List<TIMSNSChangeInfo> changeInfos);

    void onAddFriendReqs(List<TIMFriendPendencyInfo> reqs);
}
