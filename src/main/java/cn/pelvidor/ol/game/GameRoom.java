/*
 * Runs the connection to the game lobby server and its room-list and join flow, all through static
 * state. requestLineRoomInfo gets the game list, either from GameListDao or from the network, then
 * fetches the server lines. It expands each line's ipPort into single addresses in mGameLineList
 * and opens a WebSocket to the first, moving to the next address after each failure. Text frames
 * from the server are handled by prefix in result: Login asks for rooms, CAWrl sends up to four
 * rooms to React Native, JoinRoom starts the game or asks for a password, and jump reconnects on
 * another line. The listener passed in hears 1 or 0 once and is then cleared.
 */
package cn.pelvidor.ol.game;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;

import cn.pelvidor.ol.db.optdao.GameListDao;
import cn.pelvidor.ol.dialog.InputDialog;
import cn.pelvidor.ol.entities.GameLineRoadEntity;
import cn.pelvidor.ol.entities.GameListEntity;
import cn.pelvidor.ol.http.WSHelper;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.GameLoader;
import cn.pelvidor.ol.http.ws.WSStatusListener;
import cn.pelvidor.ol.utils.HyUtil;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.utils.UserInfoUtil;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏房间流程
 */
public class GameRoom {

    static String TAG = "GameRoom";

    private static Activity mActivity;  //进入房间的Activity
    private static int mGameId;         //游戏id
    private static int mRoomId;         //房间号
    /**
     * Room entries from the last CAWrl reply, after the level filter; each entry's "k" array holds
     * the room number at index 0 and the game id at index 5, and searchRoom reads it.
     */
    private static JSONArray mRoomJA;
    /**
     * Line id from a jump message; while it is non-zero, onClosed reconnects instead of failing
     * and login adds the room id. requestLineRoomInfo and login reset it to 0.
     */
    private static int mJumpId;         //请求跳転游戏房间的线路
    /**
     * Position in mGameLineList of the address being tried; gameLine sets it to 0 and onFailure
     * advances it.
     */
    private static int mLineIndex;      //线路下标
    /**
     * One entry per address: a line whose ipPort is "A|B" becomes two entries with the same id and
     * name.
     */
    private static List<GameLineRoadEntity> mGameLineList;    //游戏线路
    public static List<GameListEntity> mGameList;
    //长连接结果回调 1成功 0失败
    private static GameLongConnectListener mConnectListener;

    /**
     * Entry point. The local game list is used when it has entries, otherwise it is fetched first;
     * either way the flow goes on with requestGameLineRoad(1). Clearing mJumpId makes a later
     * close report failure instead of reconnecting.
     */
    public static void requestLineRoomInfo(GameLongConnectListener listener) {
        mGameList = GameListDao.getAll();
        mConnectListener = listener;
        mJumpId = 0;
        if (ObjectUtils.isEmpty(mGameList)) {
            requestGameList();
        } else {
            requestGameLineRoad(1);
        }
    }

    //请求游戏列表
    private static void requestGameList() {
        // The line request starts only once mGameList is filled, since getRoomMap looks up game
        // names in it.
        new GameLoader().getGameList().subscribe(new ResultObserver<List<GameListEntity>>() {
            @Override
            public void onSuccess(List<GameListEntity> data) {
                mGameList = data;
                requestGameLineRoad(1);
            }

            @Override
            public void onFailure(int code, String message) {
                LogUtil.e(TAG, "获取游戏列表失败");
                connectFailure();
            }
        });
    }

