// Stand-in for the Tencent IM SDK class of the same name (the real SDK is native and needs Tencent's cloud):
// part of the in-memory IM service described in V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups: the creator is the owner; only the owner (or an admin) may kick, transfer ownership and
 * handle join applications.
 */
public class V2TIMGroupManager {
    private final V2TIMManager owner;

    V2TIMGroupManager(V2TIMManager owner) {
        this.owner = owner;
    }

    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        V2TIMManager.Store store = V2TIMManager.STORE;
        String groupID = info.groupID != null && !info.groupID.isEmpty() ? info.groupID : store.nextGroupID();
        if (store.groups.containsKey(groupID)) {
            V2TIMManager.fail(callback, 10025, "group id is used");
            return;
        }
        V2TIMManager.Store.Group group = new V2TIMManager.Store.Group();
        group.info.groupID = groupID;
        group.info.groupType = info.groupType != null ? info.groupType : V2TIMManager.GROUP_TYPE_WORK;
        group.info.groupName = info.groupName;
        group.info.faceUrl = info.faceUrl;
        group.info.notification = info.notification;
        group.info.introduction = info.introduction;
        group.info.groupAddOpt = info.groupAddOpt;
        group.info.owner = owner.loginUser;
        group.info.createTime = V2TIMManager.now();
        group.addMember(owner.loginUser, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER);
        if (memberList != null) {
            for (V2TIMCreateGroupMemberInfo member : memberList) {
                if (!group.members.containsKey(member.getUserID())) {
                    group.addMember(member.getUserID(), V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
                }
            }
        }
        store.groups.put(groupID, group);
        V2TIMManager.succeed(callback, groupID);
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        List<V2TIMGroupInfo> list = new ArrayList<>();
        // Every group the user belongs to is listed, whatever its type. The SDK leaves
        // live-broadcast (AVChatRoom) groups out of this list.
        for (V2TIMManager.Store.Group group : V2TIMManager.STORE.groups.values()) {
            if (group.members.containsKey(owner.loginUser)) {
                list.add(group.infoFor(owner.loginUser));
            }
        }
        V2TIMManager.succeed(callback, list);
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        List<V2TIMGroupInfoResult> list = new ArrayList<>();
        for (String id : groupIDList) {
            V2TIMManager.Store.Group group = V2TIMManager.STORE.groups.get(id);
            V2TIMGroupInfoResult result = new V2TIMGroupInfoResult();
            if (group == null) {
                result.resultCode = V2TIMManager.ERR_GROUP_NOT_FOUND;
                result.resultMessage = "group not found";
                result.groupInfo = new V2TIMGroupInfo();
                result.groupInfo.groupID = id;
            } else {
                result.groupInfo = group.infoFor(owner.loginUser);
            }
            list.add(result);
        }
        V2TIMManager.succeed(callback, list);
    }

