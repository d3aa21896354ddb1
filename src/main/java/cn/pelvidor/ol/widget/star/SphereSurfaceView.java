/*
 * Hosts SphereRender on a translucent surface placed on top, turning touch drags into sphere
 * rotation and a still, held press into a long-click callback. A down event stops auto rotation,
 * records the start point and schedules a check 800 ms later. Move events pass the delta since the
 * previous event to the renderer. An up event restores auto rotation and either reports the
 * release to a listener that already fired or cancels the pending check. mEventFlag is 0 while
 * pressed and 1 after release, and that value is passed to the listener.
 */
package cn.pelvidor.ol.widget.star;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 3d渲染扩列球
 */
public class SphereSurfaceView extends GLSurfaceView {

    static String TAG = "SphereSurfaceView";
    private SphereRender mRender;
    private float mx;
    private float my;
    private float dx;
    private float dy;
    private int mEventFlag;
    private OnLongClickListener mOnLongClickListener;
    private boolean isMove;
    private boolean isLongClick;
    private Runnable mLongPress;

    public SphereSurfaceView(Context context) {
        super(context);
        init();
    }

    public SphereSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // GLSurfaceView requires the EGL config chooser and client version to be set before
        // setRenderer.
        setTranslucent();
        setEGLContextClientVersion(2);
        setPreserveEGLContextOnPause(true);

        mRender = new SphereRender(this);
        setRenderer(mRender);
    }

    private void setTranslucent() {
        // 决定颜色缓冲区每个像素点应该使用的颜色位数，
        // 如果该值为0，那么将自动选择默认的位数，这些参数将影响surface的像素格式为了让其具备可到达的透明度，建议为每个component设置大于0的值
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);// 设置RGBA数据位，这里设置RGBA各8位.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Places the surface above the window so its transparent pixels reveal the views beneath.
        setZOrderOnTop(true);
    }


    public SphereRender getRender() {
        return mRender;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // ACTION_DOWN: 手指按下屏幕
            // ACTION_UP：手指离开屏幕
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from stealing the drag mid-gesture; the hold is
                // released on up.
                getParent().requestDisallowInterceptTouchEvent(true);//不允许父容器拦截
                break;

            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN: 手指按下屏幕
        // ACTION_UP：手指离开屏幕 
        // ACTION_MOVE：手指在屏幕上移动 

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                dx = event.getX();
                dy = event.getY();
                mEventFlag = 0;
                mRender.setAutoRotate(false);
                Log.i(TAG, "ACTION_DOWN=" + dx + "  " + dy);
                longClick();
                return true;
            case MotionEvent.ACTION_UP:
                mEventFlag = 1;
                mRender.setAutoRotate(true);
                // If the long press already fired, the listener is called a second time with flag
                // 1 to signal the release.
                if (isLongClick && mOnLongClickListener != null) {
                    mOnLongClickListener.onLongClick(this, mEventFlag);
                    Log.i(TAG, "wwwww   " + isLongClick + "   " + mOnLongClickListener);
                } else {
                    // A short tap drops the pending long-press callback.
                    removeCallbacks(mLongPress);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mx = event.getX();
                my = event.getY();
                // Any movement at all marks the gesture as a drag, which suppresses the long
                // press.
                if (dx - mx != 0 || dy - my != 0) {
                    isMove = true;
                }

                // The delta is taken from the previous event, then the reference point is reset.
                // Dividing by -100 scales it: a 30 px drag to the right gives setRotateX(-0.3).
                float dataX = event.getX() - dx;
                float dataY = event.getY() - dy;
                dx = event.getX();
                dy = event.getY();
                mRender.setRotateX(dataX / -100);
                mRender.setRotateY(dataY / -100);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void longClick() {
        // The runnable is kept in mLongPress so a short tap can cancel it. When it runs, it fires
        // only if the finger is still down (flag 0), has not moved, and a listener exists.
        isLongClick = false;
        postDelayed(mLongPress = () -> {
            if (mEventFlag == 0) {
                if (!isMove) {
                    if (mOnLongClickListener != null) {
                        isLongClick = true;
                        mOnLongClickListener.onLongClick(this, mEventFlag);
                    }
                }
            }
        }, 800);
    }

    /**
     * 设置长按监听
     */
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        mOnLongClickListener = onLongClickListener;
    }

    public interface OnLongClickListener {
        void onLongClick(View view, int eventFlag);
    }
}
