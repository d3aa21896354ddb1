/*
 * Runs the chat settings screen for a one-to-one friend chat or a group chat, chosen by the flag
 * given to the constructor. initItemData must run first: it builds the settings rows and starts
 * the IM SDK and server requests. Their callbacks fill in fields and ask IChatSettingView to
 * redraw rows. Clicks, switches and callbacks all reach rows by fixed index into mDataList, so the
 * row order in initItemData and addGroupSettingItems must match the indices used elsewhere.
 * Per-chat mute state is a JSON array of ids kept in the logged-in user's IM profile custom info
 * and copied into MMKV. Leaving a group as its owner first hands ownership to another member.
 */
package cn.pelvidor.ol.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.BottomDialog;
import cn.pelvidor.ol.dialog.HintDialog;
import cn.pelvidor.ol.entities.BottomDialogEntity;
import cn.pelvidor.ol.entities.ChatSettingEntity;
import cn.pelvidor.ol.entities.MsgEventEntity;
import cn.pelvidor.ol.entities.MyGoodFriendEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.ChatLoader;
import cn.pelvidor.ol.http.loader.FriendLoader;
import cn.pelvidor.ol.rn.module.BaseReactModule;
import cn.pelvidor.ol.ui.activity.CommendChooseGoodFriendActivity;
import cn.pelvidor.ol.ui.activity.CreateGroupActivity;
import cn.pelvidor.ol.ui.activity.InformPersonInfoActivity;
import cn.pelvidor.ol.ui.activity.MyQRActivity;
import cn.pelvidor.ol.ui.activity.ProfileActivity;
import cn.pelvidor.ol.ui.activity.SettingRemarkActivity;
import cn.pelvidor.ol.ui.iview.IChatSettingView;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.MMKVUtil;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.utils.UserInfoUtil;

