package cn.pelvidor.ol.jobs;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.consts.URLConst;
import cn.pelvidor.ol.db.DaoHelper;
import cn.pelvidor.ol.dialog.TaSecretDialog;
import cn.pelvidor.ol.entities.VoiceRoomMsgEntity;
import cn.pelvidor.ol.service.VoiceRoomService;
import cn.pelvidor.ol.ui.activity.GiftActivity;
import cn.pelvidor.ol.ui.activity.InformUserActivity;
import cn.pelvidor.ol.ui.activity.treehole.MatchingPersonActivity;
import cn.pelvidor.ol.ui.activity.treehole.VoiceRoomActivity;

import com.tencent.imsdk.v2.V2TIMManager;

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
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tree hole: matching over the tree-hole socket and the anonymous voice room both users enter. */
public class VoiceRoomTest extends ScreenTestBase {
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
        ws.send("{\"businessKey\":10000,\"token\":\"" + token + "\"}");
        await(() -> peer.contains("{\"businessKey\":10000,\"code\":1}"));
        client.newCall(new Request.Builder().url(URLConst.baseHyUrl() + "app/match/tree/hole").header("x-authorize-token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"sex\":false}")).build()).execute().close();
        return ws;
    }

    private VoiceRoomActivity room;
    private VoiceRoomService service;
    private WebSocket ws;

    /** Ann asks to be matched with a girl while Bea waits: Ann opens the room and tells Bea to enter. */
    private void enterRoom() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        rn(0, map("hiid", me, "userSig", "sig" + me), (Object... a) -> { });
        MatchingPersonActivity.starActivity(main, 1);
        MatchingPersonActivity matching = started(MatchingPersonActivity.class);
        click(matching, R.id.mate_girl_rb);
        click(matching, R.id.mate_anonymity_mate_btn);
        await(() -> "匹配中".contentEquals(((android.widget.TextView) matching.findViewById(R.id.mate_describe_tv)).getText()));
        ws = peer(beaToken);

        room = await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next == null ? null : started(VoiceRoomActivity.class);
        });
        service = startedService(VoiceRoomService.class);
        JSONObject enter = new JSONObject(await(() -> peer.size() > 2 ? peer.get(2) : null));    // the peer is told to enter
        assertEquals(2, enter.getInt("type"));
        assertEquals(bea, enter.getString("toHiid"));
    }

    @Test
    public void matchedUsersBothEnterTheRoomAndItsGiftMessagesAreStored() throws Exception {
        enterRoom();
        click(room, R.id.voice_room_gift_ib);
        GiftActivity gift = started(GiftActivity.class);
        await(() -> gift.findViewById(R.id.gift_presented_tv).isEnabled());
        click(gift, R.id.gift_presented_tv);
        await(gift::isFinishing);
        returnTo(room, gift);
        List<VoiceRoomMsgEntity> stored = DaoHelper.getVoiceRoomMsgDao().loadAll();
        assertEquals(1, stored.size());
        assertEquals("玫瑰", stored.get(0).getName());
        ws.close(1000, null);
        service.onDestroy();                                   // as Android does once the room is left
    }

    @Test
    public void reportLeavesTheRoomForTheReportScreenKeepingTheCall() throws Exception {
        enterRoom();
        ShadowSettings.setCanDrawOverlays(true);
        click(room, R.id.page_right_tv);                        // "举报"
        assertEquals(bea, started(InformUserActivity.class).getIntent().getStringExtra("userId"));
        assertTrue(room.isFinishing());
        ws.close(1000, null);
        service.onDestroy();
    }

    @Test
    public void taHasASecretInviteJoinsTheWaitingInvitersRoom() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        rn(0, map("hiid", me, "userSig", "sig" + me), (Object... a) -> { });
        WebSocket ws = peer(beaToken);                // Bea waits for a match
        V2TIMManager.as("clj-4444444").messageManager.sendMessage(V2TIMManager.getMessageManager().createCustomMessage(
                ("{\"type\":8,\"uid\":\"" + bea + "\",\"headImg\":\"\",\"holdTime\":10}").getBytes()), me, null, 0, false, null, null);
        Dialog secret = await(() -> ShadowDialog.getLatestDialog() instanceof TaSecretDialog ? ShadowDialog.getLatestDialog() : null);
        secret.findViewById(R.id.dialog_receive_btn).performClick();
        started(MatchingPersonActivity.class);
        JSONObject match = new JSONObject(await(() -> peer.size() > 1 ? peer.get(1) : null));
        JSONObject room = new JSONObject(match.getString("content"));
        assertEquals(bea, room.getString("fromHiid"));           // the inviter opens the room, then tells the invitee
        ws.send(new JSONObject().put("businessKey", 20000).put("type", 2).put("content", room.getString("room"))
                .put("fromHiid", bea).put("toHiid", me).toString());
        VoiceRoomActivity joined = await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                ? null : started(VoiceRoomActivity.class));
        assertEquals(room.toString(), new JSONObject(joined.getIntent().getStringExtra("content")).toString());
        ws.close(1000, null);
    }
}