    //请求游戏线路
    public static void requestGameLineRoad(int type) {
        // type is 1 for the first connection and 2 for a line switch after a jump message. Without
        // a unique id the lines can't be requested, so the listener is told 0 at once.
        String uniqueID = UserInfoUtil.getUniqueID();
        if (TextUtils.isEmpty(uniqueID)) {
            connectFailure();
            return;
        }
        new GameLoader().gameLineRoad(uniqueID)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        gameLine(responseBody, type);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        connectFailure();
                        LogUtil.e(TAG, "获取游戏线路失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reads the "lineInfo" array from the body. type 1 keeps every line and connects at once; type
     * 2 keeps only the line whose id equals mJumpId and closes the current socket, and onClosed
     * opens the new one. A null body, a missing array or a read or parse error reports failure.
     */
    private static void gameLine(ResponseBody responseBody, int type) {
        try {
            if (responseBody != null) {
                String string = new String(responseBody.bytes());
                JSONArray lineArray = new JSONObject(string).optJSONArray("lineInfo");
                LogUtil.i(TAG, "游戏线路数据-->flag=" + type + "  " + lineArray);
                if (lineArray != null) {
                    mLineIndex = 0;
                    List<GameLineRoadEntity> lineRoadEntities = GsonUtils.fromJson(lineArray.toString(), new TypeToken<List<GameLineRoadEntity>>() {
                    }.getType());
                    mGameLineList = new ArrayList<>();
                    for (GameLineRoadEntity lineRoadEntity : lineRoadEntities) {
                        //如果是从房间里重新连接服务器，只要跳転线路的线路
                        if (type == 2 && lineRoadEntity.getId() != mJumpId) {
                            continue;
                        }
                        // split takes a regex, so the pipe is escaped; "A|B" gives A then B, tried
                        // in that order.
                        String[] ipPortS = lineRoadEntity.getIpPort().split("\\|");
                        for (int j = 0; j < ipPortS.length; j++) {
                            GameLineRoadEntity entity = new GameLineRoadEntity();
                            entity.setIpPort(ipPortS[j]);
                            entity.setName(lineRoadEntity.getName());
                            entity.setId(lineRoadEntity.getId());
                            mGameLineList.add(entity);
                        }
                    }
                    if (type == 2) {
                        LogUtil.i(TAG, "切换房间 线路 id -->" + mJumpId);
                        for (GameLineRoadEntity entity : mGameLineList) {
                            LogUtil.i(TAG, "切换房间 线路-->" + entity.toString());
                        }
                        // The flag is set before stopConnect. The new connection is opened from
                        // onClosed, which still sees mJumpId above 0.
                        WSHelper.isChangeLine = true;
                        WSHelper.getInstance().stopConnect();
                    } else {
                        WSHelper.isChangeLine = false;
                        createConnection();
                    }
                } else {
                    connectFailure();
                }
            } else {
                connectFailure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            connectFailure();
        } catch (JSONException e) {
            e.printStackTrace();
            connectFailure();
        }
    }

    private static void createConnection() {
        // Fails once every address has been tried: with 3 entries, index 3 reports 0.
        // mGameLineList must already hold the list that gameLine built.
        if (mLineIndex > mGameLineList.size() - 1) {
            connectFailure();
            return;
        }
        GameLineRoadEntity entity = mGameLineList.get(mLineIndex);
        WSHelper instance = WSHelper.getInstance();
        // The listener is set again on each attempt so frames from this socket reach result.
        instance.setWsStatusListener(wsStatusListener);
        instance.startConnect(entity.getIpPort());
    }

    /**
     * Socket callbacks drive the rest of the flow: open sends login, text frames go to result, and
     * binary and closing frames only call the base class.
     */
    private static WSStatusListener wsStatusListener = new WSStatusListener() {
        @Override
        public void onOpen(Response response) {
            super.onOpen(response);
            //连接后发送登录消息
            login();
        }

        @Override
        public void onMessage(String text) {
            super.onMessage(text);
            result(text);
        }

        @Override
        public void onMessage(ByteString bytes) {
            super.onMessage(bytes);
        }

        @Override
        public void onClosing(int code, String reason) {
            super.onClosing(code, reason);
        }

        @Override
        public void onClosed(int code, String reason) {
            super.onClosed(code, reason);
            // A close during a line switch reconnects with the filtered list. Any other close
            // reports 0, which does nothing if success has already cleared the listener.
            if (mJumpId > 0) {
                LogUtil.i(TAG, "切换线路 关闭之前的连接，再重新连接 mJumpId=" + mJumpId);
                createConnection();
            } else {
                connectFailure();
            }
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            super.onFailure(t, response);
            t.printStackTrace();
            // A failed attempt moves to the next address; past the end, createConnection reports
            // failure.
            mLineIndex++;
            createConnection();
        }
    };

    //对服务器返回结果进行处理
    private static void result(String result) {
        // Each frame is matched by its prefix, and the prefix is removed before the rest is parsed
        // as JSON.
        if (result.startsWith("Login")) {
            // After login the room list is requested and the connection counts as a success.
            room();
            connectSuccess();
        } else if (result.startsWith("CAWrl")) {
            try {
                result = result.replace("CAWrl", "");
                mRoomJA = new JSONObject(result).optJSONArray("r");
                if (null == mRoomJA) {
                    return;
                }
                // Users below level 7 keep only rooms numbered under 2000, and entries without a
                // "k" array are dropped. The filtered array replaces mRoomJA, so searchRoom sees
                // the same rooms.
                if (UserInfoUtil.getLevel() < 7) {
                    JSONArray newJA = new JSONArray();
                    int length = mRoomJA.length();
                    for (int i = 0; i < length; i++) {
                        JSONArray jsonArray = mRoomJA.getJSONObject(i).optJSONArray("k");
                        if (null != jsonArray) {
                            //等级不足时只保留房间号小于2000的房间
                            if (jsonArray.optInt(0) < 2000) {
                                newJA.put(mRoomJA.getJSONObject(i));
                            }
                        }
                    }
                    mRoomJA = newJA;
                }
                WritableArray roomList = Arguments.createArray();
                // With more than four rooms, four are taken at the indices HyUtil.getRandoms
                // returns; otherwise every room is sent, in the order those indices give.
                if (mRoomJA.length() > 4) {
                    int[] randoms = HyUtil.getRandoms(0, mRoomJA.length(), 4);
                    for (int i = 0; i < 4; i++) {
                        WritableMap roomMap = getRoomMap(randoms[i], mRoomJA);
                        roomList.pushMap(roomMap);
                    }
                } else {
                    int[] randoms = HyUtil.getRandoms(0, mRoomJA.length(), mRoomJA.length());
                    for (int i = 0; i < mRoomJA.length(); i++) {
                        WritableMap roomMap = getRoomMap(randoms[i], mRoomJA);
                        roomList.pushMap(roomMap);
                    }
                }
                WritableMap nativeData = Arguments.createMap();
                nativeData.putArray("roomList", roomList);
                WritableMap data = Arguments.createMap();
                // type 3 tags the message for the React Native side, with the rooms under
                // data.roomList.
                data.putInt("type", 3);
                data.putMap("data", nativeData);
                System.out.println("传给RN 游戏房间参数-->"+data);
                HyUtil.sendMsgRN(data);
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.e(TAG, "解析房间号失败~");
            }
        } else if (result.startsWith("JoinRoom")) {
            try {
                result = result.replace("JoinRoom", "");
                roomResult(mActivity,result);
                // The Activity is dropped once the reply is handled; pwdDialog keeps its own
                // reference and sets it again through joinGame.
                mActivity = null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (result.startsWith("jump")) {
            try {
                result = result.replace("jump", "");
                JSONObject object = new JSONObject(result);
                // "l" names the target line; requestGameLineRoad(2) keeps only that line and
                // closes this socket.
                mJumpId = object.optInt("l");
                requestGameLineRoad(2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (result.startsWith("AlertMsg")) {
            try {
                result = result.replace("AlertMsg", "");
                JSONObject object = new JSONObject(result);
                ToastUtil.show(object.optString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //将房间数据转换为传给RN的map
    private static WritableMap getRoomMap(int i, JSONArray ja) {
        // Positions in the room's "k" array: 0 room number, 1 name, 2 lock, 4 member count, 5 game
        // id, 9 status, 10 current count. gameName stays empty when the id is not in mGameList,
        // and roomImage is left out when the DAO has no entry. Rooms numbered 2000 or more get
        // gameType 2000, others 1000; room 2150 gives 2000.
        WritableMap map = Arguments.createMap();
        JSONArray jsonArray = ja.optJSONObject(i).optJSONArray("k");
        int roomGameId = jsonArray.optInt(5);
        LogUtil.i(TAG, "游戏id-----》" + roomGameId);
        String gameName = "";
        for (GameListEntity entity : mGameList) {
            if (entity.getGid() == roomGameId) {
                gameName = entity.getName();
                break;
            }
        }
        int gameType = 1000;
        if (jsonArray.optInt(0) >= 2000) {
            gameType = 2000;
        }
        map.putInt("roomNumber", jsonArray.optInt(0));
        map.putInt("gameId", roomGameId);
        map.putString("gameName", gameName);
        map.putInt("gameType", gameType);
        map.putString("roomName", jsonArray.optString(1));
        map.putInt("memberNumber", jsonArray.optInt(4));
        map.putInt("currentNumber", jsonArray.optInt(10));
        map.putInt("isLock", jsonArray.optInt(2));
        map.putInt("status", jsonArray.optInt(9));
        GameListEntity entity = GameListDao.getEntity(roomGameId);
        if (null != entity) {
            map.putString("roomImage", entity.getLogoImg());
        }
        return map;
    }

    /**
     * 判断是否存在房间号
     */
    public static JSONArray searchRoom(int roomId) {
        // Returns the "k" array of the room with this number, or null if no list has come yet or
        // nothing matches. Only rooms kept by the level filter are searched.
        if (mRoomJA != null) {
            for (int i = 0; i < mRoomJA.length(); i++) {
                JSONArray jsonArray = mRoomJA.optJSONObject(i).optJSONArray("k");
                if (roomId == jsonArray.optInt(0)) {
                    return jsonArray;
                }
            }
        }
        return null;
    }

    //登录
    private static void login() {
        try {
            JSONObject object = new JSONObject();
            object.put("i", UserInfoUtil.getUniqueID());
            // During a line switch the login carries the room id from the last joinGame; mJumpId
            // is cleared so a later close reports failure.
            if (mJumpId != 0) {
                object.put("R", mRoomId);
                mJumpId = 0;
            }
            LogUtil.i(TAG, "登录消息-->" + object.toString());
            WSHelper.getInstance().sendMessage(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //1.获取房间信息
    public static void room() {
        try {
            JSONObject object = new JSONObject();
            // The reply comes back as a CAWrl frame, handled in result.
            object.put("c", "CAWrl");
            LogUtil.i(TAG, "获取房间消息-->" + object.toString());
            WSHelper.getInstance().sendMessage(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //2.进入房间 不需要密码
    public static void joinGame(Activity activity, int gameId, int roomId) {
        try {
            // Activity and ids are kept for roomResult, which handles the JoinRoom reply when it
            // arrives.
            mActivity = activity;
            mGameId = gameId;
            mRoomId = roomId;
            JSONObject object = new JSONObject();
            object.put("c", "JoinRoom");
            object.put("RoomId", mRoomId);
            LogUtil.i(TAG, "进入游戏消息-->" + object.toString());
            WSHelper.getInstance().sendMessage(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //2.进入房间 需要密码
    public static void joinGame(Activity activity, int gameId, int roomId, String password) {
        try {
            mActivity = activity;
            mGameId = gameId;
            mRoomId = roomId;
            JSONObject object = new JSONObject();
            object.put("c", "JoinRoom");
            object.put("RoomId", mRoomId);
            // Same request as the joinGame above plus the password; pwdDialog sends it.
            object.put("Password", password);
            LogUtil.i(TAG, "进入游戏密码消息-->" + object.toString());
            WSHelper.getInstance().sendMessage(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //进入游戏房间状态
    private static void roomResult(Activity activity, String result) throws JSONException {
        // NeedPassword and InvalidPassword both show the password dialog again; Player and Viewer
        // start the game with the pwd the server returned. Any other Msg does nothing.
        JSONObject object = new JSONObject(result);
        String msg = object.optString("Msg");
        if (TextUtils.equals(msg, "NeedPassword")) {
            //需要密码
            pwdDialog(activity,mRoomId);
        } else if (TextUtils.equals(msg, "InvalidPassword")) {
            //无效密码
            pwdDialog(activity,mRoomId);
        } else if (TextUtils.equals(msg, "Player")) {
            //玩家
            String roomPWD = object.optString("pwd");
            GameJoin.startGame(activity, mGameId, mRoomId, roomPWD, 0, 1);
        } else if (TextUtils.equals(msg, "Viewer")) {
            //观察者
            String roomPWD = object.optString("pwd");
            GameJoin.startGame(activity, mGameId, mRoomId, roomPWD, 0, 1);
        }
    }

    private static void pwdDialog(Activity activity,  int roomId) {
        // Dismissal is manual, so the dialog stays open on empty input; a non-empty entry closes
        // it and sends the join again with that password.
        InputDialog.get(activity)
                .setMsgHintTVGone(true)
                .setInputHint("输入房间密码")
                .setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                .setConfirmText("进入房间")
                .setTitle("房间密码")
                .setManualDismiss(true)
                .setInputContent("")
                .setConfirmListener(dialog1 -> {
                    String content = dialog1.getInputContent();
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    dialog1.dismiss();
                    joinGame(activity, mGameId, roomId, content);
                })
                .display();
    }

    /**
     * The listener is cleared after one call, so later results in the same flow do nothing until
     * requestLineRoomInfo sets a new one.
     */
    private static void connectSuccess() {
        if (null != mConnectListener) {
            mConnectListener.onGameLongConnect(1);
            mConnectListener = null;
        }
    }

    /**
     * Called on every failure path: no unique id, no game list, a bad line reply, running out of
     * addresses, or a close outside a line switch.
     */
    private static void connectFailure() {
        if (null != mConnectListener) {
            mConnectListener.onGameLongConnect(0);
            mConnectListener = null;
        }
    }

    public interface GameLongConnectListener {
        void onGameLongConnect(int result);
    }
}
