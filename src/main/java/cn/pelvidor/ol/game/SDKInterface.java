/*
 * Contract for a game SDK: init with a Context, callbacks matching the Activity lifecycle, result,
 * back, saved-state and configuration events, and a setter for the GLSurfaceView it uses.
 */
package cn.pelvidor.ol.game;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 *
 * 游戏SDK的入口
 *
 */
public interface SDKInterface {

    /**
     * 初始化游戏SDK
     *
     */
    void init(Context context);

    void onStart();

    void onNewIntent(Intent intent);

    void onDestroy();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();


    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onSaveInstanceState(Bundle outState);
    void onRestoreInstanceState(Bundle savedInstanceState);


    void onConfigurationChanged(Configuration newConfig);

    void setGLSurfaceView(GLSurfaceView eglSurfaceView);

}
