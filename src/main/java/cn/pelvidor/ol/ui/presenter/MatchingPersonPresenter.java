/*
 * Runs the matching screen: it opens a shared websocket, starts matching once the socket reports a
 * connection, and turns match messages from the socket into entering a voice room. With entry flag
 * 1 it polls the matching endpoint every three seconds and gives up after a minute; with flag 2 it
 * first asks the server about the invitation. State is shared between the network callbacks and
 * the UI: the remaining free count set by requestMateSurplus and lowered on each match message,
 * and the match content and ids stored from the socket, which later feed the room activity and
 * notifyOppositeEnterRoom. initWebSocket must run first, because matching starts only from the
 * socket's connection message.
 */
package cn.pelvidor.ol.ui.presenter;

import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.R;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.TreeHoleLoader;
import cn.pelvidor.ol.http.websocket.TreeHoleWSHelper;
import cn.pelvidor.ol.http.ws.WSStatusListener;
import cn.pelvidor.ol.permission.PermissionCallback;
import cn.pelvidor.ol.permission.PermissionHelper;
import cn.pelvidor.ol.service.VoiceRoomService;
import cn.pelvidor.ol.ui.activity.treehole.VoiceRoomActivity;
import cn.pelvidor.ol.ui.iview.IMatchingPersonView;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.MMKVUtil;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.utils.UserInfoUtil;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchingPersonPresenter {

    private static String TAG = MatchingPersonPresenter.class.getSimpleName();

    //匹配间隔时间
    private static long INTERVAL_TIME = 3 * 1000;

    //最长匹配时间
    private static long MAX_MATCHING_TIME = 60 * 1000;

    private TreeHoleLoader mLoader;

    private IMatchingPersonView mView;

    private TreeHoleWSHelper mWSHelper;

    //进入匹配的方式：1 树洞匹配，2 邀请匹配
    private int mEnterActivityFlag;

    /**
     * 定时任务
     */
    private ScheduledThreadPoolExecutor mTimerPool;

    /**
     * Remaining free matches. requestMateSurplus sets it, each match message lowers it by one, and
     * mateDescribe chooses its text from it.
     */
    private int mSurplusCount;

    private Handler mHandler = new Handler();


    /**
     * The raw content JSON of the last type 1 message. It is passed on to VoiceRoomActivity, and
     * notifyOppositeEnterRoom needs it to be non-empty.
     */
    private String mContent;

    private String mFromHiid;
    private String mToHiid;
    private String mRoomId;
    private MediaPlayer mPlayer;
    /**
     * Timer ticks counted since startMatching reset it to 0, used for the one-minute timeout.
     */
    private int mMatchingTime;
    public boolean isCloseWebSocket;   //初始化建立连接后，是否手动关闭
    /**
     * Static, so it is visible without an instance. It is true from initWebSocket until a cancel,
     * onDestroy or a granted room permission.
     */
    public static boolean isMatching;


    public MatchingPersonPresenter(IMatchingPersonView view, int enterActivityFlag) {
        this.mView = view;
        this.mEnterActivityFlag = enterActivityFlag;
        mLoader = new TreeHoleLoader();

        // A non-zero stored room id while the voice room service is not running is leftover data,
        // so it is cleared before a new match.
        if (MMKVUtil.getInt("room_id") != 0 && !VoiceRoomService.isRunService) {
            VoiceRoomPresenter.clearRoomData();
        }

    }

    public void setEnterActivityFlag(int enterActivityFlag) {
        mEnterActivityFlag = enterActivityFlag;
    }


    public void initWebSocket() {

        // No matching while a voice room is active. isMatching is left untouched in that case.
        if (VoiceRoomService.isRunService){
            ToastUtil.show("正的聊天中不能匹配");
            return;
        }

        isMatching=true;
        mWSHelper = TreeHoleWSHelper.getInstance();
        // Every socket message is routed to msgResult, including the businessKey 10000 connection
        // message that actually starts matching.
        mWSHelper.setWsStatusListener(new WSStatusListener() {
            @Override
            public void onMessage(String text) {
                super.onMessage(text);
                msgResult(text);
            }
        });
        mWSHelper.startConnect();

    }

    public void onCheckedChanged(int checked) {
        if (checked == R.id.mate_boy_rb) {
            mView.setBoyRBText("匹配男生");
            mView.setGirlRBText("");
        } else if (checked == R.id.mate_girl_rb) {
            mView.setBoyRBText("");
            mView.setGirlRBText("匹配女生");
        }
    }

    /**
     * 接受websocket返回数据处理
     *
     * @param result
     */
    private void msgResult(String result) {

        try {

            JSONObject jsonObject = new JSONObject(result);
            // optInt yields 0 for a missing key, so unrelated messages match neither branch and
            // are ignored.
            int businessKey = jsonObject.optInt("businessKey");

            if (businessKey == 20000) {  //匹配相关的返回

                int type = jsonObject.optInt("type");
                // Any match message clears this flag, so a later closeSocket keeps the connection
                // open for the room handshake.
                isCloseWebSocket = false;

                if (type == 1) { //匹配成功

                    mContent = jsonObject.optString("content");

                    // The content field is itself a JSON string and is parsed a second time. If it
                    // is malformed, the JSONException is caught below, and mContent stays set
                    // while the ids keep their old values.
                    JSONObject info = new JSONObject(mContent);
                    mFromHiid = info.optString("fromHiid");
                    mRoomId = info.optString("room");
                    mToHiid = info.optString("toHiid");

                    LogUtil.i(TAG, "匹配成功  " + result);

                    mSurplusCount--;
                    // Only the side whose own id equals fromHiid opens the room right away. The
                    // other side waits for a type 2 message.
                    if (TextUtils.equals(UserInfoUtil.getHiId(), mFromHiid)) {
                        LogUtil.i(TAG, "我是房主, 去创建房间");
                        //我是房主, 进房间
                        startVoiceRoom(mContent);
                    }

                } else if (type == 2) {

                    // Type 2 carries no content of its own. It reuses mContent saved by an earlier
                    // type 1 message.
                    mSurplusCount--;
                    LogUtil.i(TAG, "接收到进入房间消息,开始进入房间");
                    cancelMatching();
                    startVoiceRoom(mContent);
                }


            } else if (businessKey == 10000) {  //websocket连接成功

                // The flag comes from the constructor or from setEnterActivityFlag.
                if (mEnterActivityFlag == 1) {
                    //树洞匹配
                    createTimer();

                } else if (mEnterActivityFlag == 2) {
                    //邀请匹配
                    requestReceiveInvite(mView.getUid());

                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取权限后进入语音房间
     *
     * @param content
     */
    private void startVoiceRoom(String content) {
        // The activity launches only after the permission succeeds. On denial, isMatching stays
        // true.
        PermissionHelper.voiceRoomPermission(mView.getActivity(), new PermissionCallback() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                isMatching=false;
                VoiceRoomActivity.starActivity(mView.getActivity(), content);
            }
        });
    }


    private void startWaveAnima() {
        // The wave is stopped before it is restarted, so each start begins from a fresh state.
        mView.getWaveView().stop();
        mView.startMatching();
    }

    private void finishWaveAnima() {
        mView.getWaveView().stop();
        mView.finishMatching();

    }

    /**
     * 开始匹配
     */
    private void startMatching() {
        playMp3();
        matching();
        // createTimer calls this before it schedules the pool, so the first tick sees a count of
        // 0.
        mMatchingTime=0;
        startWaveAnima();
    }

    /**
     * 取消匹配
     */
    public void cancelMatching() {
        // Restores the idle UI, then releases everything in turn. The socket is closed only if
        // isCloseWebSocket is set, and the description is refreshed with the current count.
        mView.setViewsVisible();
        closeSocket();
        mateDescribe();
        stopTimer();
        stopPlay();
        finishWaveAnima();
        isMatching=false;

    }


    private void mateDescribe() {

        // Example: a count of 0 shows the cost text with 6 gold; a count of 2 shows the
        // remaining-count string with 2.
        if (mSurplusCount <= 0) {
            mView.setDescribeText("今日免费次数已用尽，再次匹配消耗 ");

            String amount = MainApplication.getInstance().getString(R.string.mate_consumer_gold, 6);
            mView.setConsumerGoldText(amount);
            mView.setConsumerGoldVisible(View.VISIBLE);

        } else {
            String str = MainApplication.getInstance().getString(R.string.mate_surplus_count, mSurplusCount);

            mView.setDescribeText(str);
            mView.setConsumerGoldVisible(View.GONE);
        }

    }

    /**
     * 匹配中开启定时任务请求数据
     */
    private void createTimer() {
        // Repeated connection messages or invite results do not start a second pool while one is
        // running. stopTimer nulls the field, so the next call builds a new pool.
        if (mTimerPool == null || mTimerPool.isShutdown()) {

            startMatching();

            mTimerPool = new ScheduledThreadPoolExecutor(3);
            // The first run has zero delay and later runs come every 3000 ms. The task runs on a
            // pool thread, so only the cancel is posted to the UI thread.
            mTimerPool.scheduleAtFixedRate(() -> {
                LogUtil.i(TAG, "匹配中...");

                requestAnonymityMate();

                // Example: ticks at 0 s, 3 s and so on raise the count up to 20. At the tick at 60
                // s, 20 × 3000 equals 60000, so matching is cancelled after 21 requests.
                if (mMatchingTime * INTERVAL_TIME == MAX_MATCHING_TIME) {

                    mView.getActivity().runOnUiThread(() -> {
                        cancelMatching();
                        ToastUtil.show("未匹配到朋友，请重新匹配");
                    });
                } else {
                    mMatchingTime++;
                }

            }, 0, INTERVAL_TIME, TimeUnit.MILLISECONDS);
        }

    }

    /**
     * 邀请匹配对方业务判断
     *
     * @param uid
     */
    public void requestReceiveInvite(String uid) {

        if (TextUtils.isEmpty(uid)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the request body can't be built, it falls back to timed polling instead of the
            // invite check.
            createTimer();

            return;
        }

        TreeHoleLoader loader = new TreeHoleLoader();
        loader.receiveInvite(jsonObject.toString())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The server answers with the string "true", which is compared as text
                        // rather than parsed.
                        if ("true".equals(data)) {
                            //被邀请方未匹配, 开始匹配, 在接收到预备服务器发送的匹配成功数据后创建房间
                            matching();
                        } else {
                            //被邀请方已匹配, 开启定时器继续请求预备服务器匹配
                            createTimer();
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        LogUtil.i(TAG, "邀请失败-->" + reason);
                        ToastUtil.show(reason);
                        // A failed invite check tears down matching completely.
                        cancelMatching();
                    }
                });
    }

    /**
     * 获取匹配剩余次数
     */
    public void requestMateSurplus() {
        mLoader.matchingCount()
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {

                        mSurplusCount = data;

                        mateDescribe();
                    }

                    @Override
                    public void onFailure(int code, String reason) {

                        LogUtil.i(TAG, reason);
                        ToastUtil.show(reason);
                    }
                });
    }

    /**
     * 匹配接口调用
     */
    public void requestAnonymityMate() {

        JSONObject json = new JSONObject();
        try {
            // The sex field carries the boolean from isGirl, not a code.
            json.put("sex", mView.isGirl());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The success body is ignored, because a match is reported through the socket. A failure
        // cancels matching, timer included.
        mLoader.startMatching(json.toString())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        LogUtil.i(TAG, reason);
                        ToastUtil.show(reason);

                        cancelMatching();
                    }
                });
    }

    private void matching() {

        mView.setViewsGone();
        mView.setDescribeText("匹配中");

        // With no free matches left, the gold cost label is hidden while matching runs.
        if (mSurplusCount <= 0) {
            mView.setConsumerGoldVisible(View.GONE);
        }
    }

    /**
     * 关闭定时任务
     */
    public void stopTimer() {
        if (mTimerPool != null) {
            // shutdown stops future ticks but does not interrupt a tick that is already running.
            mTimerPool.shutdown();
            mTimerPool = null;
        }
    }


    public void onDestroy() {
        closeSocket();
        stopTimer();
        stopPlay();
        mHandler.removeCallbacksAndMessages(null);
        // The handler is nulled here, so the presenter is not meant to be reused after onDestroy.
        mHandler = null;
        isMatching=false;
    }

    private void closeSocket() {
        // Skipped while isCloseWebSocket is false. Any match message sets it false, so the socket
        // survives a cancel made after a match.
        if (mWSHelper != null && isCloseWebSocket)
            mWSHelper.stopConnect();
    }

    public void playMp3() {
        stopPlay();
        stopPlay();
        // The sound loops until stopPlay, which cancelMatching and onDestroy both call.
        mPlayer = MediaPlayer.create(TUIKit.getAppContext(), R.raw.tree_hole);
        mPlayer.setLooping(true);
        mPlayer.start();
    }

    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    //通知对方进入房间
    public void notifyOppositeEnterRoom() {
        if (mWSHelper != null && !TextUtils.isEmpty(mContent)) {
            // Picks the other party: if this user is fromHiid the target is toHiid, otherwise it
            // is fromHiid.
            String toHiid = TextUtils.equals(mFromHiid, UserInfoUtil.getHiId()) ? mToHiid : mFromHiid;
            // Matching is torn down only when enterRoom reports that the message was handed off.
            if (mWSHelper.enterRoom(toHiid, mRoomId)) {
                cancelMatching();
            }

        }
    }
}
