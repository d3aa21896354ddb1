/*
 * Receives messages over a Messenger binder and, for message code 1, forwards the "gameData"
 * string from the message bundle to GameActivity.notifyGameGift; other codes are ignored. The
 * handler runs on the main thread that constructs the service, and onDestroy clears its queue.
 */
package cn.pelvidor.ol.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.pelvidor.ol.ui.activity.GameActivity;
import cn.pelvidor.ol.utils.LogUtil;

/**
 * 处理主到游戏的事件, 送礼物
 */
public class GameMessengerService extends Service {

    static String TAG = "GameMessengerService";

    private MessengerHandler mHandler = new MessengerHandler();
    private Messenger mMessenger = new Messenger(mHandler);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i("TAG", "服务 onDestroy");
        if (mHandler != null) {
            // Drops queued messages so none are forwarded after destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private class MessengerHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // 播放礼物
                case 1:
                    String gameData = msg.getData().getString("gameData");
                    Log.i(TAG, "handleMessage: " + gameData);
                    // The string is passed on unparsed and unchecked, so a null or malformed
                    // payload reaches notifyGameGift as is.
                    GameActivity.notifyGameGift(gameData);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