    /** Owner or admin only; sets the fields given (non-null). */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        V2TIMManager.Store.Group group = managed(info.groupID, callback);
        if (group == null) {
            return;
        }
        if (info.groupName != null) {
            group.info.groupName = info.groupName;
        }
        if (info.faceUrl != null) {
            group.info.faceUrl = info.faceUrl;
        }
        if (info.notification != null) {
            group.info.notification = info.notification;
        }
        if (info.introduction != null) {
            group.info.introduction = info.introduction;
        }
        if (info.groupAddOpt != null) {
            group.info.groupAddOpt = info.groupAddOpt;
        }
        V2TIMManager.succeed(callback);
    }

    /** The group if the user may manage it; otherwise the callback hears why not and null is returned. */
    private V2TIMManager.Store.Group managed(String groupID, V2TIMCallback callback) {
        if (!owner.checkLogin(callback)) {
            return null;
        }
        V2TIMManager.Store.Group group = V2TIMManager.STORE.groups.get(groupID);
        if (group == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found");
            return null;
        }
        V2TIMGroupMemberFullInfo me = group.members.get(owner.loginUser);
        if (me == null || me.role < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NO_PERMISSION, "no permission");
            return null;
        }
        return group;
    }

    /** All members in one page (filter and nextSeq are not needed by the app). */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        V2TIMManager.Store.Group group = V2TIMManager.STORE.groups.get(groupID);
        if (group == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found");
            return;
        }
        V2TIMGroupMemberInfoResult result = new V2TIMGroupMemberInfoResult();
        result.memberInfoList = new ArrayList<>();
        for (String id : group.members.keySet()) {
            result.memberInfoList.add(group.member(id));
        }
        V2TIMManager.succeed(callback, result);
    }

    public void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        V2TIMManager.Store.Group group = V2TIMManager.STORE.groups.get(groupID);
        if (group == null || !group.members.containsKey(owner.loginUser)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NO_PERMISSION, "not a group member");
            return;
        }
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        // Any member may invite users into a group of any type here. In the SDK, only Work groups
        // take invitations from ordinary members, and other group types restrict or refuse
        // inviting.
        for (String id : userList) {
            if (!group.members.containsKey(id)) {
                group.addMember(id, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
            }
            results.add(new V2TIMGroupMemberOperationResult(id, V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC));
        }
        V2TIMManager.succeed(callback, results);
    }

    public void kickGroupMember(String groupID, List<String> memberList, String reason, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        V2TIMManager.Store.Group group = V2TIMManager.STORE.groups.get(groupID);
        V2TIMGroupMemberFullInfo me = group == null ? null : group.members.get(owner.loginUser);
        if (me == null || me.role < V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NO_PERMISSION, "no permission");
            return;
        }
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        for (String id : memberList) {
            V2TIMGroupMemberFullInfo member = group.members.get(id);
            boolean ok = member != null && member.role < me.role;
            if (ok) {
                // The reason argument is not used, and no member hears of the kick. In the SDK,
                // the removal and its reason reach the group's members as a group tips message.
                group.members.remove(id);
            }
            results.add(new V2TIMGroupMemberOperationResult(id, ok ? V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC
                    : V2TIMGroupMemberOperationResult.OPERATION_RESULT_FAIL));
        }
        V2TIMManager.succeed(callback, results);
    }

    public void transferGroupOwner(String groupID, String userID, V2TIMCallback callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        V2TIMManager.Store.Group group = V2TIMManager.STORE.groups.get(groupID);
        if (group == null || !owner.loginUser.equals(group.info.owner) || !group.members.containsKey(userID)
                || userID.equals(owner.loginUser)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NO_PERMISSION, "no permission");
            return;
        }
        group.members.get(owner.loginUser).role = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER;
        group.members.get(userID).role = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;
        group.info.owner = userID;
        V2TIMManager.succeed(callback);
    }

    /** opt: 0 receive and notify, 1 do not receive, 2 receive without notification. */
    public void setReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        V2TIMManager.Store.Group group = V2TIMManager.STORE.groups.get(groupID);
        if (group == null || !group.members.containsKey(owner.loginUser)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NO_PERMISSION, "not a group member");
            return;
        }
        group.recvOpts.put(owner.loginUser, opt);
        V2TIMConversation conversation = V2TIMManager.STORE.findConversation(owner.loginUser, "group_" + groupID);
        if (conversation != null) {
            conversation.recvOpt = opt;
        }
        V2TIMManager.succeed(callback);
    }

    /** Join applications of the groups this user manages. */
    public void getGroupApplicationList(V2TIMValueCallback<V2TIMGroupApplicationResult> callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        V2TIMGroupApplicationResult result = new V2TIMGroupApplicationResult();
        result.groupApplicationList = new ArrayList<>();
        for (V2TIMManager.Store.Group group : V2TIMManager.STORE.groups.values()) {
            V2TIMGroupMemberFullInfo me = group.members.get(owner.loginUser);
            if (me != null && me.role >= V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
                for (V2TIMGroupApplication application : group.applications) {
                    result.groupApplicationList.add(application);
                    // unreadCount here is the number of unhandled applications, because nothing
                    // marks one as read. In the SDK it counts unread applications, and
                    // setGroupApplicationRead clears it.
                    if (application.handleStatus == V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED) {
                        result.unreadCount++;
                    }
                }
            }
        }
        V2TIMManager.succeed(callback, result);
    }

    public void acceptGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        V2TIMManager.Store.Group group = managed(application.groupID, callback);
        if (group == null) {
            return;
        }
        if (application.handleStatus != V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED) {
            V2TIMManager.fail(callback, 10013, "application already handled");
            return;
        }
        // The reason argument is not used. In the SDK it reaches the applicant through the group
        // listener's onApplicationProcessed callback.
        application.handleStatus = V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_STATUS_HANDLED_BY_SELF;
        if (!group.members.containsKey(application.fromUser)) {
            group.addMember(application.fromUser, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
        }
        V2TIMManager.succeed(callback);
    }
}
