/*
 * Exercises groups and QR codes through the real screens, on top of the friends and IM users from
 * SocialTestBase. The flows are: creating a group from picked friends, inviting or removing
 * members from the group settings grid, joining through an invitation card or a scanned group code
 * pending the owner, and scanning saved or foreign QR images. Every scan goes through
 * ScanQRActivity's album pick: the bitmap is written to a temp PNG and handed back as the picked
 * picture. Screens started for a result are built by the test from the captured intent, and their
 * result is passed back with receiveResult. Native graphics mode gives bitmaps real pixels for
 * encoding and decoding codes.
 */
package cn.pelvidor.ol.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.R;
import cn.pelvidor.ol.rn.module.BaseReactModule;
import cn.pelvidor.ol.ui.activity.ChatActivity;
import cn.pelvidor.ol.ui.activity.ChatSettingActivity;
import cn.pelvidor.ol.ui.activity.CreateGroupActivity;
import cn.pelvidor.ol.ui.activity.GroupInviteActivity;
import cn.pelvidor.ol.ui.activity.MyGroupActivity;
import cn.pelvidor.ol.ui.activity.MyQRActivity;
import cn.pelvidor.ol.ui.activity.ProfileActivity;
import cn.pelvidor.ol.ui.activity.ScanQRActivity;
import cn.pelvidor.ol.widget.CustomRecyclerView;
import cn.pelvidor.ol.zxing.QRCodeEncoder;

