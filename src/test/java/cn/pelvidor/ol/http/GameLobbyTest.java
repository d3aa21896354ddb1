package cn.pelvidor.ol.http;

import cn.pelvidor.ol.game.GameRoom;
import cn.pelvidor.ol.servers.Servers;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Game lobby: GameRoom looks up the lines (a signed GET), WSHelper connects to a line, logs in and asks for the
 * room list (CAWrl), which goes to JS as Native2RNNoti type 3.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLobbyTest extends ServerTestBase {

    @Test
    public void roomListReachesJs() throws Exception {
        actAs("3001", user("3001", "Ann", 1));
        // The room must exist before the line lookup so that the list sent to JS includes it.
        Servers.lobby().createRoom(2, 1207, "locked", 26, 6, "4321");
        AtomicReference<Integer> connected = new AtomicReference<>();
        GameRoom.requestLineRoomInfo(connected::set);
        // The callback gets 1 once the line is connected.
        assertEquals(1, (int) await(connected::get));
        ReadableArray rooms = rnEvent(3).getMap("data").getArray("roomList");
        ReadableMap room = null;
        // Keeps the last room numbered 1207. If none is found, room stays null and the next line
        // throws.
        for (int i = 0; i < rooms.size(); i++) {
            room = rooms.getMap(i).getInt("roomNumber") == 1207 ? rooms.getMap(i) : room;
        }
        assertEquals("locked", room.getString("roomName"));
        assertEquals(1, room.getInt("isLock"));
        assertEquals("谁是卧底", room.getString("gameName"));
    }
}
