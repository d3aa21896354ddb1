/*
 * Makes its content draggable downward to dismiss. onInterceptTouchEvent takes a single-finger,
 * clearly downward drag away from children unless the OnGestureListener vetoes it. onTouchEvent
 * then moves the view by the drag distance and reports it through onSwiping. On release past 100dp
 * the listener gets downSwipe; otherwise the view animates back and the listener gets onSwiping(0)
 * and overSwipe. Both touch methods share the down point and the isSwiping flag.
 */
package com.luck.picture.lib2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 下滑关闭手势布局：竖直下拉时内容跟手下移并回调 onSwiping(下移距离)，
 * 松手时超过关闭距离回调 downSwipe，否则回弹并回调 overSwipe
 */
public class MNGestureView extends RelativeLayout {

    private OnSwipeListener mOnSwipeListener;
    private OnGestureListener mOnGestureListener;
    private final int mTouchSlop;
    /**
     * 100dp in pixels; a translation beyond it on ACTION_UP counts as a dismiss.
     */
    private final float mCloseDistance;
    /**
     * Raw screen coordinates, because the view's own translation would shift local coordinates
     * during the drag.
     */
    private float mDownX;
    private float mDownY;
    private boolean isSwiping;

    public MNGestureView(Context context) {
        this(context, null);
    }

    public MNGestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MNGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // At density 3 this is 300px; at density 1.5 it is 150px.
        mCloseDistance = 100 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    public void setOnGestureListener(OnGestureListener listener) {
        mOnGestureListener = listener;
    }

    private boolean canSwipe() {
        // With no listener set, swiping is always allowed.
        return mOnGestureListener == null || mOnGestureListener.canSwipe();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here too, since when a child consumes the down event, onTouchEvent
                // never sees it.
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                isSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                // 单指明显向下拖动才拦截，横向滑动留给 ViewPager
                if (ev.getPointerCount() == 1 && dy > mTouchSlop && dy > Math.abs(dx) * 2 && canSwipe()) {
                    // Marks the swipe as started so onTouchEvent skips the slop check. Example
                    // with slop 8: dx 10, dy 30 passes because 30 > 20; dx 20, dy 30 fails because
                    // 30 is not above 40.
                    isSwiping = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                isSwiping = false;
                // Claiming the down event keeps the rest of the gesture coming here when no child
                // took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped so that dragging back above the start point leaves the view at rest
                // instead of moving it up.
                float dy = Math.max(0, ev.getRawY() - mDownY);
                if (!isSwiping && (dy <= mTouchSlop || !canSwipe())) {
                    return true;
                }
                isSwiping = true;
                setTranslationY(dy);
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onSwiping(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isSwiping) {
                    isSwiping = false;
                    // A cancel never dismisses, even past the close distance.
                    if (getTranslationY() > mCloseDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (mOnSwipeListener != null) {
                            mOnSwipeListener.downSwipe();
                        }
                    } else {
                        // onSwiping(0) is sent at once, not as the 200ms spring-back runs.
                        animate().translationY(0).setDuration(200).start();
                        if (mOnSwipeListener != null) {
                            mOnSwipeListener.onSwiping(0);
                            mOnSwipeListener.overSwipe();
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public interface OnSwipeListener {
        /**
         * 下滑超过关闭距离后松手
         */
        void downSwipe();

        /**
         * 下滑中，参数为下移距离(px)
         */
        void onSwiping(float deltaY);

        /**
         * 未到关闭距离松手，已回弹
         */
        void overSwipe();
    }

    public interface OnGestureListener {
        /**
         * 返回 false 时不响应下滑手势
         */
        boolean canSwipe();
    }
}
