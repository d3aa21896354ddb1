/*
 * Shows one group-join screen whose mode comes from an integer flag in the launching intent.
 * initView reads that flag together with a serialized MessageCustom. Flags 1 and 3 let the current
 * user join: the button calls joinGroup on the IM SDK, then posts a JSON notice to the group owner
 * through ChatLoader. Flags 2 and 4 are the owner's side: the button fetches pending group
 * applications, accepts the one whose sender equals the message's toId, and posts
 * MsgEventEntity(2) on EventBus. For flag 1, an MMKV boolean keyed by group id marks a request as
 * pending, so reopening shows the waiting text instead of the button.
 */
package cn.pelvidor.ol.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.MsgEventEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.ChatLoader;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.utils.DateTimeUtil;
import cn.pelvidor.ol.utils.GlideUtil;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.MMKVUtil;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.utils.UserInfoUtil;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊邀请、申请加群及群主审核界面
 */
public class GroupInviteActivity extends BaseActivity {
    /**
     * Log tag for failures of the IM SDK and HTTP calls below.
     */
    static String TAG = "GroupInviteActivity";

    /**
     * Made visible only for a flag 1 invite older than mOverdueTime.
     */
    @BindView(R.id.group_invite_overdue_ll)
    LinearLayout mOverdueLLayout;

    /**
     * Status area, revealed for flag 1 once group info arrives, and directly in initView for flags
     * 3 and 4.
     */
    @BindView(R.id.group_invite_statue_include)
    View mStatusInclude;
    @BindView(R.id.group_invite_status_tv)
    TextView mInviteStatusTV;
    @BindView(R.id.statue_group_invite_avatar_iv)
    ImageView mStatusGroupAvatarIV;
    @BindView(R.id.statue_group_invite_name_tv)
    TextView mGroupNameTV;

    /**
     * Detail area, used only by flag 2 to show the invited user.
     */
    @BindView(R.id.group_invite_detail_include)
    View mDetailInclude;
    @BindView(R.id.detail_group_avatar_iv)
    ImageView mDetailGroupAvatarIV;
    @BindView(R.id.user_avatar_iv)
    ImageView mUserAvatarIV;
    @BindView(R.id.user_name_tv)
    TextView mUserNameTV;

    /**
     * The single action button; its text and what onClick does both depend on mEnterActivityFlag.
     */
    @BindView(R.id.group_invite_agree_btn)
    Button mAgreeBtn;

    /**
     * Screen mode 1 to 4, fixed in initView; a missing extra gives 1.
     */
    private int mEnterActivityFlag;
    private MessageCustom mMessageCustom;
    /**
     * Taken from the current C2C chat for flag 1 only; that chat partner is treated as the inviter
     * for the status text, the avatar lookup and the owner notice.
     */
    private ChatInfo mChatInfo;
    /**
     * Inviter avatar URL, set asynchronously by requestUserInfo and sent as fromHeadImage in the
     * flag 1 owner notice.
     */
    private String mFromHeadImage;
    /**
     * The window is seven days in seconds, the unit of creatTime and DateTimeUtil.getTimeStamp10.
     */
    private long mOverdueTime = 7 * 24 * 60 * 60;

    /**
     * enterFlag selects the mode: 1 invite notice, 2 invite detail, 3 own application, 4 owner
     * reviewing a scan application; any other value leaves every optional area untouched.
     */
    public static void startActivity(Activity activity, MessageCustom messageCustom, int enterFlag) {
        Intent intent = new Intent(activity, GroupInviteActivity.class);
        intent.putExtra("groupInviteInfo", messageCustom);
        intent.putExtra("enterActivityFlag", enterFlag);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_invite;
    }

    @Override
    public String pageName() {
        // Only flag 2 gets a page title; every other mode returns an empty string.
        if (mEnterActivityFlag == 2)
            return "邀请详情";
        return "";
    }

