/*
 * Receives messages from a bound client through a Messenger and turns each message code into an
 * app action: leaving the game, inviting or sharing, adding a friend, or opening the gift screen.
 * Each message carries a JSON string under the "gameData" bundle key. Each handler parses it and
 * then either starts an activity or sends a network request whose success shows a toast. The
 * invite request reads its room and game fields from mJniJO, the JSON kept from the last invite
 * message, so an event-bus invite (event id 5) uses whatever game data arrived most recently. The
 * service registers with EventBus in onCreate and unregisters in onDestroy.
 */
package cn.pelvidor.ol.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.pelvidor.ol.MainActivity;
import cn.pelvidor.ol.db.optdao.GameListDao;
import cn.pelvidor.ol.entities.GameListEntity;
import cn.pelvidor.ol.entities.MsgEventEntity;
import cn.pelvidor.ol.entities.SearchFriendEntity;
import cn.pelvidor.ol.game.GameRoom;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.ChatLoader;
import cn.pelvidor.ol.http.loader.FriendLoader;
import cn.pelvidor.ol.ui.activity.GiftActivity;
import cn.pelvidor.ol.ui.activity.MyGroupActivity;
import cn.pelvidor.ol.utils.DateTimeUtil;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.utils.tencentutils.QQUtil;
import cn.pelvidor.ol.utils.tencentutils.WeChatUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理 ipc C++ 调用 java 发送过来的信息
 */
public class AppMessengerService extends Service {

