package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos2d-x Java glue's Cocos2dxActivity (org.cocos2dx.lib, the app's customised copy,
 * not published). The engine is native code that can't run here: the activity opens with the GL view
 * from onCreateView in an empty frame, no renderer is set, so no game is loaded or drawn.
 */
public class Cocos2dxActivity extends Activity {

    private static final String TAG = "Cocos2dxActivity";
    protected FrameLayout mFrameLayout;
    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "no engine here; game path: " + getDefaultPath() + ", status bar: " + getStatusBarHeight());
        mFrameLayout = new FrameLayout(this);
        mGLSurfaceView = onCreateView();
        mFrameLayout.addView(mGLSurfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /**
     * 游戏资源路径
     */
    protected String getDefaultPath() {
        return "";
    }

    /**
     * 游戏秘钥
     */
    protected String getGameKey() {
        return "";
    }

    protected int getStatusBarHeight() {
        return 0;
    }
}
