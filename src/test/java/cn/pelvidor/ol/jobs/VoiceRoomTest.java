/*
 * Plays a tree-hole voice room between two users. Ann works the app's screens; Bea is only an
 * OkHttp socket on the tree-hole URL and a TRTCCloud instance of her own. enterRoom matches the
 * two and brings both into one room. The tests then exchange custom TRTC messages for gifts and
 * identity, shrink the room to a floating bubble, leave it to report, or join the room through an
 * invite. peer and beaGot collect what Bea receives, in arrival order, and tests read them by
 * index. leaveRoom tidies up after each test.
 */
package cn.pelvidor.ol.jobs;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.consts.URLConst;
import cn.pelvidor.ol.db.DaoHelper;
import cn.pelvidor.ol.dialog.TaSecretDialog;
import cn.pelvidor.ol.entities.VoiceRoomMsgEntity;
import cn.pelvidor.ol.http.loader.FriendLoader;
import cn.pelvidor.ol.servers.Servers;
import cn.pelvidor.ol.service.VoiceRoomService;
import cn.pelvidor.ol.ui.activity.GiftActivity;
import cn.pelvidor.ol.ui.activity.GiftPlayActivity;
import cn.pelvidor.ol.ui.activity.InformUserActivity;
import cn.pelvidor.ol.ui.activity.ProfileActivity;
import cn.pelvidor.ol.ui.activity.treehole.MatchingPersonActivity;
import cn.pelvidor.ol.ui.activity.treehole.VoiceRoomActivity;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.component.VoiceFloatingView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tree hole: matching over the tree-hole socket and the anonymous voice room both users enter. */
public class VoiceRoomTest extends ScreenTestBase {
    /**
     * Synchronized because OkHttp's listener thread adds to the list while the test thread reads
     * it. Index 0 holds the login answer.
     */
    private final List<String> peer = Collections.synchronizedList(new ArrayList<>());