    @Override
    protected void initView() {
        // Both extras are read before any branch, because each mode uses mMessageCustom.
        mEnterActivityFlag = getIntent().getIntExtra("enterActivityFlag", 1);
        mMessageCustom = (MessageCustom) getIntent().getSerializableExtra("groupInviteInfo");
        if (mEnterActivityFlag == 1) {  //进群邀请通知进来
            mChatInfo = C2CChatManagerKit.getInstance().getCurrentChatInfo();
            // Both sides are in seconds; for example, now minus creatTime equal to 700000 exceeds
            // 604800, so the expired notice is shown and group info is never requested.
            if (DateTimeUtil.getTimeStamp10() - mMessageCustom.creatTime > mOverdueTime) { //逾期，当前时间和邀请时间差大于一周时间
                mOverdueLLayout.setVisibility(View.VISIBLE);
            } else {
                requestGroupInfo();
            }
        } else if (mEnterActivityFlag == 2) { //邀请详情
            mBackIB.setImageResource(R.mipmap.ic_back_close);
            mDetailInclude.setVisibility(View.VISIBLE);
            GlideUtil.displayUserAvatar("", mDetailGroupAvatarIV);
            // For flag 2 the detail shows the invited user from the message's to fields.
            GlideUtil.displayUserAvatar(mMessageCustom.getToHeadImage(), mUserAvatarIV);
            mUserNameTV.setText(mMessageCustom.getToName());
            mAgreeBtn.setVisibility(View.VISIBLE);
            mAgreeBtn.setText("确认邀请");
        } else if (mEnterActivityFlag == 3) { //自己主动申请加群
            mStatusInclude.setVisibility(View.VISIBLE);
            // Status text is cleared; requestGroupInfo then fills only the avatar and name for
            // this flag, because its role check runs only for flag 1.
            mInviteStatusTV.setText("");
            mBackIB.setImageResource(R.mipmap.ic_back_close);
            mAgreeBtn.setVisibility(View.VISIBLE);
            mAgreeBtn.setText("申请加入");
            requestGroupInfo();
        } else if (mEnterActivityFlag == 4) { //群主收到的扫码申请入群通知
            mInviteStatusTV.setText("用户通过扫描二维码申请加入群聊");
            mBackIB.setImageResource(R.mipmap.ic_back_close);
            mStatusInclude.setVisibility(View.VISIBLE);
            // For flag 4 the status area shows the applicant from the message's to fields, and no
            // group lookup is made.
            GlideUtil.displayUserAvatar(mMessageCustom.getToHeadImage(), mStatusGroupAvatarIV);
            mGroupNameTV.setText(mMessageCustom.getToName());
            mAgreeBtn.setVisibility(View.VISIBLE);
            mAgreeBtn.setText("确认申请");
        }
    }

    @OnClick(R.id.group_invite_agree_btn)
    public void onClick(View v) {
        // Flags 1 and 3 join as the current user; flags 2 and 4 accept someone else's application.
        if (mEnterActivityFlag == 1
                || mEnterActivityFlag == 3) { //被邀请或主动申请，发起加群
            requestAddGroup();
        } else if (mEnterActivityFlag == 2
                || mEnterActivityFlag == 4) { //群主确认邀请或申请
            groupApplyList();
        }
    }

