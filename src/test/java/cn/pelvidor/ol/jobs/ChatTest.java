/*
 * Robolectric tests that start chat jobs the way the app starts them and check what they produce,
 * usually on Bob's side of the IM service or on the screen that opens next. A job starts in one of
 * three ways: opening the chat with Bob through rn2Native, a click on a view found by its child
 * position, or a message or call signal that Bob sends through V2TIMManager.as(BOB). Because views
 * are found by child index, reordering the input rows or message rows breaks these tests. Time
 * matters in two tests: invite ages are built from the current clock, and the customer-service
 * test sets the time zone of both DateTimeUtil formats, then restores it in a finally block.
 */
package cn.pelvidor.ol.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import cn.pelvidor.ol.utils.DateTimeUtil;
import cn.pelvidor.ol.utils.MMKVUtil;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.liteav.model.CallModel;
import com.tencent.liteav.trtcaudiocalldemo.ui.TRTCAudioCallActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.service.AudioService;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat jobs on the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends JobTestBase {

    @Test
    public void textSentInChatReachesTheOtherUsersConversation() throws Exception {
        // The input layout is taken from the ChatActivity that openChatWithBob builds after its
        // rn2Native 2/3 call.
        InputLayout input = openChatWithBob().getInputLayout();
        input.setInputText("hello Bob");
        ((ViewGroup) input.getChildAt(0)).getChildAt(3).performClick();
        // The assertions read got straight after the call, so onSuccess must have run by then;
        // onError leaves got null and the assertions then throw.
        AtomicReference<V2TIMConversation> got = new AtomicReference<>();
        V2TIMManager.as(BOB).conversationManager.getConversationList(0, 10, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                // The first conversation in Bob's list is taken as the one with ME.
                got.set(result.getConversationList().get(0));
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        // A C2C conversation's user id is the peer, so Bob sees ME.
        assertEquals(ME, got.get().getUserID());
        assertEquals("hello Bob", got.get().getLastMessage().getTextElem().getText());
    }

    @Test
    public void cardMessageOpensTheProfile() throws Exception {
        // A type 2 custom message is a card for user 1003; clicking it must open ProfileActivity
        // with that hiid in BaseReactModule.mHiId.
        receive("{\"type\":2,\"hiid\":\"1003\",\"headImg\":\"\",\"userName\":\"Cid\"}");
        messageView(openChatWithBob(), 0).performClick();
        next(ProfileActivity.class);
        assertEquals("1003", BaseReactModule.mHiId);
    }

    @Test
    public void groupInviteCardExpiresAfterSevenDays() throws Exception {
        // Seconds, matching creatTime: day is 86400.
        long now = System.currentTimeMillis() / 1000, day = 24 * 60 * 60;
        // Eight days old, past the seven-day limit; it lands at adapter position 0.
        receive("{\"type\":3,\"groupId\":\"g1\",\"groupName\":\"G\",\"creatTime\":" + (now - 8 * day) + "}");
        // Six days old, still valid; it lands at position 1.
        receive("{\"type\":3,\"groupId\":\"g1\",\"groupName\":\"G\",\"creatTime\":" + (now - 6 * day) + "}");
        ChatLayout chat = openChatWithBob();
        messageView(chat, 0).performClick();
        // The expired invite opens GroupInviteActivity with its overdue block shown.
        View overdue = next(GroupInviteActivity.class).findViewById(R.id.group_invite_overdue_ll);
        // The overdue block must hold exactly one text, the expiry notice.
        assertEquals(Collections.singletonList("该群聊邀请已过期"), texts(overdue));
        messageView(chat, 1).performClick();
        // The six-day invite opens with the overdue block hidden.
        assertEquals(View.GONE, next(GroupInviteActivity.class).findViewById(R.id.group_invite_overdue_ll).getVisibility());
    }

    @Test
    public void rnImageViewerSavesThePictureOnLongPress() throws Exception {
        // A temporary file with a few known bytes is uploaded, so the saved copy can be compared
        // byte for byte.
        File file = File.createTempFile("photo", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 7};
        Files.write(file.toPath(), bytes);
        // The server's URLs for the upload are what the RN image viewer gets, so saving goes
        // through a real download.
        List<String> urls = call(new CommonLoader().uploadMoreImg(Collections.singletonList(file.getPath())));
        // rn2Native 2 with sub-type 999 opens the image preview at position 0 of these URLs.
        rn2Native(2, 999, "position", 0, "data", urls);
        ImagePreviewActivity preview = next(ImagePreviewActivity.class);
        assertArrayEquals(bytes, saveByLongPress(preview));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the rows measure their texts
    public void pinningMovesAConversationToTheTop() throws Exception {
        // Bob sends a card, so Bob's conversation with ME exists.
        receive("{\"type\":2,\"hiid\":\"1003\"}");
        // 1003 then sends a text, so 1003's conversation is the newer one and is listed first.
        V2TIMManager.as("1003").messageManager.sendMessage(MessageInfoUtil.buildTextMessage("hi").getTimMessage(), ME, null, 0, false, null, null);
        // the message tab, as React Native embeds it through the app's view manager
        main.addContentView(NativePackage.getInstance().getConversationViewManager().createView(
                new ThemedReactContext((ReactApplicationContext) MainApplication.getInstance().getReactContext(), main)), new ViewGroup.LayoutParams(-1, -1));
        // The list only exists after the view is created and its refresh has run, so await polls
        // until there are three rows: the header and two conversations.
        RecyclerView list = await(() -> {
            RecyclerView rv = main.findViewById(R.id.conversation_rv);
            idle(100); // the pull-to-refresh animation
            return rv != null && rv.getAdapter().getItemCount() == 3 ? rv : null;
        });
        // conversationAt indexes conversations without the header, so index 0 is adapter position
        // 1.
        assertEquals("1003", conversationAt(list, 0).getId());
        // The holder's time field is private, so it is read by reflection.
        TextView time = org.robolectric.util.ReflectionHelpers.getField(list.findViewHolderForAdapterPosition(1), "time");   // under the header
        assertEquals(1, time.getLineCount());                  // the time whole beside the unread badge
        // Adapter position 2 is Bob's row; its long-press popup's first entry is the pin action.
        list.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.content_ll)).getChildAt(0).performClick();
        idle();
        // After pinning, Bob's conversation sorts above the newer one from 1003.
        assertEquals(BOB, conversationAt(list, 0).getId());
    }

    @Test
    public void audioCallFromTheChatCountsTheTimeOnceBobAnswers() throws Exception {
        // This row can only be driven through the input layout that openChatWithBob returns.
        InputLayout input = openChatWithBob().getInputLayout();
        ((ViewGroup) input.getChildAt(1)).getChildAt(1).performClick(); // 语音通话
        // The chat starts TRTCAudioCallActivity, and next() builds it.
        TRTCAudioCallActivity call = next(TRTCAudioCallActivity.class);
        // Robolectric only records started services, so the AudioService the call started is built
        // and given its start command here.
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The dialing signal is read back from Bob's history and decoded.
        CallModel ring = lastSignalTo(BOB);
        assertEquals(CallModel.VIDEO_CALL_ACTION_DIALING, ring.action);
        // Bob's accept reuses the caller's callId, so the call can match it.
        bobSignals(CallModel.VIDEO_CALL_ACTION_ACCEPT, ring.callId);
        // Advancing the clock by a second lets the call timer reach 00:01.
        idle(1000);
        // The status text is the first child of the first child of the activity's content.
        TextView status = (TextView) ((ViewGroup) ((ViewGroup) call.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        await(() -> "通话中 00:01".equals(status.getText().toString()));
        ((ViewGroup) status.getParent()).getChildAt(3).performClick(); // 挂断
        // Hanging up sends Bob a hangup signal and closes the call screen.
        assertEquals(CallModel.VIDEO_CALL_ACTION_HANGUP, lastSignalTo(BOB).action);
        assertTrue(call.isFinishing());
        // Destroying the service keeps it from outliving the test.
        service.destroy();
    }

    @Test
    public void aCallWhileAwayIsFlaggedUntilBobCancelsIt() throws Exception {
        rn2Native(0, map("hiid", ME, "userSig", "sig")); // the IM login registers the call listener
        // Every shown screen is paused and stopped, as when the user leaves the app.
        background(true);
        // A dial signal that arrives while away sets the chatCallInvite flag in MMKV.
        bobSignals(CallModel.VIDEO_CALL_ACTION_DIALING, "c1");
        assertTrue(MMKVUtil.getBool("chatCallInvite"));
        // Bob's cancel with the same callId "c1" clears the flag.
        bobSignals(CallModel.VIDEO_CALL_ACTION_SPONSOR_CANCEL, "c1");
        assertFalse(MMKVUtil.getBool("chatCallInvite"));
    }

    @Test
    public void atInAGroupChatPicksAnotherMemberAndTagsTheOwner() throws Exception {
        // Cid must exist as a server user so the member list can show the name.
        user("1003", "Cid", 0);
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupID("g1");
        List<V2TIMCreateGroupMemberInfo> members = new ArrayList<>();
        // ME and 1003 are invited; Bob creates the group and so is its owner.
        for (String id : new String[]{ME, "1003"}) {
            members.add(new V2TIMCreateGroupMemberInfo());
            members.get(members.size() - 1).setUserID(id);
        }
        // No callback is passed; the group is expected to exist by the time the chat opens.
        V2TIMManager.as(BOB).groupManager.createGroup(info, members, null);
        ChatActivity.startActivity(main, ChatActivity.getGroupInfo("g1", "G"));
        ChatLayout chat = next(ChatActivity.class).findViewById(R.id.chat_layout);
        // The text box is child 1 of the input layout's first row.
        EditText input = (EditText) ((ViewGroup) chat.getInputLayout().getChildAt(0)).getChildAt(1);
        input.append("hi ");
        // Typing "@" opens the group member picker.
        input.append("@");
        RecyclerView list = chat.getGroupMemberLayout().findViewById(R.id.group_member_rv);
        // Rows in order: Bob with the owner tag, then Cid; ME is left out, because you cannot @
        // yourself.
        assertEquals(Arrays.asList("Bob", "群主", "Cid"), shownTexts(list));
        // Text typed after "@" filters members by name, so "C" keeps only Cid.
        input.append("C");
        assertEquals(Collections.singletonList("Cid"), shownTexts(list));
        list.getChildAt(0).performClick();
        // Picking a member completes the typed "@C" to the full name and adds a space.
        assertEquals("hi @Cid ", input.getText().toString());
    }

    @Test
    public void customerServiceGetsTheHoursNoticeOnlyOutsideTenToNine() throws Exception {
        // 15:00 is inside opening hours, so no notice; 03:00 is outside, so exactly one.
        assertEquals(0, customerServiceNoticesAt(15));
        assertEquals(1, customerServiceNoticesAt(3));
    }

    /** Opens the customer-service chat with the phone's clock at this local hour; counts the hours notices shown. */
    private int customerServiceNoticesAt(int hour) {
        // Offset that turns the current UTC hour into the wanted local hour, kept in -11..12 so
        // that ZoneOffset.ofHours accepts it; the +24 handles Java's negative remainder. With UTC
        // hour 10: for 15, (5+35)%24-11 = 5; for 3, (-7+35)%24-11 = -7, and 10-7 = 3.
        int offset = ((hour - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour()) % 24 + 24 + 11) % 24 - 11;
        TimeZone zone = TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(offset));
        // Both formats get the zone so the app reads the chosen hour; the finally block puts the
        // default back even if opening the chat throws.
        DateTimeUtil.getDateFormat().setTimeZone(zone);
        DateTimeUtil.getDateTimeFormat().setTimeZone(zone);
        try {
            // kf1 is treated as the customer-service account.
            ChatActivity.startActivity(main, ChatActivity.getC2CInfo("kf1", "客服"));
            next(ChatActivity.class);
            // The null check skips non-text messages; only texts that start with the notice prefix
            // count.
            return (int) C2CChatManagerKit.getInstance().getMessages().stream()
                    .filter(m -> m.getTimMessage().getTextElem() != null && m.getTimMessage().getTextElem().getText().startsWith("温馨提示")).count();
        } finally {
            DateTimeUtil.getDateFormat().setTimeZone(TimeZone.getDefault());
            DateTimeUtil.getDateTimeFormat().setTimeZone(TimeZone.getDefault());
        }
    }

    /** Bob's phone sends me a call signal. */
    private static void bobSignals(int action, String callId) {
        // A call signal is a CallModel serialised into a custom message, with ME as the only
        // invitee.
        CallModel signal = new CallModel();
        signal.action = action;
        signal.callId = callId;
        signal.invitedList = Collections.singletonList(ME);
        V2TIMManager bob = V2TIMManager.as(BOB);
        bob.messageManager.sendMessage(bob.messageManager.createCustomMessage(signal.toBytes()), ME, null, 0, false, null, null);
        // idle() lets the app's listeners handle the signal before the caller asserts.
        idle();
    }

    /** The last call signal this user got from me. */
    private static CallModel lastSignalTo(String user) {
        AtomicReference<CallModel> got = new AtomicReference<>();
        // Only the newest message of the user's C2C history with ME is fetched and read
        // synchronously; with no history, messages.get(0) throws inside the callback.
        V2TIMManager.as(user).messageManager.getC2CHistoryMessageList(ME, 1, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                got.set(CallModel.convert2VideoCallData(messages.get(0)));
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        return got.get();
    }

    /** The texts shown in a list's rows. */
    private static List<String> shownTexts(RecyclerView list) {
        // Pending layout and filtering settle before the rows are read.
        idle();
        List<String> texts = new ArrayList<>();
        // Only direct TextView children of each row count, and only visible ones, in row order, so
        // hidden tags drop out.
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View view = row.getChildAt(j);
                if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
                    texts.add(((TextView) view).getText().toString());
                }
            }
        }
        return texts;
    }

    private static ConversationInfo conversationAt(RecyclerView list, int index) {
        // The index is into the app's ConversationListAdapter, not the wrapper adapter that the
        // SwipeRecyclerView holds.
        return ((ConversationListAdapter) ((SwipeRecyclerView) list).getOriginAdapter()).getItem(index);
    }

    /** Bob sends me a custom message with this JSON body. */
    private static void receive(String json) {
        // No idle here: callers open the chat afterwards, which runs pending work.
        V2TIMManager.as(BOB).messageManager.sendMessage(MessageInfoUtil.buildCustomMessage(json).getTimMessage(), ME, null, 0, false, null, null);
    }

    private ChatLayout openChatWithBob() {
        return openChatWithBob(this).findViewById(R.id.chat_layout);
    }

    /** The content of a received message's row (the avatar comes first). */
    private static View messageView(ChatLayout chat, int position) {
        // Child 1 skips the avatar of a received row.
        return ((ViewGroup) chat.getMessageLayout().findViewHolderForAdapterPosition(position).itemView).getChildAt(1);
    }
}
