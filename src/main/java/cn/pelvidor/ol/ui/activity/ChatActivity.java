/*
 * Hosts one chat conversation: the opening intent carries a ChatInfo, and initChat reads it to set
 * the title and settings button and, when the IM SDK is logged in, to place a ChatFragment built
 * from the same extras. On first start initChat runs once chat permissions are granted;
 * onNewIntent runs it again with the new intent. EventBus events can close the screen or drive the
 * fragment, a pending gift animation URL is played on resume, and stopping the screen asks
 * conversation lists to refresh.
 */
package cn.pelvidor.ol.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.MsgEventEntity;
import cn.pelvidor.ol.permission.PermissionCallback;
import cn.pelvidor.ol.permission.PermissionHelper;
import cn.pelvidor.ol.rn.module.BaseReactModule;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.ui.fragment.ChatFragment;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.widget.HyConversationLayout;
import cn.pelvidor.ol.widget.RNMessageLayout;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BaseActivity {
    private static final String TAG = "ChatActivity";

    @BindView(R.id.page_right_ib)
    ImageButton mMoreIB;

    /**
     * Public and static so other code can read which conversation is open; it holds the last
     * initialized chat ID and is reset to null in onDestroy.
     */
    public static String mChatId;
    private ChatInfo mChatInfo;
    private V2TIMGroupInfo mGroupInfo;
    private Bundle mBundle;
    private String mPageName;
    private ChatFragment mChatFragment;

    /**
     * Converts the conversation into a ChatInfo and passes it as the chatInfo extra, which
     * initChat later reads back.
     */
    public static void startActivity(Context context, ConversationInfo conversationInfo) {
        Intent intent = new Intent(context, ChatActivity.class);
        ChatInfo chatInfo = getChatInfo(conversationInfo);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static ChatInfo getChatInfo(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(conversationInfo.isGroup() ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        chatInfo.setCardList(conversationInfo.getCardList());
        return chatInfo;
    }

    public static ConversationInfo getC2CInfo(String id, String title) {
        return getConversationInfo(id, title, V2TIMConversation.V2TIM_C2C);
    }

    public static ConversationInfo getGroupInfo(String id, String title) {
        return getConversationInfo(id, title, V2TIMConversation.V2TIM_GROUP);
    }

    public static ConversationInfo getConversationInfo(String id, String title, int type) {
        ConversationInfo conversationInfo = new ConversationInfo();
        conversationInfo.setId(id);
        conversationInfo.setTitle(title);
        conversationInfo.setType(type);
        if (type == V2TIMConversation.V2TIM_GROUP) {
            conversationInfo.setGroup(true);
        }
        return conversationInfo;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(BaseReactModule.mSVGAUrl) && mChatFragment != null) {
            // The fragment exists only after permission is granted and the user is logged in;
            // otherwise the URL stays pending.
            mChatFragment.startPlayGift(BaseReactModule.mSVGAUrl);
            // Clearing the shared URL makes each pending animation play once.
            BaseReactModule.mSVGAUrl = null;
        }
    }

    @Override
    public String pageName() {
        return mPageName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        // 确认权限
        PermissionHelper.chatPermission(this, new PermissionCallback() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                initChat(getIntent());
            }
        });
        // Registered here and unregistered in onDestroy, so events reach this screen for its whole
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        mBundle = new Bundle(data.getExtras());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reruns initChat, replacing the chat info, title and fragment with those of
        // the new conversation.
        initChat(intent);
    }

    @OnClick(R.id.page_right_ib)
    public void onClick(View view) {
        // Opens settings for the current conversation; mChatInfo is set by initChat, so this
        // relies on initChat having run.
        ChatSettingActivity.startActivity(this, mChatInfo.getType(), mChatInfo.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEventEntity event) {
        LogUtil.i(TAG, "onMessageEvent-->" + event.toString());
        // Event 1, which ChatSettingActivity posts after a friend is deleted, and event 4 close
        // the chat; events 2 and 3 go to the fragment only if it exists.
        if (event.getEventId() == 1) {
            finish();
        } else if (event.getEventId() == 2 && mChatFragment != null) {
            mChatFragment.deleteInviteInfo();
        } else if (event.getEventId() == 3 && mChatFragment != null) {
            mChatFragment.startPlayGift(event.getGiftEntity().getAnimationUrl());
        } else if (event.getEventId() == 4) {
            finish();
        }
    }

    private void initChat(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        mPageName = mChatInfo.getChatName();
        mChatId = mChatInfo.getId();
        mTitleTV.setText(mPageName);
        // The settings button is shown only for IDs not starting with lsg or kf; for those it is
        // left untouched.
        if (!mChatId.startsWith("lsg") && !mChatId.startsWith("kf")) {
            mMoreIB.setImageResource(R.mipmap.ic_more);
            mMoreIB.setVisibility(View.VISIBLE);
        }
        // The fragment and the group lookup need an active IM login; otherwise only the title and
        // button are set.
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
            mChatFragment = new ChatFragment();
            mChatFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the replace go through even when it runs after the
            // state has been saved, such as from a late permission callback.
            getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, mChatFragment).commitAllowingStateLoss();
            if (mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
                requestGroupInfo();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK carries a location string, which is sent as a message
        // through the fragment.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String location = data.getStringExtra("chatLocationMsg");
            mChatFragment.sendLocationMsg(location);
        }
    }

    public void requestGroupInfo() {
        List<String> groupIds = new ArrayList<>();
        groupIds.add(mChatInfo.getId());
        V2TIMManager.getGroupManager().getGroupsInfo(groupIds, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupResultList) {
                // Only one group ID was requested, so the first result is that group.
                mGroupInfo = v2TIMGroupResultList.get(0).getGroupInfo();
                int memberCount = mGroupInfo.getMemberCount();
                // The member count is appended to the current title, e.g. a title "Friends" with
                // 12 members becomes "Friends(12)".
                mTitleTV.setText(mTitleTV.getText() + "(" + memberCount + ")");
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the screen triggers a refresh on each conversation list listener that is
        // registered.
        if (HyConversationLayout.mOnRefreshConversationListener != null) {
            HyConversationLayout.mOnRefreshConversationListener.onRefreshConversation();
        }
        if (RNMessageLayout.mOnRefreshConversationListener != null) {
            RNMessageLayout.mOnRefreshConversationListener.onRefreshConversation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the shared ID so no chat appears open after this screen is gone.
        mChatId = null;
    }
}
