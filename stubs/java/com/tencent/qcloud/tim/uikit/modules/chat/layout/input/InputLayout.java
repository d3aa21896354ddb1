// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.liteav.trtcaudiocalldemo.ui.TRTCAudioCallActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The input bar, built in code: gift button, text field, "+" (opens the function row: 1 location,
 * 2 audio call, 3 album, 4 gift, 5 camera, reported to the OnFunctionClickListener) and send.
 * In a group chat, typing "@" asks for the member list and the text after it searches the members.
 */
public class InputLayout extends LinearLayout {
    private static final String[] FUNCTIONS = {"位置", "语音通话", "相册", "礼物", "拍照"};

    private final EditText mInput;
    private final Button mGiftButton;
    private final LinearLayout mFunctionRow;
    private final List<String> mAtUserList = new ArrayList<>();
    private ChatInfo mChatInfo;
    private MessageHandler mMessageHandler;
    private onStartActivityListener mStartActivityListener;
    private OnFunctionClickListener mOnFunctionClickListener;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        mGiftButton = new Button(context);
        mGiftButton.setText("礼物");
        mGiftButton.setOnClickListener(v -> functionClick(4));
        mInput = new EditText(context);
        Button more = new Button(context);
        more.setText("+");
        Button send = new Button(context);
        send.setText("发送");
        bar.addView(mGiftButton);
        bar.addView(mInput, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(more);
        bar.addView(send);
        addView(bar);
        mFunctionRow = new LinearLayout(context);
        mFunctionRow.setVisibility(GONE);
        for (int i = 0; i < FUNCTIONS.length; i++) {
            Button button = new Button(context);
            button.setText(FUNCTIONS[i]);
            final int index = i + 1;
            button.setOnClickListener(v -> functionClick(index));
            mFunctionRow.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(mFunctionRow);
        more.setOnClickListener(v -> mFunctionRow.setVisibility(mFunctionRow.getVisibility() == VISIBLE ? GONE : VISIBLE));
        send.setOnClickListener(v -> sendText());
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mStartActivityListener == null || mChatInfo == null || mChatInfo.getType() != V2TIMConversation.V2TIM_GROUP) {
                    return;
                }
                if (count == 1 && s.charAt(start) == '@') {
                    mStartActivityListener.onStartGroupMemberSelectActivity();
                    return;
                }
                String text = s.toString();
                int at = text.lastIndexOf('@');
                if (at >= 0 && !text.substring(at).contains(" ")) {
                    mStartActivityListener.searchGroupMember(text.substring(at + 1));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setStartActivityListener(onStartActivityListener listener) {
        mStartActivityListener = listener;
    }

    public void setOnFunctionClickListener(OnFunctionClickListener listener) {
        mOnFunctionClickListener = listener;
    }

    private void functionClick(int index) {
        mFunctionRow.setVisibility(GONE);
        if (mOnFunctionClickListener != null) {
            mOnFunctionClickListener.onFunctionClick(index);
        }
    }

    /** The typed text goes out as a text message (mentioning the members picked after "@"). */
    private void sendText() {
        String text = mInput.getText().toString();
        if (TextUtils.isEmpty(text.trim()) || mMessageHandler == null) {
            return;
        }
        MessageInfo info = mAtUserList.isEmpty() ? MessageInfoUtil.buildTextMessage(text)
                : MessageInfoUtil.createMessageInfo(V2TIMManager.getMessageManager().createTextAtMessage(text, mAtUserList));
        mAtUserList.clear();
        mInput.setText("");
        mMessageHandler.sendMessage(info);
    }

    public String getInputText() {
        return mInput.getText().toString();
    }

    public void setInputText(String text) {
        mInput.setText(text);
    }

    /** Completes the "@" being typed with the member's name and mentions the member. */
    public void updateInputText(String name, String id) {
        String text = mInput.getText().toString();
        int at = text.lastIndexOf('@');
        String head = at >= 0 ? text.substring(0, at) : text;
        mInput.setText(head + "@" + name + " ");
        mInput.setSelection(mInput.getText().length());
        if (!mAtUserList.contains(id)) {
            mAtUserList.add(id);
        }
    }

    /** Hides the audio call. */
    public void disableAudioVideoRecordAction(boolean disable) {
        mFunctionRow.getChildAt(1).setVisibility(disable ? GONE : VISIBLE);
    }

    /** Hides the gift button and the gift function. */
    public void disableGiftAction(boolean disable) {
        mGiftButton.setVisibility(disable ? GONE : VISIBLE);
        mFunctionRow.getChildAt(3).setVisibility(disable ? GONE : VISIBLE);
    }

    /** Calls the other side of the one-to-one chat. */
    public void startAudioCall() {
        if (mChatInfo == null || mChatInfo.getType() != V2TIMConversation.V2TIM_C2C) {
            return;
        }
        TRTCAudioCallActivity.UserModel user = new TRTCAudioCallActivity.UserModel();
        user.userId = mChatInfo.getId();
        user.userName = mChatInfo.getChatName();
        List<TRTCAudioCallActivity.UserModel> list = new ArrayList<>();
        list.add(user);
        TRTCAudioCallActivity.startCallSomeone(getContext(), list);
    }

    /** A video goes out as a custom message labelled "[视频]" that carries the file path. */
    public static MessageInfo buildVideoMessage(String videoPath) {
        if (videoPath == null) {
            return null;
        }
        return MessageInfoUtil.createMessageInfo(V2TIMManager.getMessageManager()
                .createCustomMessage(videoPath.getBytes(StandardCharsets.UTF_8), "[视频]", null));
    }

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    public interface onStartActivityListener {
        void onStartGroupMemberSelectActivity();

        void searchGroupMember(String str);

        boolean handleStartGroupLiveActivity();
    }

    public interface OnFunctionClickListener {
        void onFunctionClick(int index);
    }
}
