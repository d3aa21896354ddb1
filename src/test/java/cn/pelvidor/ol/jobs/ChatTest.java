package cn.pelvidor.ol.jobs;

import android.view.ViewGroup;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.activity.ChatActivity;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Chat jobs (C3, C4...) on the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends JobTestBase {

    @Test
    public void textSentInChatReachesTheOtherUsersConversation() throws Exception {
        rn2Native(2, 3, "hiid", BOB, "title", "Bob");
        ChatActivity chat = next(ChatActivity.class);
        InputLayout input = ((ChatLayout) chat.findViewById(R.id.chat_layout)).getInputLayout();
        input.setInputText("hello Bob");
        ((ViewGroup) input.getChildAt(0)).getChildAt(3).performClick();
        AtomicReference<V2TIMConversation> got = new AtomicReference<>();
        V2TIMManager.as(BOB).conversationManager.getConversationList(0, 10, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                got.set(result.getConversationList().get(0));
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        assertEquals(ME, got.get().getUserID());
        assertEquals("hello Bob", got.get().getLastMessage().getTextElem().getText());
    }
}
