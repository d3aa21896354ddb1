package cn.pelvidor.ol;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.pelvidor.ol.dialog.SplashDialog;
import cn.pelvidor.ol.service.GameMessengerService;

import com.facebook.react.ReactActivity;

/**
 * React Native 宿主页面, 启动时显示启动框, RN 通知后关闭
 */
public class MainActivity extends ReactActivity {

    public static FragmentActivity mActivity;
    /**
     * 往游戏进程 (GameMessengerService) 发送数据
     */
    public static Messenger mMessenger;

    @Override
    protected String getMainComponentName() {
        return "ol";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        SplashDialog.showLoading(this);
        bindService(new Intent(this, GameMessengerService.class), mGameServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void dismissSplashDialog() {
        SplashDialog.cancelLoading();
    }

    @Override
    protected void onDestroy() {
        unbindService(mGameServiceConnection);
        super.onDestroy();
    }

    private final ServiceConnection mGameServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mMessenger = new Messenger(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mMessenger = null;
        }
    };
}