    static String TAG = "AppMessengerService";

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, which
     * for a service is the main thread, so every incoming message is handled there.
     */
    private MessengerHandler mHandler = new MessengerHandler();
    private Messenger mMessenger = new Messenger(mHandler);
    /**
     * Holds the JSON of the most recent invite message; set in inviteFriend and read by
     * requestInvite for roomId and gameId, including when requestInvite is reached from
     * onMessageEvent.
     */
    private JSONObject mJniJO;// 游戏提交的参数

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets onMessageEvent receive MsgEventEntity posts; the matching unregister
        // in onDestroy drops the bus's reference to this service.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Clients reach the service only through this Messenger binder; each Message they send
        // ends up in MessengerHandler.handleMessage.
        return mMessenger.getBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            // Drops any messages still queued so none are handled after the service is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Runs on the main thread. Only event id 5 is acted on: its content is taken as a friend id
     * and sent with isYewu true, so the request addresses the friend through "toId" rather than
     * the "toHiid" array.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEventEntity msgEventEntity) {
        LogUtil.i(TAG, "onMessageEvent-->" + msgEventEntity.toString());
        if (msgEventEntity.getEventId() == 5) {
            try {
                requestInvite(msgEventEntity.getContent(), true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class MessengerHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Dispatches on msg.what: 1 exits, 2 invites, 3 adds a friend, 4 opens the gift
            // screen; any other code is ignored.
            switch (msg.what) {
                // 退出游戏
                case 1:
                    exitGame();
                    break;
                // 邀请好友
                case 2:
                    inviteFriend(msg);
                    break;
                // 添加好友
                case 3:
                    addFriend(msg);
                    break;
                // 送礼物给好友
                case 4:
                    sendGiftToFriend(msg);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private void exitGame() {
        GameRoom.requestGameLineRoad(1);
    }

    ///////////////////////////////////////////////// 邀请好友 ////////////////////////////////////////////////////////////////////////

    /**
     * 邀请好友
     */
    public void inviteFriend(Message msg) {
        try {
            String gameData = msg.getData().getString("gameData");
            // Rejects a missing payload or one not starting with '{', so a JSON array or plain
            // text never reaches the JSONObject parser.
            if (TextUtils.isEmpty(gameData) || !gameData.startsWith("{")) {
                // 游戏 json 协议错误
                return;
            }
            // Kept in the field rather than a local because requestInvite reads it, both here and
            // later from the event-bus path.
            mJniJO = new JSONObject(gameData);
            // optInt yields 0 for a missing or non-numeric type, which falls to default and does
            // nothing. Type 1 invites one friend directly, 2 opens MyGroupActivity with mode 2, 3
            // and 4 call QQUtil.share and WeChatUtil.share plainly, and 5 and 6 call the same
            // methods with true.
            switch (mJniJO.optInt("type")) {
                // 邀请好友
                case 1:
                    requestInvite(mJniJO.optString("friendId"), false);
                    break;
                // 邀请群聊
                case 2:
                    MyGroupActivity.startActivity(this, 2);
                    break;
                // 分享好友
                case 3:
                    QQUtil.share(MainActivity.mActivity);
                    break;
                case 4:
                    WeChatUtil.share();
                    break;
                case 5:
                    QQUtil.share(MainActivity.mActivity, true);
                    break;
                case 6:
                    WeChatUtil.share(true);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加好友
     */
    private void addFriend(Message msg) {
        String gameData = msg.getData().getString("gameData");
        // Same payload check as inviteFriend; a bad payload is dropped without any message.
        if (TextUtils.isEmpty(gameData) || !gameData.startsWith("{")) {
            // 游戏 json 协议错误
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(gameData);
            // Builds the request body with a fixed greeting and the friend id under "userId"; a
            // missing friendId becomes an empty string through optString.
            JSONObject jsonObjectResult = new JSONObject();
            jsonObjectResult.put("addWording", "你好，交个朋友呀~")
                .put("userId", jsonObject.optString("friendId"));
            // Success shows a toast; onFailure does nothing, so a failed request gives the user no
            // feedback.
            new FriendLoader().addFriendGame(jsonObjectResult.toString()).subscribe(new ResultObserver<SearchFriendEntity>() {
                @Override
                public void onSuccess(SearchFriendEntity data) {
                    ToastUtil.show("添加成功~");
                }
                @Override
                public void onFailure(int code, String message) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 送礼物给好友
     */
    private void sendGiftToFriend(Message msg){
        String gameData = msg.getData().getString("gameData");
        // Same payload check as the other handlers.
        if (TextUtils.isEmpty(gameData) || !gameData.startsWith("{")) {
            // 游戏 json 协议错误
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(gameData);
            String friendId = jsonObject.optString("friendId");
            String friendName = jsonObject.optString("friendName");
            String friendHeadImg = jsonObject.optString("friendHeadImg");

            Intent intent = new Intent(this, GiftActivity.class);
            intent.putExtra("userId", friendId);
            intent.putExtra("userName", friendName);
            intent.putExtra("userAvatar", friendHeadImg);
            intent.putExtra("enterActivityFlag", 3);
            // A Service context has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求邀请好友
     *
     * @param friendId 被邀请的好友 id
     */
    private void requestInvite(String friendId, boolean isYewu) throws JSONException {
        // roomId doubles as the entry type: 2000 or more is sent as gameType 2, anything lower as
        // 1. For example, roomId 2005 gives gameType 2, and roomId 1500 gives 1.
        int enterType = mJniJO.optInt("roomId");
        GameListEntity gameListEntity = GameListDao.getEntity(mJniJO.optInt("gameId"));
        // If the game id has no local entry, the invite is dropped with no message.
        if (gameListEntity == null) return;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", 5)
            .put("gameLogo", gameListEntity.getLogoImg())
            .put("gameName", gameListEntity.getName())
            .put("shareNoviceImg", gameListEntity.getShareNoviceImg())
            .put("shareKillerImg", gameListEntity.getShareKillerImg())
            .put("tip", "看谁能苟到最后，我在房间等你!")
            .put("gameType", enterType >= 2000 ? 2 : 1)
            .put("creatTime", DateTimeUtil.getTimeStamp10())
            .put("roomId", enterType);

        JSONObject objectResult = new JSONObject();
        // The inner object is embedded as a string under "data", not as a nested JSON object.
        objectResult.put("data", jsonObject.toString());
        // isYewu true addresses one recipient through "toId"; false wraps the id in a one-element
        // "toHiid" array.
        if (isYewu) {
            objectResult.put("toId", friendId);
        } else {
            objectResult.put("toHiid", new JSONArray().put(friendId));
        }

        new ChatLoader().chatSendMessage(objectResult.toString())
            .subscribe(new ResultObserver<String>() {
                @Override
                public void onSuccess(String data) {
                    ToastUtil.show("邀请成功");
                }

                @Override
                public void onFailure(int code, String message) {
                }
            });
    }
}