    /**
     * 获取群信息
     */
    public void requestGroupInfo() {
        // A list with one id is requested, so the callback reads index 0 as that group.
        List<String> groupIDList = new ArrayList<>();
        groupIDList.add(mMessageCustom.groupId);
        V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                V2TIMGroupInfo groupInfo = v2TIMGroupInfoResults.get(0).getGroupInfo();
                // Flag 1 reveals the status area only here, after the data has loaded.
                mStatusInclude.setVisibility(View.VISIBLE);
                GlideUtil.displayGroupAvatar(groupInfo.getFaceUrl(), mStatusGroupAvatarIV);
                mGroupNameTV.setText(groupInfo.getGroupName() + "(" + groupInfo.getMemberCount() + ")");
                // Only flag 1 looks at membership; flag 3 keeps the button set up in initView.
                if (mEnterActivityFlag == 1) {
                    int role = groupInfo.getRole();
                    // Role 0 means not yet a member; the MMKV flag, keyed by group id, shows
                    // whether this user already sent a request for this group.
                    if (role == 0) { //尚未入群
                        if (MMKVUtil.getBool(mMessageCustom.groupId)) {
                            agreeVisible();
                        } else {
                            mInviteStatusTV.setText(mChatInfo.getChatName() + " 邀请你加入群聊");
                            mAgreeBtn.setText("立即加入");
                            mAgreeBtn.setVisibility(View.VISIBLE);
                            // Loads the inviter's avatar ahead of a click, so the owner notice can
                            // include it.
                            requestUserInfo();
                        }
                    } else if (role == 200) { //200当前已经是群成员
                        MMKVUtil.remove(mMessageCustom.groupId);
                        mInviteStatusTV.setText("您已加入该群聊");
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.e(TAG, "群信息获取失败-->" + code + "--" + desc);
            }
        });
    }

    private void requestUserInfo() {
        ArrayList<String> userIDs = new ArrayList<>();
        userIDs.add(mChatInfo.getId());
        V2TIMManager.getInstance().getUsersInfo(userIDs, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // Only a result holding exactly one user is used; anything else leaves
                // mFromHeadImage unchanged.
                if (v2TIMUserFullInfos == null || v2TIMUserFullInfos.size() != 1) {
                    return;
                }
                V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                mFromHeadImage = v2TIMUserFullInfo.getFaceUrl();
            }

            @Override
            public void onError(int error, String message) {
                LogUtil.i(TAG, "请求用户信息失败-->" + message);
            }
        });
    }

    /**
     * 加群
     */
    public void requestAddGroup() {
        // The loading indicator is dismissed in the join error branch or in the owner notice
        // callbacks, not when the join succeeds.
        showLoading();
        List<String> approveList = new ArrayList<>();
        approveList.add(mMessageCustom.groupId);
        V2TIMManager.getInstance().joinGroup(mMessageCustom.groupId, "邀请进群", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                try {
                    // The owner is notified only after joinGroup succeeds.
                    requestGroupOwnerNotify();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                cancelLoading();
                LogUtil.i(TAG, "加群失败-->" + desc);
            }
        });
    }

    /**
     * 通知群主有新的入群申请
     *
     * @throws JSONException
     */
    public void requestGroupOwnerNotify() throws JSONException {
        // Type 4 and the to fields describe the current user as the joiner; these are the fields a
        // flag 4 screen shows and the toId that groupApplyList matches.
        JSONObject notifyContext = new JSONObject();
        notifyContext.put("type", 4)
                .put("toName", UserInfoUtil.getNickName())
                .put("toId", UserInfoUtil.getHiId())
                .put("toHeadImage", UserInfoUtil.getAvatar())
                .put("groupId", mMessageCustom.groupId);
        // Flag 1 adds the inviter's name and avatar with joinType 1; every other flag sends
        // joinType 2.
        if (mEnterActivityFlag == 1) { //被邀请是1，说明是被邀请的，2为手动申请
            notifyContext.put("fromName", mChatInfo.getChatName())
                    .put("fromHeadImage", mFromHeadImage)
                    .put("joinType", 1);
        } else {
            notifyContext.put("joinType", 2);
        }

        // The notice is nested as a string, e.g. {"content":"{\"type\":4,...}","groupId":"g1"}.
        JSONObject requestBody = new JSONObject();
        requestBody.put("content", notifyContext.toString())
                .put("groupId", mMessageCustom.groupId);


        new ChatLoader().groupOwnerNotify(requestBody.toString()).subscribe(new ResultObserver<String>() {
            @Override
            public void onSuccess(String simpleEntity) {
                // Flag 1 stores the pending marker and stays on screen in the waiting state; flag
                // 3 shows a toast and closes.
                if (mEnterActivityFlag == 1) {
                    MMKVUtil.set(mMessageCustom.groupId, true);
                    cancelLoading();
                    agreeVisible();
                } else {
                    ToastUtil.show("申请成功");
                    finish();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.i(TAG, "加群失败-->" + msg);
                cancelLoading();
            }
        });
    }

    /**
     * 确认邀请/确认申请 的api接口,群主同意申请
     */
    public void groupApplyList() {
        showLoading();
        // Fetches the pending application list and picks an entry only by comparing its sender
        // with toId.
        V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onSuccess(V2TIMGroupApplicationResult v2TIMGroupApplicationResult) {
                List<V2TIMGroupApplication> applicationList = v2TIMGroupApplicationResult.getGroupApplicationList();
                for (V2TIMGroupApplication application : applicationList) {
                    // The first matching entry is accepted and the loop returns, so loading stays
                    // visible until the accept callback; with no match, loading is dismissed and
                    // the screen stays open.
                    if (mMessageCustom.getToId().equals(application.getFromUser())) {
                        groupOwnerAgree(application);
                        return;
                    }
                }
                cancelLoading();
            }

            @Override
            public void onError(int error, String message) {
                LogUtil.e(TAG, "获取加群的申请列表失败" + error + "|desc: " + message);
                cancelLoading();
            }
        });
    }

    /**
     * 群主同意申请入群
     *
     * @param v2TIMGroupApplication
     */
    private void groupOwnerAgree(V2TIMGroupApplication v2TIMGroupApplication) {
        // Accepts with an empty reason.
        V2TIMManager.getGroupManager().acceptGroupApplication(v2TIMGroupApplication, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // The event is posted before finishing, so subscribers learn of the accepted
                // application.
                EventBus.getDefault().post(new MsgEventEntity(2));
                cancelLoading();
                finish();
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.e(TAG, "群主同意失败" + code + "|desc: " + desc);
                cancelLoading();
            }
        });
    }


    /**
     * 显示等待群主审核字样，隐藏按钮
     */
    private void agreeVisible() {
        // Reached both when a stored marker is found and after a successful flag 1 notice.
        mInviteStatusTV.setText("等待群主审核");
        mAgreeBtn.setVisibility(View.GONE);
    }

}
