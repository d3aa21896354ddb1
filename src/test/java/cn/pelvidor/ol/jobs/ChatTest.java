package cn.pelvidor.ol.jobs;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.R;
import cn.pelvidor.ol.rn.reactpackage.NativePackage;
import cn.pelvidor.ol.rn.module.BaseReactModule;
import cn.pelvidor.ol.ui.activity.ChatActivity;
import cn.pelvidor.ol.ui.activity.GroupInviteActivity;
import cn.pelvidor.ol.ui.activity.ImagePreviewActivity;
import cn.pelvidor.ol.http.loader.CommonLoader;
import cn.pelvidor.ol.ui.activity.ProfileActivity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat jobs (C3, C4...) on the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends JobTestBase {

    @Test
    public void textSentInChatReachesTheOtherUsersConversation() throws Exception {
        InputLayout input = openChatWithBob().getInputLayout();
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

    @Test
    public void cardMessageOpensTheProfile() throws Exception {
        receive("{\"type\":2,\"hiid\":\"1003\",\"headImg\":\"\",\"userName\":\"Cid\"}");
        messageView(openChatWithBob(), 0).performClick();
        next(ProfileActivity.class);
        assertEquals("1003", BaseReactModule.mHiId);
    }

    @Test
    public void groupInviteCardExpiresAfterSevenDays() throws Exception {
        long now = System.currentTimeMillis() / 1000, day = 24 * 60 * 60;
        receive("{\"type\":3,\"groupId\":\"g1\",\"groupName\":\"G\",\"creatTime\":" + (now - 8 * day) + "}");
        receive("{\"type\":3,\"groupId\":\"g1\",\"groupName\":\"G\",\"creatTime\":" + (now - 6 * day) + "}");
        ChatLayout chat = openChatWithBob();
        messageView(chat, 0).performClick();
        assertEquals(View.VISIBLE, next(GroupInviteActivity.class).findViewById(R.id.group_invite_overdue_ll).getVisibility());
        messageView(chat, 1).performClick();
        assertEquals(View.GONE, next(GroupInviteActivity.class).findViewById(R.id.group_invite_overdue_ll).getVisibility());
    }

    @Test
    public void rnImageViewerSavesThePictureOnLongPress() throws Exception {
        File file = File.createTempFile("photo", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 7};
        Files.write(file.toPath(), bytes);
        List<String> urls = call(new CommonLoader().uploadMoreImg(Collections.singletonList(file.getPath())));
        rn2Native(2, 999, "position", 0, "data", urls);
        ImagePreviewActivity preview = next(ImagePreviewActivity.class);
        long now = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pickInBottomDialog(0); // 保存
        String saved = await(() -> toast() != null && toast().startsWith("保存成功 ") ? toast().substring(5) : null);
        assertArrayEquals(bytes, Files.readAllBytes(new File(saved).toPath()));
    }

    @Test
    public void pinningMovesAConversationToTheTop() throws Exception {
        receive("{\"type\":2,\"hiid\":\"1003\"}");
        V2TIMManager.as("1003").messageManager.sendMessage(MessageInfoUtil.buildTextMessage("hi").getTimMessage(), ME, null, 0, false, null, null);
        // the message tab, as React Native embeds it through the app's view manager
        main.addContentView(NativePackage.getInstance().getConversationViewManager().createView(
                new ThemedReactContext((ReactApplicationContext) MainApplication.getInstance().getReactContext(), main)), new ViewGroup.LayoutParams(-1, -1));
        RecyclerView list = await(() -> {
            RecyclerView rv = main.findViewById(R.id.conversation_rv);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the pull-to-refresh animation
            return rv != null && rv.getAdapter().getItemCount() == 3 ? rv : null;
        });
        assertEquals("1003", conversationAt(list, 0).getId());
        list.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.content_ll)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BOB, conversationAt(list, 0).getId());
    }

    private static ConversationInfo conversationAt(RecyclerView list, int index) {
        return ((ConversationListAdapter) ((SwipeRecyclerView) list).getOriginAdapter()).getItem(index);
    }

    /** Bob sends me a custom message with this JSON body. */
    private static void receive(String json) {
        V2TIMManager.as(BOB).messageManager.sendMessage(MessageInfoUtil.buildCustomMessage(json).getTimMessage(), ME, null, 0, false, null, null);
    }

    private ChatLayout openChatWithBob() {
        return openChatWithBob(this).findViewById(R.id.chat_layout);
    }

    /** The content of a received message's row (the avatar comes first). */
    private static View messageView(ChatLayout chat, int position) {
        return ((ViewGroup) chat.getMessageLayout().findViewHolderForAdapterPosition(position).itemView).getChildAt(1);
    }
}
