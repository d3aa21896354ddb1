/*
 * Drives the chat-settings, reminder and report screens through real activities and the IM
 * manager. Helpers from JobTestBase send messages as Bob, open screens and pick dialog entries.
 * Settings rows are found by adapter position in the settings RecyclerView. Most tests open a chat
 * with Bob, open its settings from the title bar button and act, then check which activities
 * finished, what toast showed, and what the IM side now holds.
 */
package cn.pelvidor.ol.jobs;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.activity.ChatActivity;
import cn.pelvidor.ol.ui.activity.ChatSettingActivity;
import cn.pelvidor.ol.ui.activity.InformPersonInfoActivity;
import cn.pelvidor.ol.ui.activity.InformUserActivity;
import cn.pelvidor.ol.ui.activity.NewMessageRemindActivity;
import cn.pelvidor.ol.ui.activity.SettingRemarkActivity;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat settings and reports.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingTest extends JobTestBase {

    @Test
    public void turningNotificationsOffStopsTheBackgroundNotification() {
        // rn2Native type 2 with 7 opens the new-message reminder screen, whose notify switch is
        // used below.
        rn2Native(2, 7);
        CheckBox notice = next(NewMessageRemindActivity.class).findViewById(R.id.new_message_notify_include).findViewById(R.id.item_switch_cb);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        background(true);
        bobSends("one");
        // With the app in the background, Bob's first message posts one notification.
        assertEquals(1, shadowOf(manager).size());
        background(false);
        // The switch is flipped while the app is in the foreground; afterwards Bob's second
        // message must leave the count at one.
        notice.performClick();
        background(true);
        bobSends("two");
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void aNewUsersFirstMessageBuzzesWhenNoChatIsOpen() {
        rn2Native(0, map("hiid", ME, "userSig", "sig"));   // the IM login reads the reminder settings the server imported
        rotate();                                           // a turned screen leaves the app in the foreground
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        bobSends("one");
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void clearingTheHistoryDeletesTheConversationAndClosesTheChat() {
        bobSends("hi");
        ChatActivity chat = openChatWithBob(this);
        ChatSettingActivity setting = settingsOf(chat);
        row(setting, 5).performClick(); // 清空聊天记录
        pickInBottomDialog(1);          // 取消 changes nothing
        assertFalse(setting.isFinishing() || chat.isFinishing());
        assertNull(toast());
        row(setting, 5).performClick();
        // Entry 0 confirms the clear; both activities must then be finishing, and IM must hold no
        // conversation with Bob.
        pickInBottomDialog(0);
        assertClosedWithoutConversation(chat, setting);
    }

    @Test
    public void deletingTheFriendClosesTheChatAndDropsTheConversation() throws Exception {
        bobSends("hi");
        ChatActivity chat = openChatWithBob(this);
        ChatSettingActivity setting = settingsOf(chat);
        setting.findViewById(R.id.del_friend_btn).performClick();
        // The delete asks for confirmation first; await then idles the main looper until
        // isFinishing turns true, instead of checking at once.
        dialog().findViewById(R.id.dialog_confirm_btn).performClick();
        await(setting::isFinishing);
        assertClosedWithoutConversation(chat, setting);
    }

    @Test
    public void theBlacklistSwitchPutsTheFriendOnTheBlacklist() throws Exception {
        ChatSettingActivity setting = settingsOf(openChatWithBob(this));
        row(setting, 4).findViewById(R.id.item_switch_cb).performClick(); // 加入黑名单
        // Waits until the latest toast reads the success text; toast() is called again for the
        // return value, so that toast must still be the latest one at that point.
        assertEquals("设置成功", await(() -> "设置成功".equals(toast()) ? toast() : null));
        List<String> blacks = new ArrayList<>();
        V2TIMManager.getFriendshipManager().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> list) {
                list.forEach(info -> blacks.add(info.getUserID()));
            }

            @Override
            public void onError(int code, String desc) {
                fail(desc);
            }
        });
        // blacks is a plain list read right after getBlackList, so this assertion holds only if
        // the callback has already run; Bob must be the only entry.
        assertEquals(Collections.singletonList(BOB), blacks);
    }

    @Test
    public void aRemarkSetInTheSettingsStaysWithTheFriend() {
        ChatActivity chat = openChatWithBob(this);
        ChatSettingActivity setting = settingsOf(chat);
        row(setting, 0).performClick(); // 设置备注
        SettingRemarkActivity remark = next(SettingRemarkActivity.class);
        ((EditText) remark.findViewById(R.id.setting_remark_et)).setText("Bobby");
        remark.findViewById(R.id.page_right_tv).performClick();
        // Robolectric does not deliver activity results by itself, so the remark screen's result
        // code and intent are handed to the settings screen here.
        shadowOf(setting).receiveResult(remark.getIntent(), shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertEquals("Bobby", ((TextView) row(setting, 0).findViewById(R.id.item_arrow_tv)).getText().toString());
        ChatSettingActivity.startActivity(chat, 1, BOB); // opened again, the row reads the remark back from IM
        assertEquals("Bobby", ((TextView) row(next(ChatSettingActivity.class), 0).findViewById(R.id.item_arrow_tv)).getText().toString());
    }

    @Test
    public void theOwnerQuittingTheGroupHandsItToAMemberOrDismissesItWhenAlone() throws Exception {
        V2TIMCreateGroupMemberInfo bob = new V2TIMCreateGroupMemberInfo();
        bob.setUserID(BOB);
        // g1 has Bob as a member besides the owner; g2 has only the owner.
        ownerQuits("g1", Collections.singletonList(bob));
        ownerQuits("g2", Collections.emptyList());
        V2TIMManager.as(BOB).groupManager.getGroupsInfo(Arrays.asList("g1", "g2"), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                // results.get(0) is taken to be g1: it must now belong to Bob, who is its sole
                // member.
                assertEquals(BOB, results.get(0).getGroupInfo().getOwner());
                assertEquals(1, results.get(0).getGroupInfo().getMemberCount());
                assertNotEquals(0, results.get(1).getResultCode()); // g2 is gone
            }

            @Override
            public void onError(int code, String desc) {
                fail(desc);
            }
        });
    }

    /**
     * Creates the group as the signed-in user, opens its chat from the main activity, and quits
     * the group from the settings screen. The confirm dialog is required, and quitting must finish
     * the chat as well as the settings screen.
     */
    private void ownerQuits(String groupID, List<V2TIMCreateGroupMemberInfo> members) throws Exception {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupID(groupID);
        info.setGroupName("G");
        V2TIMManager.getGroupManager().createGroup(info, members, null);
        ChatActivity.startActivity(main, ChatActivity.getGroupInfo(groupID, "G"));
        ChatActivity chat = next(ChatActivity.class);
        ChatSettingActivity setting = settingsOf(chat);
        setting.findViewById(R.id.del_friend_btn).performClick(); // 退出群聊
        dialog().findViewById(R.id.dialog_confirm_btn).performClick();
        await(setting::isFinishing);
        assertTrue(chat.isFinishing());
    }

    private ChatSettingActivity settingsOf(ChatActivity chat) {
        chat.findViewById(R.id.page_right_ib).performClick();
        return next(ChatSettingActivity.class);
    }

    private static View row(ChatSettingActivity setting, int position) {
        RecyclerView rows = setting.findViewById(R.id.chat_setting_recycler_view);
        // A RecyclerView only binds holders for laid-out positions, so the row is scrolled to and
        // the list is laid out at 1000 by 3000 before findViewHolderForAdapterPosition, which
        // otherwise returns null.
        rows.scrollToPosition(position);
        // measure(0, 0) passes UNSPECIFIED specs of size 0, letting the list take whatever size
        // its content asks for.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertClosedWithoutConversation(ChatActivity chat, ChatSettingActivity setting) {
        assertTrue(chat.isFinishing() && setting.isFinishing());
        V2TIMManager.getConversationManager().getConversation(BOB, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation conversation) {
                // A null conversation means IM no longer holds one with Bob.
                assertNull(conversation);
            }

            @Override
            public void onError(int code, String desc) {
                fail(desc);
            }
        });
    }

    @Test
    public void reportWithNoReasonIsRefused() {
        // Type 2 with 5 and Bob's hiid opens the report screen for Bob; its chat entry leads to
        // the reason form.
        rn2Native(2, 5, "hiid", BOB);
        next(InformUserActivity.class).findViewById(R.id.inform_user_chat_tv).performClick();
        InformPersonInfoActivity inform = next(InformPersonInfoActivity.class);
        inform.findViewById(R.id.inform_person_submit_btn).performClick();
        // Submitting with no reason picked only shows this toast, and the form stays open.
        assertEquals("请选择举报原因", toast());
        assertFalse(inform.isFinishing());
    }
}
