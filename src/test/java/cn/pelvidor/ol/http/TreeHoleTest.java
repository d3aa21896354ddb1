/*
 * Pairs two users through tree-hole matching: Ann uses the app's TreeHoleWSHelper and
 * TreeHoleLoader, and Bea uses a bare OkHttp socket and POST. Each side logs in on its socket and
 * waits for the login reply before asking to match. Each socket's messages are collected in order
 * into a synchronized list, so list indexes mark the sequence of server pushes. Ann then enters
 * the room through the helper, and the test checks that Bea receives it.
 */
package cn.pelvidor.ol.http;

import cn.pelvidor.ol.consts.URLConst;
import cn.pelvidor.ol.http.loader.TreeHoleLoader;
import cn.pelvidor.ol.http.websocket.TreeHoleWSHelper;
import cn.pelvidor.ol.http.ws.WSStatusListener;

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
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Tree-hole matching: the app (TreeHoleWSHelper + TreeHoleLoader) and a second phone (a plain client) wait, are
 * paired into one room, and the room owner's "enter the room" reaches the other.
 */
@RunWith(RobolectricTestRunner.class)
public class TreeHoleTest extends ServerTestBase {

    @Test
    public void twoWaitingUsersArePairedIntoOneRoom() throws Exception {
        String ann = user("4001", "Ann", 0), bea = user("4002", "Bea", 1);
        actAs("4001", ann);
        List<String> mine = Collections.synchronizedList(new ArrayList<>()), hers = Collections.synchronizedList(new ArrayList<>());
        TreeHoleWSHelper helper = TreeHoleWSHelper.getInstance();
        helper.setWsStatusListener(new WSStatusListener() {
            @Override
            public void onMessage(String text) {
                mine.add(text);
            }
        });
        helper.startConnect();
        // contains returns a Boolean, and await keeps looping while the value is FALSE, so this
        // waits for the login reply.
        await(() -> mine.contains("{\"businessKey\":10000,\"code\":1}"));
        call(new TreeHoleLoader().startMatching("{\"sex\":true}"));

        OkHttpClient other = new OkHttpClient();
        WebSocket ws = other.newWebSocket(new Request.Builder().url(URLConst.treeHoleWSUrl()).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                hers.add(text);
            }
        });
        ws.send("{\"businessKey\":10000,\"token\":\"" + bea + "\"}");
        await(() -> hers.contains("{\"businessKey\":10000,\"code\":1}"));
        // Bea's body carries sex false against Ann's true. The call runs synchronously, and its
        // response is closed at once because only the server-side effect is used.
        other.newCall(new Request.Builder().url(URLConst.baseHyUrl() + "app/match/tree/hole").header("x-authorize-token", bea)
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"sex\":false}")).build()).execute().close();

        // Index 0 is Ann's login reply, so the match push is her second message; its content field
        // is itself a JSON string.
        JSONObject match = new JSONObject(await(() -> mine.size() > 1 ? mine.get(1) : null));
        JSONObject room = new JSONObject(match.getString("content"));
        assertEquals(1, match.getInt("type"));
        assertEquals("4001", room.getString("fromHiid"));
        assertEquals("4002", room.getString("toHiid"));
        assertTrue(helper.enterRoom("4002", room.getString("room")));
        // Bea's third message is taken as the enter notice, which carries type 2 and the room id.
        JSONObject enter = new JSONObject(await(() -> hers.size() > 2 ? hers.get(2) : null));
        assertEquals(2, enter.getInt("type"));
        assertEquals(room.getString("room"), enter.getString("content"));
        ws.close(1000, null);
        // TreeHoleWSHelper is a single shared instance from getInstance, so its connection is
        // stopped here.
        helper.stopConnect();
    }
}