    /** The other phone: a plain socket client signed in as Bea who asks the server to match her too. */
    private WebSocket peer(String token) throws Exception {
        OkHttpClient client = new OkHttpClient();
        WebSocket ws = client.newWebSocket(new Request.Builder().url(URLConst.treeHoleWSUrl()).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                peer.add(text);
            }
        });
        // Signs the socket in and waits for the code 1 answer, so the server knows Bea's socket
        // before her match request arrives.
        ws.send("{\"businessKey\":10000,\"token\":\"" + token + "\"}");
        await(() -> peer.contains("{\"businessKey\":10000,\"code\":1}"));
        // The match request only matters for its effect on the server, so the response is closed
        // without being read.
        client.newCall(new Request.Builder().url(URLConst.baseHyUrl() + "app/match/tree/hole").header("x-authorize-token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"sex\":false}")).build()).execute().close();
        return ws;
    }

    private VoiceRoomActivity room;
    private VoiceRoomService service;
    /**
     * Set in enterRoom before service is, so whenever service is non-null this socket is too.
     */
    private WebSocket ws;
    /** Bea's phone in the TRTC room, and the custom messages it got. */
    private TRTCCloud beaRoom;
    /**
     * Synchronized for the same reason as peer: TRTC listener calls may come from another thread.
     */
    private final List<String> beaGot = Collections.synchronizedList(new ArrayList<>());

    /**
     * Ann asks to be matched with a girl, then Bea asks too: Ann, who waited longer, opens the room and tells Bea to
     * enter, and Bea's phone joins the TRTC room.
     */
    private void enterRoom() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Type 0 logs Ann into IM with her hiid and a signature; the callback is ignored.
        rn(0, map("hiid", me, "userSig", "sig" + me), (Object... a) -> { });
        MatchingPersonActivity.starActivity(main, 1);
        MatchingPersonActivity matching = started(MatchingPersonActivity.class);
        click(matching, R.id.mate_girl_rb);
        click(matching, R.id.mate_anonymity_mate_btn);
        // The status text changes once the match request is pending.
        await(() -> "匹配中".contentEquals(((android.widget.TextView) matching.findViewById(R.id.mate_describe_tv)).getText()));
        // The server must have Ann waiting before Bea asks, which makes Ann the one who waited
        // longer.
        await(() -> Servers.api().matching(me));              // Ann waits longer, so she opens the room
        ws = peer(beaToken);

        // peekNextStartedActivity is checked first because started asserts that something was
        // started; this lets await retry until the app starts the room.
        room = await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next == null ? null : started(VoiceRoomActivity.class);
        });
        service = startedService(VoiceRoomService.class);
        // The third message Bea's socket receives is the instruction to enter, addressed to her
        // hiid and naming the room in content.
        JSONObject enter = new JSONObject(await(() -> peer.size() > 2 ? peer.get(2) : null));    // the peer is told to enter
        assertEquals(2, enter.getInt("type"));
        assertEquals(bea, enter.getString("toHiid"));
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();        // and so she does
        // Uses the app's own im_app_id resource, so Bea joins under the same app id as Ann.
        params.sdkAppId = Integer.parseInt(room.getString(R.string.im_app_id));
        params.userId = bea;
        params.strRoomId = enter.getString("content");
        // TRTCCloud.as(bea) gives Bea an instance separate from the one the app uses, so messages
        // pass between two parties.
        beaRoom = TRTCCloud.as(bea);
        beaRoom.setListener(new TRTCCloudListener() {
            @Override
            public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
                beaGot.add(new String(message));
            }
        });
        beaRoom.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL);
        idle();
    }

    @After
    public void leaveRoom() {
        if (service != null) {
            ws.close(1000, null);
            service.onDestroy();                               // as Android does once the room is left
        }
        TRTCCloud.reset();
    }

    /** The button of one of the two cards in the room. */
    private View card(int card, int id) {
        // Both cards use the same child ids, so the card is found first and the button is looked
        // up inside it.
        return room.findViewById(card).findViewById(id);
    }

    @Test
    public void matchedUsersExchangeGiftsThenIMakeMyIdentityPublic() throws Exception {
        enterRoom();
        // With no gifts exchanged, the button only stores a hint message, which becomes the first
        // stored room message.
        card(R.id.voice_room_self_info, R.id.info_public_identity_btn).performClick();    // no gifts yet: a hint only
        assertEquals("双方互送任意礼物后才能公开身份哦~", DaoHelper.getVoiceRoomMsgDao().loadAll().get(0).getContent());
        click(room, R.id.voice_room_gift_ib);
        GiftActivity gift = started(GiftActivity.class);
        TextView chosen = gift.findViewById(R.id.gift_describe_tv);   // the gifts have come, the first one chosen
        // The describe text fills in once the gifts have loaded and the first one has been chosen.
        await(() -> chosen.length() > 0);
        click(gift, R.id.gift_presented_tv);
        // The gift screen must finish before its result can be handed back to the room.
        await(gift::isFinishing);
        returnTo(room, gift);
        started(GiftPlayActivity.class);                        // my gift plays for me
        String rose = await(() -> beaGot.isEmpty() ? null : beaGot.get(0));
        assertEquals("玫瑰", new JSONObject(rose).getString("name"));     // and reaches Bea
        // Bea sends the same gift JSON back with command id 10, the id used for every custom
        // message here.
        beaRoom.sendCustomCmdMsg(10, rose.getBytes(), true, true);       // she gives one back: it plays for me
        assertTrue(started(GiftPlayActivity.class).getIntent().getStringExtra("svgaUrl").endsWith(".svga"));
        List<VoiceRoomMsgEntity> stored = DaoHelper.getVoiceRoomMsgDao().loadAll();
        // Three messages are stored: the hint, my gift and her gift, and the third one comes from
        // Bea.
        assertEquals(3, stored.size());
        assertEquals(bea, stored.get(2).getFromId());

        card(R.id.voice_room_self_info, R.id.info_public_identity_btn).performClick();
        dialog().findViewById(R.id.dialog_confirm_btn).performClick();
        // The second message Bea gets is type 10, carrying my id as the public identity.
        JSONObject shown = new JSONObject(await(() -> beaGot.size() > 1 ? beaGot.get(1) : null));
        assertEquals(10, shown.getInt("type"));
        assertEquals(me, shown.getString("publicId"));
    }

    @Test
    public void herPublicIdentityLetsMeAddHerAndOpenHerProfile() throws Exception {
        enterRoom();
        TextView name = (TextView) card(R.id.voice_room_opposite_info, R.id.info_name_tv);
        await(() -> "(身份未公开)".contentEquals(name.getText()));
        // Bea makes herself public with the same type 10 message that Ann sends in the test above.
        beaRoom.sendCustomCmdMsg(10, ("{\"type\":10,\"publicId\":\"" + bea + "\"}").getBytes(), true, true);
        await(() -> "Bea".contentEquals(name.getText()));
        card(R.id.voice_room_opposite_info, R.id.info_add_friend_btn).performClick();
        await(() -> "等待好友确认!".equals(toast()));
        // With overlays allowed, leaving the room for the profile keeps the call going.
        ShadowSettings.setCanDrawOverlays(true);
        card(R.id.voice_room_opposite_info, R.id.info_avatar_iv).performClick();      // her profile; the call goes on
        assertEquals("ID:" + bea, ((TextView) started(ProfileActivity.class).findViewById(R.id.profile_hiid_tv)).getText().toString());
        assertTrue(room.isFinishing());
        actAs(bea, beaToken);
        // Acting as Bea, accepting returns "true", which shows the request sent from the room
        // reached the server.
        assertEquals("true", call(new FriendLoader().verifyFriend("{\"hiid\":\"" + me + "\"}")));   // Bea got the request
    }

    @Test
    public void backArrowAsksForOverlaysThenShrinksTheRoomToABubbleThatReopensIt() throws Exception {
        enterRoom();
        // Without overlay permission, the back arrow shows a dialog whose confirm button leads to
        // the system overlay settings.
        ShadowSettings.setCanDrawOverlays(false);
        click(room, R.id.page_back_ib);
        dialog().findViewById(R.id.dialog_confirm_btn).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        click(room, R.id.page_back_ib);
        // The room finished on the back arrow; destroyFinished destroys it as Android would, while
        // the service keeps running.
        destroyFinished();
        assertFalse(shadowOf(service).isStoppedBySelf());                   // the call goes on
        VoiceFloatingView bubble = bubble();
        bubble.performClick();
        // Clicking the bubble reopens the room with the content the service kept, and the bubble
        // is removed.
        assertEquals(VoiceRoomService.mContent, started(VoiceRoomActivity.class).getIntent().getStringExtra("content"));
        assertNull(bubble());
    }

    /** The floating bubble on screen, if any. */
    private static VoiceFloatingView bubble() {
        // Windows are listed oldest first; the first bubble found is returned, or null if none is
        // on screen.
        for (View view : windows()) {
            if (view instanceof VoiceFloatingView) {
                return (VoiceFloatingView) view;
            }
        }
        return null;
    }

    @Test
    public void reportLeavesTheRoomForTheReportScreenKeepingTheCall() throws Exception {
        enterRoom();
        ShadowSettings.setCanDrawOverlays(true);
        click(room, R.id.page_right_tv);                        // "举报"
        // The report screen is opened for the other user in the room.
        assertEquals(bea, started(InformUserActivity.class).getIntent().getStringExtra("userId"));
        assertTrue(room.isFinishing());
    }

    @Test
    public void taHasASecretInviteJoinsTheWaitingInvitersRoom() throws Exception {
        // Sets up its own login and socket without enterRoom, so leaveRoom only resets TRTCCloud
        // here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        rn(0, map("hiid", me, "userSig", "sig" + me), (Object... a) -> { });
        // A local socket that shadows the field, so it is closed at the end of this test rather
        // than in leaveRoom.
        WebSocket ws = peer(beaToken);                // Bea waits for a match
        // The system IM account sends Ann a type 8 custom message naming Bea as the inviter.
        V2TIMManager.as("clj-4444444").messageManager.sendMessage(V2TIMManager.getMessageManager().createCustomMessage(
                ("{\"type\":8,\"uid\":\"" + bea + "\",\"headImg\":\"\",\"holdTime\":10}").getBytes()), me, null, 0, false, null, null);
        Dialog secret = await(() -> dialog() instanceof TaSecretDialog ? dialog() : null);
        secret.findViewById(R.id.dialog_receive_btn).performClick();
        started(MatchingPersonActivity.class);
        // Index 1 is the first message Bea gets after her login answer; its content is itself a
        // JSON string describing the room.
        JSONObject match = new JSONObject(await(() -> peer.size() > 1 ? peer.get(1) : null));
        JSONObject room = new JSONObject(match.getString("content"));
        assertEquals(bea, room.getString("fromHiid"));           // the inviter opens the room, then tells the invitee
        // Bea, as the inviter, tells Ann to enter with a type 2 message on the 20000 business key,
        // as the server would relay it.
        ws.send(new JSONObject().put("businessKey", 20000).put("type", 2).put("content", room.getString("room"))
                .put("fromHiid", bea).put("toHiid", me).toString());
        VoiceRoomActivity joined = await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                ? null : started(VoiceRoomActivity.class));
        // Both sides are parsed and reprinted so that the comparison does not depend on the
        // original formatting.
        assertEquals(room.toString(), new JSONObject(joined.getIntent().getStringExtra("content")).toString());
        ws.close(1000, null);
    }
}
