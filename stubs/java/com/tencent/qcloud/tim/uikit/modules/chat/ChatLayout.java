// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.AtGroupMemberLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

/**
 * A chat screen built in code: title bar, the messages (with the "@" notice bar and the group
 * member picker over them) and the input bar, whose text is sent to the chat.
 */
public class ChatLayout extends LinearLayout {
    private static final String TAG = ChatLayout.class.getSimpleName();

    private final TitleBarLayout mTitleBar;
    private final MessageLayout mMessageLayout;
    private final TextView mAtInfoLayout;
    private final AtGroupMemberLayout mGroupMemberLayout;
    private final InputLayout mInputLayout;
    private final C2CChatManagerKit mChatManager = C2CChatManagerKit.getInstance();

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleBar = new TitleBarLayout(context);
        addView(mTitleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout middle = new FrameLayout(context);
        mMessageLayout = new MessageLayout(context);
        middle.addView(mMessageLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAtInfoLayout = new TextView(context);
        mAtInfoLayout.setBackgroundColor(Color.WHITE);
        mAtInfoLayout.setTextColor(Color.parseColor("#3F8CFF"));
        mAtInfoLayout.setVisibility(GONE);
        middle.addView(mAtInfoLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        mGroupMemberLayout = new AtGroupMemberLayout(context);
        mGroupMemberLayout.setVisibility(GONE);
        middle.addView(mGroupMemberLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(middle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mInputLayout = new InputLayout(context);
        addView(mInputLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Wires the input to sending and a picked group member to the input. */
    public void initDefault() {
        mInputLayout.setMessageHandler(msg -> sendMessage(msg, false));
        mGroupMemberLayout.setOnItemMemberClick((position, item) -> {
            mInputLayout.updateInputText(item.getNickName() != null ? item.getNickName() : item.getUserID(), item.getUserID());
            mGroupMemberLayout.goneGroupMember();
        });
    }

    public void setChatInfo(ChatInfo chatInfo) {
        mTitleBar.setTitle(chatInfo.getChatName());
        mInputLayout.setChatInfo(chatInfo);
        // For a group only the id and name are filled in, while TUIKit's layout loads the full
        // group info from the IM service.
        if (chatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.setId(chatInfo.getId());
            groupInfo.setChatName(chatInfo.getChatName());
            mGroupMemberLayout.setGroupInfo(groupInfo);
        }
        mChatManager.setCurrentChatInfo(chatInfo);
        mChatManager.setOnChange(mMessageLayout::refresh);
        mMessageLayout.setDataSource(mChatManager.getMessages());
        loadChatMessages(null);
    }

    public void loadChatMessages(MessageInfo lastMessage) {
        mChatManager.loadChatMessages(lastMessage, null);
    }

    public void sendMessage(MessageInfo msg, boolean retry) {
        mChatManager.sendMessage(msg, retry, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                TUIKitLog.e(TAG, "sendMessage failed: " + errCode + " " + errMsg);
            }
        });
    }

    public void exitChat() {
        // Only clears the chat state, whereas TUIKit's exitChat also stops any voice message being
        // played or recorded.
        mChatManager.destroyChat();
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }

    public AtGroupMemberLayout getGroupMemberLayout() {
        return mGroupMemberLayout;
    }

    public TextView getAtInfoLayout() {
        return mAtInfoLayout;
    }

    public C2CChatManagerKit getChatManager() {
        return mChatManager;
    }
}