import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSettingPresenter {
    public static String TAG = "ChatSettingActivity";
    /**
     * Screen this presenter drives; every result is shown through it and its getActivity(), so it
     * must stay valid while callbacks are still pending.
     */
    private IChatSettingView mView;
    /**
     * Settings rows bound to the view's adapter. Friend mode: 0 remark, 1 mute, 2 pin, 3
     * recommend, 4 blacklist, 5 clear. Group mode: 0 name, 1 QR code, 2 mute, 3 pin, 4 clear, 5
     * report.
     */
    private List<ChatSettingEntity> mDataList;
    private int mEnterActivityFlag;//1:好友设置进入 2:群设置
    private String mFriendNickName;
    private String mFriendAvatar;
    private String mFriendRemark;
    /**
     * Set to true only in requestGroupInfo when the logged-in id equals the group owner; nothing
     * sets it back to false.
     */
    private boolean isGroupOwner;

    /**
     * Filled by requestGroupInfo; onMemberItemClick reads it, so that call needs the group info
     * request to have succeeded.
     */
    private V2TIMGroupInfo mGroupInfo;
    private String mGroupName;

    /**
     * Group members shown in the member grid, followed by the placeholder entries added at the end
     * of requestGroupMembers. It stays null until that request succeeds.
     */
    private List<MyGoodFriendEntity> mMemberList;

    /**
     * One-element list holding the chat id, in the list form that getGroupsInfo takes; created in
     * initItemData.
     */
    private List<String> mIdList;

    /**
     * The logged-in user's profile custom info from requestMyInfo. requestSetMyInfo edits it and
     * uploads the whole map, so keys it does not touch are sent back unchanged.
     */
    private HashMap<String, byte[]> mCustomInfo;

    /**
     * Up to nine member face URLs, passed to the group QR screen.
     */
    private ArrayList<String> mGroupMemberFace;

    public static final String MSG_DISTURBING = "msgNoti";

    /**
     * User id of the member whose role is owner, found in requestGroupMembers; it goes to the
     * report screen and is the id skipped when picking a new owner.
     */
    private String mGroupOwnerId;

    public ChatSettingPresenter(IChatSettingView view, int flag) {
        mView = view;
        mEnterActivityFlag = flag;
    }

    /**
     * The request codes match those passed out by this class: 1 from the friend remark screen, 2
     * from the group name screen, 3 from CreateGroupActivity after members change. Code 3 fetches
     * the group again rather than editing rows locally.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mFriendRemark = data.getStringExtra("remark");
            mDataList.get(0).setFriendRemark(mFriendRemark);
            mView.notifyAdapter();
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            mGroupName = data.getStringExtra("remark");
            // Group mode keeps the name on the same row-0 entity through setFriendRemark, and only
            // that row is redrawn.
            mDataList.get(0).setFriendRemark(mGroupName);
            mView.notifyAdapter(0);
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            requestGroupInfo();
        }
    }

    /**
     * Friend mode builds its six rows at once and lets the callbacks fill them. Group mode adds no
     * rows here; addGroupSettingItems adds them once requestGroupInfo returns.
     */
    public void initItemData(int enterActivityFlag) {
        mIdList = new ArrayList<>();
        // getUserId_2 is the friend id in friend mode and the group id in group mode;
        // requestGroupInfo looks it up through this list.
        mIdList.add(mView.getUserId_2());
        mDataList = new ArrayList<>();
        if (enterActivityFlag == 1) {
            mDataList.add(new ChatSettingEntity("设置备注", 1));
            mDataList.add(new ChatSettingEntity("消息免打扰", 2));
            mDataList.add(new ChatSettingEntity("置顶聊天", 2));
            mDataList.add(new ChatSettingEntity("把他推荐给好友", 1));
            mDataList.add(new ChatSettingEntity("加入黑名单", 2));
            mDataList.add(new ChatSettingEntity("清空聊天记录", 1));
            mView.setDelFriendBtnText("解除好友关系");
            mView.setInformVisible(View.VISIBLE);
            mView.setAdapter(mDataList);

            // Reads the "notiList" mute list to set switch row 1.
            requestMyInfo("notiList", 1);
            requestFriendInfo();
            requestBlackList();

            // Row 2 already exists here, so the pin state can be set at once; only the entity is
            // changed and no redraw is asked for.
            msgTop();
        } else {
            requestGroupInfo();
        }
    }

    /**
     * Rows are added only while the list is empty, so later calls to requestGroupInfo (for example
     * after request code 3) refresh the name without adding a second set of rows.
     */
    private void addGroupSettingItems() {
        if (ObjectUtils.isEmpty(mDataList)) {
            mDataList.add(new ChatSettingEntity("群聊名称", "群名称", 1));
            mDataList.add(new ChatSettingEntity("群二维码", 3));
            mDataList.add(new ChatSettingEntity("消息免打扰", 2));
            mDataList.add(new ChatSettingEntity("置顶聊天", 2));
            mDataList.add(new ChatSettingEntity("清空聊天记录", 0));
            mDataList.add(new ChatSettingEntity("投诉/举报", 1));

            mView.setDelFriendBtnText("退出群聊");
            mView.setInformVisible(View.GONE);
            mView.setAdapter(mDataList);
        }
    }

    /**
     * Entries of type 1 and 2 are the placeholders appended by requestGroupMembers, with type 2
     * present only for the owner. Both open CreateGroupActivity in mode 2 or 3 with request code
     * 3, which sends the result back to onActivityResult. Any other entry is a real member: its id
     * is placed in the static BaseReactModule.mHiId, not in an intent, before the profile screen
     * opens.
     */
    public void onMemberItemClick(Activity activity, List<MyGoodFriendEntity> memberList, MyGoodFriendEntity data) {
        ArrayList<String> groupInfo = new ArrayList<>();
        groupInfo.add(mGroupInfo.getGroupID());
        groupInfo.add(mGroupInfo.getFaceUrl());
        groupInfo.add(mGroupInfo.getGroupName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupMemberList", (Serializable) memberList);
        bundle.putStringArrayList("groupInfo", groupInfo);
        bundle.putBoolean("groupOwner", isGroupOwner);
        if (data.getItemType() == 1) {
            CreateGroupActivity.startActivity(activity, bundle, 2, 3);
        } else if (data.getItemType() == 2) {
            CreateGroupActivity.startActivity(activity, bundle, 3, 3);
        } else {
            BaseReactModule.mHiId = data.getHiid();
            ProfileActivity.startActivity(mView.getActivity());
        }
    }

    /**
     * The position is the row index listed at mDataList; positions with no case (switch rows and,
     * in friend mode, row 4) do nothing on a plain click.
     */
    public void onItemClick(Activity activity, int position) {
        if (mEnterActivityFlag == 1) {
            switch (position) {
                case 0:
                    // The trailing 1 is the request code that onActivityResult handles as a friend
                    // remark.
                    SettingRemarkActivity.startActivity(activity, mView.getUserId_2(), mFriendRemark, 1);
                    break;
                case 3:
                    ArrayList<String> msgInfo = new ArrayList<>();
                    msgInfo.add(mView.getUserId_2());
                    msgInfo.add(mFriendAvatar);
                    msgInfo.add(mFriendNickName);
                    CommendChooseGoodFriendActivity.startActivity(mView.getActivity(), msgInfo);
                    break;
                case 5:
                    cleanRecord(activity);
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    if (isGroupOwner) {
                        // The same remark screen is reused for the group name, with request code
                        // 2; non-owners get a toast instead.
                        SettingRemarkActivity.startActivity(activity, mView.getUserId_2(), mGroupName, 2);
                    } else {
                        ToastUtil.show("只有群主可以修改群聊名称~");
                    }
                    break;
                case 1:
                    Bundle bundle = new Bundle();
                    // The group id is the QR content; the member faces gathered in
                    // requestGroupMembers form the image, and they are null if members have not
                    // loaded yet.
                    bundle.putString("qrContent", mView.getUserId_2());
                    bundle.putString("groupName", mGroupName);
                    bundle.putStringArrayList("groupFace", mGroupMemberFace);
                    MyQRActivity.startActivity(mView.getActivity(), bundle, 2);
                    break;
                case 4:
                    cleanRecord(activity);
                    break;
                case 5:
                    LogUtil.i("TAG", "1--->" + mGroupOwnerId);
                    Intent intent = new Intent(mView.getActivity(), InformPersonInfoActivity.class);
                    intent.putExtra("userId", mView.getUserId_2());
                    intent.putExtra("groupOwnerId", mGroupOwnerId);
                    // Flag 4 and the owner id tell the report screen this report is about a group.
                    intent.putExtra("enterActivityFlag", 4);
                    mView.getActivity().startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Switch positions follow the same row indices as onItemClick. Friend mode: 1 mute, 2 pin, 4
     * blacklist. Group mode: 2 mute, 3 pin.
     */
    public void onSwitchClick(boolean open, int position) {
        if (mEnterActivityFlag == 1) {
            switch (position) {
                case 1:
                    try {
                        requestSetMyInfo("notiList", open);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    ConversationManagerKit.getInstance().setConversationTop(mView.getUserId_2(), open);
                    break;
                case 4:
                    if (open) {
                        addBlacklist();
                    } else {
                        cancelBlacklist();
                    }
                    break;
            }
        } else {
            switch (position) {
                case 2:
                    try {
                        // Group mute is written in two places: the "groupN" id list in the user's
                        // profile and the group's receive option on the IM server.
                        requestSetMyInfo("groupN", open);
                        requestSetGroupInfo(open);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    ConversationManagerKit.getInstance().setConversationTop(mView.getUserId_2(), open);
                    break;
            }
        }
    }

    /**
     * Offers one red "clear chat history" row; choosing it deletes the local conversation of the
     * matching type, tells listeners through an EventBus MsgEventEntity(4), and closes the screen.
     */
    public void cleanRecord(Activity activity) {
        List dataList = new ArrayList<>();
        dataList.add(new BottomDialogEntity("清空聊天记录", R.color.red_color));
        BottomDialog.get(activity)
                .setDataList(dataList)
                .setOnItemClickListener((dialog, position) -> {
                    // Only row 0 clears; BottomDialog's own 取消 row comes here too.
                    if (position != 0) return;
                    // The conversation type follows the mode this presenter was built with, not
                    // the dialog's host activity.
                    TIMConversationType conversationType;
                    if (mEnterActivityFlag == 1) {
                        conversationType = TIMConversationType.C2C;
                    } else {
                        conversationType = TIMConversationType.Group;
                    }
                    TIMManager.getInstance().deleteConversation(conversationType, mView.getUserId_2());
                    ToastUtil.show("聊天记录清除成功");
                    EventBus.getDefault().post(new MsgEventEntity(4));
                    mView.getActivity().finish();
                })
                .display();
    }

    /**
     * The caller passes the mode in activityFlag; it picks the dialog text and, on confirm,
     * whether to delete the friend or leave the group.
     */
    public void delFriend(Activity activity, int activityFlag) {

        String title, content, cancel, confirm;
        if (activityFlag == 1) {
            title = "不跟Ta一起玩了吗？";
            content = "解除好友关系后将无法互发消息，同时删除与该联系人的聊天记录";
            cancel = "给个机会";
            confirm = "马上消失";
        } else {
            title = "退出群聊";
            content = "退出群聊后，您将无法与群内的Hi友们互发消息，同时清空群聊聊天记录，确定要退出吗？";
            cancel = "再想想";
            confirm = "去意已决";
        }

        HintDialog.get(activity)
                .setTitle(title)
                .setContent(content)
                .setCancelText(cancel)
                .setConfirmText(confirm)
                .setConfirmListener(dialog -> {
                    if (activityFlag == 1) {
                        try {
                            deleteFriend();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An owner cannot simply quit, so ownership moves first;
                        // requestTransferGroupOwner then quits, or dismisses the group if no one
                        // else is in it.
                        if (isGroupOwner) {
                            requestTransferGroupOwner();
                        } else {
                            requestQuitGroup();
                        }
                    }
                }).display();
    }

    /**
     * Reads the pin state the conversation kit holds for this chat into the pin row: index 2 in
     * friend mode, 3 in group mode. In group mode the rows must already exist, so it is called
     * only after addGroupSettingItems.
     */
    public void msgTop() {
        boolean topConversation = ConversationManagerKit.getInstance().isTopConversation(mView.getUserId_2());
        if (mEnterActivityFlag == 1) {
            mDataList.get(2).setOpen(topConversation);
        } else {
            mDataList.get(3).setOpen(topConversation);
        }
    }


    /**************** 以下涉及网络请求 ****************/

    /*  (1) 请求好友信息  */
    private void requestFriendInfo() {
        // The loading view stays up until one of the two callbacks below takes it down.
        mView.getActivity().showLoading();
        List<String> list = new ArrayList<>();
        list.add(mView.getUserId_2());
        V2TIMManager.getFriendshipManager().getFriendsInfo(list, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                mView.getActivity().cancelLoading();
                LogUtil.e(TAG, "获取消息免打扰失败-->" + desc);
            }

            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                mView.getActivity().cancelLoading();
                // The request asked for one id, so only the first result is read for the name,
                // avatar and remark.
                V2TIMFriendInfo friendInfo = v2TIMFriendInfoResults.get(0).getFriendInfo();

                mFriendNickName = friendInfo.getUserProfile().getNickName();
                mFriendAvatar = friendInfo.getUserProfile().getFaceUrl();
                mView.setNickName(mFriendNickName);
                mView.setAvatarUrl(mFriendAvatar);
                mFriendRemark = friendInfo.getFriendRemark();
                mDataList.get(0).setFriendRemark(mFriendRemark);
                mView.notifyAdapter(0);

            }
        });
    }

    /*  (2) 请求黑名单列表  */
    public void requestBlackList() {
        // Scans the user's IM blacklist for this friend; on the first match it turns on blacklist
        // row 4 and redraws it. With no match the row keeps its state.
        V2TIMManager.getFriendshipManager().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e(TAG, "请求黑名单失败-->" + desc);
            }

            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                if (v2TIMFriendInfos != null && v2TIMFriendInfos.size() > 0) {
                    for (V2TIMFriendInfo info : v2TIMFriendInfos) {
                        if (TextUtils.equals(info.getUserID(), mView.getUserId_2())) {
                            mDataList.get(4).setOpen(true);
                            mView.notifyAdapter(4);
                            return;
                        }
                    }
                }
            }
        });
    }

    /*  好友相关操作  */

    //（1）删除好友
    private void deleteFriend() throws JSONException {
        mView.getActivity().showLoading();
        // The server body is a JSON object of the form {"hiid": "<friend id>"}.
        JSONObject handleFriendMap = new JSONObject().put("hiid", mView.getUserId_2());
        new FriendLoader().deleteFriend(handleFriendMap.toString()).subscribe(new ResultObserver<String>() {
            @Override
            public void onSuccess(String data) {
                // After the server accepts, the local conversation is removed before the view is
                // told the friend is gone.
                ConversationManagerKit.getInstance().deleteConversation(mView.getUserId_2(), false);
                mView.getActivity().cancelLoading();
                mView.delFriend();
            }

            @Override
            public void onFailure(int failureCode, String message) {
                LogUtil.e(TAG, "删除好友失败-->" + message+failureCode);
                mView.getActivity().cancelLoading();
                // Failure code 2030 is handled like success: the conversation is removed and the
                // view is closed; other codes only log.
                if(failureCode==2030){
                    ConversationManagerKit.getInstance().deleteConversation(mView.getUserId_2(), false);
                    mView.delFriend();
                }
            }
        });
    }

    //（2）加入黑名单
    private void addBlacklist() {
        JSONObject mapBlacklist;
        try {
            mapBlacklist = new JSONObject();
            mapBlacklist.put("hiid", mView.getUserId_2());
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "加入黑名单失败-->" + e.getMessage());
            return;
        }
        new ChatLoader().addBlacklist(mapBlacklist.toString()).subscribe(new ResultObserver<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtil.show("设置成功");
                mDataList.get(4).setOpen(true);
            }

            @Override
            public void onFailure(int failureCode, String message) {
                LogUtil.e(TAG, "加入黑名单失败-->" + message);
            }
        });
    }

    //（3）取消黑名单
    private void cancelBlacklist() {
        JSONObject mapBlacklist;
        try {
            mapBlacklist = new JSONObject();
            mapBlacklist.put("hiid", mView.getUserId_2());
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "取消黑名单失败-->" + e.getMessage());
            return;
        }
        new ChatLoader().cancelBlacklist(mapBlacklist.toString()).subscribe(new ResultObserver<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtil.show("取消成功");
                mDataList.get(4).setOpen(false);
            }

            @Override
            public void onFailure(int failureCode, String message) {
                LogUtil.e(TAG, "取消黑名单失败-->" + message);
            }
        });
    }


    /*  免打扰相关设置  */

    /**
     * 设置MsgDisturbing
     */
    public void setMsgDisturbing(String key, int position, Map<String, byte[]> customInfo) {
        boolean isContain = false;
        if (customInfo != null && customInfo.containsKey(key) && customInfo.get(key) != null) {
            byte[] notiList = customInfo.get(key);
            String str = new String(notiList);
            isContain = str.contains(mView.getUserId_2());
            MMKVUtil.set(key, str);
        }
        mDataList.get(position).setOpen(isContain);
        mView.notifyAdapter(position);
    }


    /*  群信息相关操作  */

    //（1）群信息获取
    public void requestGroupInfo() {
        // Uses mIdList from initItemData, so initItemData must have run before any call, including
        // the one from onActivityResult.
        V2TIMManager.getGroupManager().getGroupsInfo(mIdList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e(TAG, "群信息获取失败-->" + code + "--" + desc);
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                // Only the first result is read, since the request holds a single id. The owner
                // check runs before the rows are built so that later code sees the right
                // isGroupOwner.
                mGroupInfo = v2TIMGroupInfoResults.get(0).getGroupInfo();
                if (UserInfoUtil.getHiId().equals(mGroupInfo.getOwner())) {
                    isGroupOwner = true;
                }
                addGroupSettingItems();
                mGroupName = mGroupInfo.getGroupName();
                mDataList.get(0).setGroupName(mGroupName);
                mView.notifyAdapter(0);
                mView.setGroupMemberCount(mGroupInfo.getMemberCount());

                // Group mute is read from the "groupN" list into row 2, which exists now that the
                // rows have been added.
                requestMyInfo("groupN", 2);

                requestGroupMembers();
                msgTop();
            }
        });
    }

    //（2）群成员获取
    public void requestGroupMembers() {
        // Filter 0x00 asks the SDK for members of every role, and next sequence 0 starts at the
        // first page.
        V2TIMManager.getGroupManager().getGroupMemberList(mView.getUserId_2(), 0, 0x00, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                List<V2TIMGroupMemberFullInfo> memberInfoList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                mMemberList = new ArrayList<>();
                mGroupMemberFace = new ArrayList<>();
                // Each member becomes a grid entity. Faces are kept only for the first nine
                // members, so a group of 12 yields nine face URLs.
                for (int i = 0; i < memberInfoList.size(); i++) {
                    V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo = memberInfoList.get(i);
                    if (mGroupMemberFace.size() < 9) {
                        mGroupMemberFace.add(v2TIMGroupMemberFullInfo.getFaceUrl());
                    }
                    // The member with the owner role is kept as mGroupOwnerId, which the report
                    // screen reads. The same check is repeated further down; either copy on its
                    // own gives the same result.
                    if (v2TIMGroupMemberFullInfo.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                        mGroupOwnerId = v2TIMGroupMemberFullInfo.getUserID();
                    }
                    MyGoodFriendEntity entity = new MyGoodFriendEntity();
                    entity.setHiid(v2TIMGroupMemberFullInfo.getUserID());
                    entity.setNickname(v2TIMGroupMemberFullInfo.getNickName());
                    entity.setHeadImg(v2TIMGroupMemberFullInfo.getFaceUrl());
                    if (v2TIMGroupMemberFullInfo.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                        mGroupOwnerId = v2TIMGroupMemberFullInfo.getUserID();
                    }
                    mMemberList.add(entity);
                }
                // After the members come a type-1 placeholder for everyone and, for the owner
                // only, a type-2 placeholder; onMemberItemClick tells them apart by item type.
                mMemberList.add(new MyGoodFriendEntity(1));
                if (isGroupOwner) {
                    mMemberList.add(new MyGoodFriendEntity(2));
                }
                mView.setMemberAdapter(mMemberList);
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.e(TAG, "群成员获取失败-->" + i + "--" + s);
            }
        });
    }

    //（4）群添加信息修改
    private void requestModifyOpt(boolean open) {
        // Sets who may join the group from the switch state, showing loading until the SDK replies
        // either way.
        mView.getActivity().showLoading();
        V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
        groupInfo.setGroupID(mView.getUserId_2());
        // Open turns invite confirmation on, so joining needs approval; closed lets anyone join.
        if (open) {
            groupInfo.setGroupAddOpt(V2TIMGroupInfo.V2TIM_GROUP_ADD_AUTH);
        } else {
            groupInfo.setGroupAddOpt(V2TIMGroupInfo.V2TIM_GROUP_ADD_ANY);
        }
        V2TIMManager.getGroupManager().setGroupInfo(groupInfo, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.i(TAG, "修改邀请确认失败-->" + desc);
                mView.getActivity().cancelLoading();
            }

            @Override
            public void onSuccess() {
                mView.getActivity().cancelLoading();
            }
        });
    }

    //（5）退出群聊
    private void requestQuitGroup() {
        // Loading is taken down by mLeaveGroupCallback. On success the view's delFriend closes the
        // screen.
        mView.getActivity().showLoading();
        V2TIMManager.getInstance().quitGroup(mView.getUserId_2(), mLeaveGroupCallback);
    }

    // Once the user has left the group, by quitting or by dismissing it, the conversation goes and
    // the chat closes.
    private final V2TIMCallback mLeaveGroupCallback = new V2TIMCallback() {
        @Override
        public void onSuccess() {
            // The second argument is true here, while deleteFriend passes false.
            ConversationManagerKit.getInstance().deleteConversation(mView.getUserId_2(), true);
            mView.getActivity().cancelLoading();
            mView.delFriend();
        }

        @Override
        public void onError(int code, String desc) {
            LogUtil.e(TAG, "退出群聊失败-->" + desc);
            mView.getActivity().cancelLoading();
        }
    };

    //（6）群主转让
    private void requestTransferGroupOwner() {
        // Loading is shown before the member check. Every early exit either cancels it or hands it
        // on to mLeaveGroupCallback.
        mView.getActivity().showLoading();
        // The new owner is the first member in mMemberList other than the owner, who comes first
        // in the group list. This needs requestGroupMembers to have finished; before that
        // mMemberList is null.
        if (mMemberList == null) {
            mView.getActivity().cancelLoading();
            ToastUtil.show("群成员获取失败，请稍后重试");
            // A new member fetch starts so that a later confirm can find a successor.
            requestGroupMembers();
            return;
        }
        MyGoodFriendEntity entity = null;
        for (MyGoodFriendEntity member : mMemberList) {
            // Entries with no id are skipped, as is the owner, so the first remaining real member
            // becomes the new owner.
            if (member.getHiid() != null && !member.getHiid().equals(mGroupOwnerId)) {
                entity = member;
                break;
            }
        }
        // With no other member to take over, the owner leaves by dismissing the group.
        if (entity == null) {
            V2TIMManager.getInstance().dismissGroup(mView.getUserId_2(), mLeaveGroupCallback);
            return;
        }
        V2TIMManager.getGroupManager().transferGroupOwner(mView.getUserId_2(), entity.getHiid(), new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e(TAG, "群主转让失败-->" + desc);
                mView.getActivity().cancelLoading();
            }

            @Override
            public void onSuccess() {
                // Once the caller is no longer owner, the ordinary quit runs; it shows loading
                // again and mLeaveGroupCallback clears it.
                requestQuitGroup();
            }
        });
    }


    /* 以下为免打扰请求 */

    //（1）获取个人 免打扰 信息
    private void requestMyInfo(String type, int position) {
        // Fetches the logged-in user's own profile, keeps its custom info in mCustomInfo for later
        // writes, then sets the switch at position from the list stored under type: "notiList" for
        // friend row 1, "groupN" for group row 2.
        List<String> list = new ArrayList<>();
        list.add(V2TIMManager.getInstance().getLoginUser());
        V2TIMManager.getInstance().getUsersInfo(list, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e(TAG, "获取自己的用户信息 免打扰 失败 -->");
            }

            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                mCustomInfo = v2TIMUserFullInfos.get(0).getCustomInfo();
                // Logs each custom info entry as text, skipping null values.
                for (String key : mCustomInfo.keySet()) {
                    if (mCustomInfo.get(key) != null) {
                        LogUtil.i(TAG, "免打扰消息key和value-->" + key + "-->" + new String(mCustomInfo.get(key)));
                    }
                }
                setMsgDisturbing(type, position, mCustomInfo);
            }
        });
    }

    //（2）设置个人 免打扰
    private void requestSetMyInfo(String key, boolean checked) throws JSONException {
        // Rebuilds the JSON id list under key. Unchecking removes the first entry equal to this
        // chat's id; checking appends the id unless the stored text already contains it. For
        // example, stored ["a","b"] with id "b" unchecked becomes ["a"]. With no stored list a new
        // one-element array is started.
        JSONArray friendList;
        if (mCustomInfo == null) {
            mCustomInfo = new HashMap<>();
        }
        if (mCustomInfo.containsKey(key) && mCustomInfo.get(key) != null) {
            byte[] bytes = mCustomInfo.get(key);
            String str = new String(bytes);
            friendList = new JSONArray(str);
            if (!checked) {
                for (int i = 0; i < friendList.length(); i++) {
                    if (friendList.optString(i).equals(mView.getUserId_2())) {
                        friendList.remove(i);
                        break;
                    }
                }
            } else {
                if (!str.contains(mView.getUserId_2())) {
                    friendList.put(mView.getUserId_2());
                }
            }
        } else {
            friendList = new JSONArray();
            friendList.put(mView.getUserId_2());
        }
        // The local map is changed before the upload, so after a failed upload mCustomInfo holds a
        // value the server does not. MMKV is written only on success.
        mCustomInfo.put(key, friendList.toString().getBytes());
        V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
        // The whole custom info map is sent, so other keys read in requestMyInfo are written back
        // as they were.
        v2TIMUserFullInfo.setCustomInfo(mCustomInfo);
        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e(TAG, "设置 消息免打扰 失败 。。");
            }

            @Override
            public void onSuccess() {
                ToastUtil.show("设置成功");
                MMKVUtil.set(key, friendList.toString());
            }
        });
    }

    //（3）设置群 免打扰
    private void requestSetGroupInfo(boolean checked) {
        // In the IM SDK's receive options, 2 means messages still arrive but without notification,
        // and 0 means normal receipt with notification.
        int opt;
        if (checked) {
            opt = 2;
        } else {
            opt = 0;
        }
        V2TIMManager.getGroupManager().setReceiveMessageOpt(mView.getUserId_2(), opt, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e(TAG, "设置群 消息免打扰 失败" + code + "--" + desc);
            }

            @Override
            public void onSuccess() {
                LogUtil.e(TAG, "设置群 消息免打扰 成功");
            }
        });
    }
}
