// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IGiftMessageListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The open chat (one-to-one or group): its messages, oldest first, kept up to date with what is
 * sent and received; received messages of the open chat are marked read, and gift messages
 * (custom type 6) are passed to the gift listener.
 */
public class C2CChatManagerKit {
    private static final String TAG = C2CChatManagerKit.class.getSimpleName();
    private static final C2CChatManagerKit sInstance = new C2CChatManagerKit();

    private ChatInfo mCurrentChatInfo;
    private final List<MessageInfo> mMessages = new ArrayList<>();
    private IGiftMessageListener mGiftListener;
    private Runnable mOnChange;

    private C2CChatManagerKit() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                onReceive(msg);
            }
        });
    }

    public static C2CChatManagerKit getInstance() {
        return sInstance;
    }

    public void setCurrentChatInfo(ChatInfo chatInfo) {
        mCurrentChatInfo = chatInfo;
        mMessages.clear();
    }

    public ChatInfo getCurrentChatInfo() {
        return mCurrentChatInfo;
    }

    public List<MessageInfo> getMessages() {
        return mMessages;
    }

    void setOnChange(Runnable onChange) {
        mOnChange = onChange;
    }

    public void setIGiftMessageListener(IGiftMessageListener listener) {
        mGiftListener = listener;
    }

    private boolean isGroup() {
        return mCurrentChatInfo.getType() == V2TIMConversation.V2TIM_GROUP;
    }

    private void changed() {
        if (mOnChange != null) {
            mOnChange.run();
        }
    }

    private void markRead() {
        if (isGroup()) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(mCurrentChatInfo.getId(), null);
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(mCurrentChatInfo.getId(), null);
        }
    }

    /** lastMessage null: (re)loads the whole chat; otherwise adds the messages older than it. */
    public void loadChatMessages(MessageInfo lastMessage, IUIKitCallBack callBack) {
        if (mCurrentChatInfo == null) {
            return;
        }
        V2TIMValueCallback<List<V2TIMMessage>> callback = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                List<MessageInfo> older = new ArrayList<>();
                for (V2TIMMessage message : list) {
                    older.add(MessageInfoUtil.createMessageInfo(message));
                }
                Collections.reverse(older);
                if (lastMessage == null) {
                    mMessages.clear();
                }
                mMessages.addAll(0, older);
                markRead();
                changed();
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError(TAG, code, desc);
                }
            }
        };
        V2TIMMessage last = lastMessage == null ? null : lastMessage.getTimMessage();
        // Asks for the whole history at once (Integer.MAX_VALUE), where TUIKit's kit loads it in
        // pages of 20 messages.
        if (isGroup()) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(mCurrentChatInfo.getId(), Integer.MAX_VALUE, last, callback);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(mCurrentChatInfo.getId(), Integer.MAX_VALUE, last, callback);
        }
    }

    /** All messages are loaded, so the one with the @ (seq) is in the list once this succeeds. */
    public void getAtInfoChatMessages(long atInfoMsgSeq, V2TIMMessage lastMessage, IUIKitCallBack callBack) {
        // Both the seq and lastMessage are ignored and the whole chat reloads, unlike TUIKit,
        // which loads only the messages around the @ message.
        loadChatMessages(null, callBack);
    }

    public void sendMessage(MessageInfo message, boolean retry, IUIKitCallBack callBack) {
        if (mCurrentChatInfo == null || message == null) {
            if (callBack != null) {
                callBack.onError(TAG, -1, "no chat or no message");
            }
            return;
        }
        // retry is ignored, so a resent message is appended again as a new entry, whereas TUIKit
        // resends it in place.
        mMessages.add(message);
        V2TIMManager.getMessageManager().sendMessage(message.getTimMessage(), isGroup() ? null : mCurrentChatInfo.getId(),
                isGroup() ? mCurrentChatInfo.getId() : null, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        message.setMsgTime(v2TIMMessage.getTimestamp());
                        message.setFromUser(v2TIMMessage.getSender());
                        changed();
                        if (callBack != null) {
                            callBack.onSuccess(message);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        changed();
                        if (callBack != null) {
                            callBack.onError(TAG, code, desc);
                        }
                    }
                });
    }

    /** Puts a text into the open one-to-one chat on this device only, as from the other side. */
    public void insertC2CLocalMsg(int type, String text) {
        if (mCurrentChatInfo == null) {
            return;
        }
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(message, mCurrentChatInfo.getId(), mCurrentChatInfo.getId(),
                new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        mMessages.add(MessageInfoUtil.createMessageInfo(v2TIMMessage));
                        changed();
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
    }

    private void onReceive(V2TIMMessage msg) {
        if (mCurrentChatInfo == null) {
            return;
        }
        String id = isGroup() ? msg.getGroupID() : (msg.getGroupID() == null ? msg.getUserID() : null);
        if (!mCurrentChatInfo.getId().equals(id)) {
            return;
        }
        MessageInfo info = MessageInfoUtil.createMessageInfo(msg);
        mMessages.add(info);
        markRead();
        changed();
        MessageCustom custom = info.getMsgCustom();
        if (mGiftListener != null && custom != null && custom.type == 6 && custom.getAnimationUrl() != null) {
            mGiftListener.giftMessage(custom.getAnimationUrl());
        }
    }

    public void destroyChat() {
        mCurrentChatInfo = null;
        mMessages.clear();
        mOnChange = null;
    }
}