import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Group jobs and QR jobs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupsQRTest extends SocialTestBase {

    @Test
    public void aCreatedGroupAppearsInMyGroups() throws Exception {
        // Two friends give the picker two rows. The wait on at least two children makes sure both
        // rows are laid out before they are clicked.
        befriend("Ann");
        befriend("Bob");
        CreateGroupActivity.startActivity(MainApplication.getInstance());
        CreateGroupActivity create = (CreateGroupActivity) next();
        RecyclerView rows = ((CustomRecyclerView) create.findViewById(R.id.create_group_content_fl).findViewById(R.id.recycler_view)).getRecyclerView();
        await(() -> rows.getChildCount() >= 2);
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        // The right header button creates the group, and the chat of the new group is expected to
        // open.
        create.findViewById(R.id.page_right_tv).performClick();
        Intent chat = await(() -> shadowOf(create).getNextStartedActivity());
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        MyGroupActivity.startActivity(MainApplication.getInstance());
        Activity groups = next();
        View list = groups.findViewById(R.id.my_group_content_fl);
        // The row shows the members' names joined with a comma and a count of 3, which includes
        // the creator. The wait returns the row texts once any appear.
        assertEquals(Collections.singletonList("Ann,Bob(3)"), await(() -> texts(list).isEmpty() ? null : texts(list)));
    }

    @Test
    public void theOwnerInvitesAFriendFromTheGroupSettings() throws Exception {
        // The current user owns the group and Ann is its member. Bob is befriended afterwards so
        // that he can be invited.
        ChatSettingActivity settings = groupSettings(V2TIMManager.getInstance(), befriend("Ann"));
        befriend("Bob");
        // Cell 2 is the "+" after Me and Ann. After the invite, the grid has five cells: three
        // members, "+" and "-".
        memberScreen(settings, 2, "Bob");
        assertEquals("邀请成功", toast());
        RecyclerView grid = settings.findViewById(R.id.chat_setting_group_member_recycler_view);
        await(() -> grid.getChildCount() == 5);
        assertEquals(Arrays.asList("Me", "Ann", "Bob"), texts(grid));
    }

    @Test
    public void aMemberInvitesAFriendWithAnInvitationCard() throws Exception {
        String bob = befriend("Bob");
        // Here Ann owns the group and the current user is only a member. The invite is expected to
        // reach Bob as a card message carrying the group's id.
        ChatSettingActivity settings = groupSettings(V2TIMManager.as(befriend("Ann")), me);
        memberScreen(settings, 2, "Bob");
        MessageInfo card = lastMessage(bob, me);
        assertEquals("[群邀请]", card.getExtra());
        assertEquals(settings.getIntent().getStringExtra("userId"), card.getMsgCustom().groupId);
    }

    @Test
    public void theOwnerRemovesAMemberFromTheGroupSettings() throws Exception {
        ChatSettingActivity settings = groupSettings(V2TIMManager.getInstance(), befriend("Ann"), befriend("Bob"));
        // With Me, Ann, Bob, "+" and "-", the minus is cell 4. Removing Ann leaves four cells.
        memberScreen(settings, 4, "Ann");
        RecyclerView grid = settings.findViewById(R.id.chat_setting_group_member_recycler_view);
        await(() -> grid.getChildCount() == 4);
        assertEquals(Arrays.asList("Me", "Bob"), texts(grid));
    }

    /** The settings of a group of this owner's with these members. */
    private ChatSettingActivity groupSettings(V2TIMManager owner, String... memberIds) throws Exception {
        // The group id goes in the userId extra, with enterActivityFlag 2. The card assertions
        // compare against that same extra.
        ChatSettingActivity settings = open(ChatSettingActivity.class, new Intent(MainApplication.getInstance(), ChatSettingActivity.class)
                .putExtra("enterActivityFlag", 2).putExtra("userId", hikers(owner, V2TIMGroupInfo.V2TIM_GROUP_ADD_ANY, memberIds)));
        RecyclerView grid = settings.findViewById(R.id.chat_setting_group_member_recycler_view);
        await(() -> grid.getChildCount() >= memberIds.length + 2);   // owner, members, "+" (and the owner's "-")
        return settings;
    }

    /** Taps the grid's "+" or "-" cell, picks the named user there and hands the result back to the settings. */
    private static void memberScreen(ChatSettingActivity settings, int cell, String name) throws Exception {
        ((RecyclerView) settings.findViewById(R.id.chat_setting_group_member_recycler_view)).getChildAt(cell).performClick();
        // Robolectric records the start instead of launching it, so the test builds the picker
        // from the captured intent.
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        CreateGroupActivity screen = open(CreateGroupActivity.class, intent);
        RecyclerView rows = ((CustomRecyclerView) screen.findViewById(R.id.create_group_content_fl).findViewById(R.id.recycler_view)).getRecyclerView();
        await(() -> texts(rows).contains(name));
        // The row is picked by its text, so its position in the picker does not matter.
        rows.getChildAt(texts(rows).indexOf(name)).performClick();
        screen.findViewById(R.id.page_right_tv).performClick();
        await(screen::isFinishing);
        // Only the picker's result code is forwarded, with no data. Callers then wait for the grid
        // to change.
        shadowOf(settings).receiveResult(intent, shadowOf(screen).getResultCode(), null);
    }

    @Test
    public void aSavedUserQROpensThatUsersProfile() throws Exception {
        rn2Native(2, 0, null);   // a user without an avatar
        MyQRActivity mine = (MyQRActivity) next();
        // qr waits until the code bitmap is drawn, so the save menu has an image to write.
        qr(mine);
        shadowOf(MainApplication.getInstance()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mine.findViewById(R.id.page_right_ib).performClick();
        ((ListView) dialog().findViewById(R.id.dialog_bottom_lv)).performItemClick(null, 0, 0);   // 保存二维码
        // The text after the toast's five-character prefix is the saved file's path. The reset
        // clears this toast so the scan's later toast check does not see it.
        String saved = await(() -> toast() != null && toast().startsWith("保存成功：") ? toast().substring(5) : null);
        ShadowToast.reset();
        scan(BitmapFactory.decodeStream(new java.io.FileInputStream(saved)));
        // A user code opens ProfileActivity, and the id read from it is the current user's own,
        // left in mHiId.
        assertEquals(ProfileActivity.class.getName(), shadowOf(MainApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(me, BaseReactModule.mHiId);
    }

    @Test
    public void anInvitationCardJoinsTheGroupPendingTheOwner() throws Exception {
        String ann = befriend("Ann");
        shadowOf(MainApplication.getInstance()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        ChatActivity.startActivity(MainApplication.getInstance(), ChatActivity.getC2CInfo(ann, "Ann"));
        Activity chat = next();
        com.tencent.qcloud.tim.uikit.modules.message.MessageCustom card = new com.tencent.qcloud.tim.uikit.modules.message.MessageCustom();
        // The card is built by hand: type 3 with a group of Ann's that needs approval to join.
        card.type = 3;
        card.groupId = hikers(V2TIMManager.as(ann), V2TIMGroupInfo.V2TIM_GROUP_ADD_AUTH);
        // creatTime is in seconds, which makes this a card created just now.
        card.creatTime = System.currentTimeMillis() / 1000;
        // The last argument is 1 on the invitee's side. The approval test uses 2 for the owner's
        // join notice.
        GroupInviteActivity.startActivity(chat, card, 1);
        Activity invite = next();
        View screen = invite.getWindow().getDecorView();
        await(() -> texts(screen).contains("立即加入"));
        invite.findViewById(R.id.group_invite_agree_btn).performClick();
        await(() -> texts(screen).contains("等待群主审核"));
        MessageInfo notice = lastMessage(ann, card.groupId);   // the owner's approval notice, in the group's chat
        assertEquals(MessageInfo.MSG_TYPE_TIPS, notice.getMsgType());
        assertEquals("[入群申请]", notice.getExtra());
        // The notice names the current user as toId with joinType 1, which is what the owner later
        // acts on.
        assertEquals(me, notice.getMsgCustom().getToId());
        assertEquals(1, notice.getMsgCustom().getJoinType());
    }

    @Test
    public void theOwnerApprovesAnInvitedUserFromTheJoinNotice() throws Exception {
        // The current user owns a group that needs approval, and Ann applies to it with joinGroup.
        String ann = befriend("Ann"), group = hikers(V2TIMManager.as(me), V2TIMGroupInfo.V2TIM_GROUP_ADD_AUTH);
        V2TIMManager.as(ann).joinGroup(group, "", null);
        com.tencent.qcloud.tim.uikit.modules.message.MessageCustom notice = new com.tencent.qcloud.tim.uikit.modules.message.MessageCustom();
        notice.groupId = group;
        // toId is set by reflection so the notice points at Ann's application.
        org.robolectric.util.ReflectionHelpers.setField(notice, "toId", ann);
        // Any started activity serves as the caller here.
        GroupInviteActivity.startActivity(open(Activity.class, new Intent()), notice, 2);
        Activity invite = next();
        invite.findViewById(R.id.group_invite_agree_btn).performClick();
        await(invite::isFinishing);
        // A one-element array lets the anonymous callback store the count. The assert reads it
        // right after the call, so the callback must have run by then.
        int[] joined = new int[1];
        V2TIMManager.as(ann).groupManager.getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> groups) {
                joined[0] = groups.size();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        assertEquals(1, joined[0]);
    }

    @Test
    public void aScannedGroupQRAppliesToJoinTheGroup() throws Exception {
        String ann = befriend("Ann");
        // An array, so the callback below can overwrite the slot with the applicant's id.
        String[] group = {hikers(V2TIMManager.as(ann), V2TIMGroupInfo.V2TIM_GROUP_ADD_AUTH)};
        Bundle bundle = new Bundle();
        bundle.putString("qrContent", group[0]);
        bundle.putString("groupName", "Hikers");
        bundle.putStringArrayList("groupFace", new ArrayList<>());
        // Mode 2 shows Ann's group as a QR, and its bitmap is scanned next.
        MyQRActivity.startActivity(MainApplication.getInstance(), bundle, 2);
        scan(qr((MyQRActivity) next()));
        Activity invite = next();
        assertEquals(GroupInviteActivity.class, invite.getClass());
        invite.findViewById(R.id.group_invite_agree_btn).performClick();
        assertEquals("申请成功", await(SocialTestBase::toast));
        V2TIMManager.as(ann).groupManager.getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onSuccess(V2TIMGroupApplicationResult result) {
                group[0] = result.getGroupApplicationList().get(0).getFromUser();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        // The first entry in Ann's application list names the current user as the applicant.
        assertEquals(me, group[0]);
    }

    @Test
    public void anUnknownQRIsRejected() throws Exception {
        // Plain text and a brace string that is not JSON both get the same error toast. The reset
        // between the two scans makes the second wait see a new toast.
        scan(QRCodeEncoder.syncEncodeQRCode("hello", 400, Color.BLACK, null));
        assertEquals("识别的数据有误", await(SocialTestBase::toast));
        ShadowToast.reset();
        scan(QRCodeEncoder.syncEncodeQRCode("{type}", 400, Color.BLACK, null)); // shaped like the app's codes, not JSON
        assertEquals("识别的数据有误", await(SocialTestBase::toast));
    }

    private static Bitmap qr(MyQRActivity activity) throws Exception {
        ImageView qr = activity.findViewById(R.id.my_qr_iv);
        // A BitmapDrawable on the image view means the code has been drawn. Until then the lambda
        // yields null and the wait continues.
        return await(() -> qr.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) qr.getDrawable()).getBitmap() : null);
    }

    private static File png(Bitmap bitmap) throws Exception {
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect. The pixels are written
            // exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Scan (rn2Native 2/1), then pick the code's picture from the album. */
    private static void scan(Bitmap code) throws Exception {
        File file = png(code);
        rn2Native(2, 1, null);
        ScanQRActivity scan = (ScanQRActivity) next();
        // The right header button opens the album picker. The result comes back with the PNG's
        // file Uri as if the user had chosen it.
        scan.findViewById(R.id.page_right_tv).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Ends when the scan screen closes after reading a code, or when an error toast appears.
        await(() -> scan.isFinishing() || toast() != null);
    }
}
