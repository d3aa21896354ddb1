/*
 * Serves a websocket on each line's MockWebServer and replies with a command word followed by
 * JSON. A socket must log in with a known uniqueID before it can list or join rooms. A room on
 * another line is answered with a jump and noted in granted, and a later login on that line
 * carrying the room in R joins it directly. A joiner becomes a Player while the room is open and
 * not full, and a Viewer otherwise. online records each socket's line for the player counts in
 * lines.
 */
package cn.pelvidor.ol.servers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the game servers: the line lookup (GET URLConst.GAME_LINE_ROAD_URL + uniqueID, answered
 * by Api) and the game-lobby websocket of each line (the text protocol of http/WSHelper and
 * game/GameRoom: {"i"} login, CAWrl room list, JoinRoom with passwords, jump to the room's line,
 * AlertMsg). Rooms are made inside the games themselves; createRoom stands in for that.
 */
public class Lobby {
    public static class Room {
        final int no, line, gameId, max;
        final String name, password;
        int status;
        final List<String> players = new ArrayList<>();

        Room(int no, int line, int gameId, int max, String name, String password) {
            this.no = no;
            this.line = line;
            this.gameId = gameId;
            this.max = max;
            this.name = name;
            this.password = password == null ? "" : password;
        }
    }

    final Api api;
    final String host;
    final List<MockWebServer> lines;
    final Map<Integer, Room> rooms = new ConcurrentHashMap<>();
    final Map<String, Integer> granted = new ConcurrentHashMap<>();   // uniqueID -> room to enter after a jump
    final Map<WebSocket, Integer> online = new ConcurrentHashMap<>(); // socket -> line id

    Lobby(Api api, String host, MockWebServer... lines) {
        this.api = api;
        this.host = host;
        this.lines = Arrays.asList(lines);
        for (int i = 0; i < lines.length; i++) {
            int line = i + 1;
            lines[i].setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return new MockResponse().withWebSocketUpgrade(socket(line));
                }
            });
        }
    }

    /** Opens a room on a line (1-based), as a game does when a player creates one; an empty password leaves it open. */
    public Room createRoom(int line, int no, String name, int gameId, int max, String password) {
        Room r = new Room(no, line, gameId, max, name, password);
        rooms.put(no, r);
        return r;
    }

    /** The line list; the client connects to each IpPort's port minus 2000. */
    Map<String, Object> lines(String uniqueID) {
        List<Object> l = new ArrayList<>();
        boolean known = api.users.values().stream().anyMatch(u -> u.uniqueID.equals(uniqueID));
        for (int i = 0; known && i < lines.size(); i++) {
            int line = i + 1;
            l.add(Api.map("Id", line, "Name", "线路" + line, "IpPort", host + ":" + (lines.get(i).getPort() + 2000), "MaxPlayerNum", 500,
                    "NowPlayerNum", online.values().stream().filter(x -> x == line).count(), "GameArea", 1, "Server", "line" + line));
        }
        return Api.map("lineInfo", l);
    }

    WebSocketListener socket(int line) {
        return new WebSocketListener() {
            String uid;

            @Override
            public void onMessage(WebSocket ws, String text) {
                JsonObject m = JsonParser.parseString(text).getAsJsonObject();
                String c = Api.str(m, "c");
                if (m.has("i")) {
                    uid = Api.str(m, "i");
                    if (api.users.values().stream().noneMatch(u -> u.uniqueID.equals(uid))) {
                        ws.send("AlertMsg" + Api.GSON.toJson(Api.map("Msg", "账号不存在")));
                        ws.close(1000, "unknown user");
                        return;
                    }
                    online.put(ws, line);
                    Integer back = m.has("R") ? granted.remove(uid) : null;
                    for (Room r : rooms.values()) {
                        synchronized (r) {
                            r.players.remove(uid);
                        }
                    }
                    ws.send("Login" + Api.GSON.toJson(Api.map("i", uid, "l", line)));
                    if (back != null && back == Api.num(m, "R", 0) && rooms.get(back).line == line) {
                        join(ws, rooms.get(back));
                    }
                } else if (uid == null) {
                    ws.send("AlertMsg" + Api.GSON.toJson(Api.map("Msg", "请先登录")));
                } else if ("CAWrl".equals(c)) {
                    List<Object> r = new ArrayList<>();
                    for (Room room : rooms.values()) {
                        r.add(Api.map("k", Arrays.asList(room.no, room.name, room.password.isEmpty() ? 0 : 1, 0, room.max,
                                room.gameId, 0, 0, 0, room.status, room.players.size())));
                    }
                    ws.send("CAWrl" + Api.GSON.toJson(Api.map("r", r)));
                } else if ("JoinRoom".equals(c)) {
                    Room r = rooms.get(Api.num(m, "RoomId", 0));
                    String pwd = Api.str(m, "Password");
                    if (r == null) {
                        ws.send("AlertMsg" + Api.GSON.toJson(Api.map("Msg", "房间不存在")));
                    } else if (!r.password.isEmpty() && !r.password.equals(pwd)) {
                        ws.send("JoinRoom" + Api.GSON.toJson(Api.map("Msg", pwd == null ? "NeedPassword" : "InvalidPassword")));
                    } else if (r.line != line) {
                        granted.put(uid, r.no);
                        ws.send("jump" + Api.GSON.toJson(Api.map("l", r.line)));
                    } else {
                        join(ws, r);
                    }
                }
            }

            void join(WebSocket ws, Room r) {
                String as;
                synchronized (r) {
                    as = r.status == 0 && r.players.size() < r.max ? "Player" : "Viewer";
                    if (as.equals("Player")) {
                        r.players.add(uid);
                    }
                }
                ws.send("JoinRoom" + Api.GSON.toJson(Api.map("Msg", as, "pwd", r.password)));
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                online.remove(ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, okhttp3.Response response) {
                online.remove(ws);
            }
        };
    }
}
