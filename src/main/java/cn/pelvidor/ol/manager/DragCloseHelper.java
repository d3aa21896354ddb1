/*
 * handleEvent runs a per-gesture state machine, and every ACTION_DOWN resets it. A long-press
 * timer, movement past touch slop, a second finger, and the drag itself each set flags that decide
 * whether the gesture ends as a drag, a click, a long click or nothing. drag turns the downward
 * offset into translation, scale and background alpha, and reset animates back through the same
 * drag. DragCloseListener can veto a drag and is told about start, progress, cancel and close.
 * Without a listener, a close finishes the Activity.
 */
package cn.pelvidor.ol.manager;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * description: 下拽关闭（图片预览）：子 view 跟随手指下移并缩小，父 view 背景渐隐；
 * 松手时下移超过阈值则关闭，否则回弹。未拖动的抬起为点击，按住不动为长按
 */
public class DragCloseHelper {

    /**
     * 下移超过父 view 高度的该比例时关闭
     */
    private static final float CLOSE_RATE = 0.1f;
    /**
     * Lower bound on the child's scale, however far it is dragged.
     */
    private static final float MIN_SCALE = 0.4f;

    private final Activity mActivity;
    /**
     * The system's minimum distance in pixels before the finger counts as moving.
     */
    private final int mTouchSlop;
    /**
     * Runs the long-press runnable on the main thread; it is removed again on movement, a second
     * finger, or the finger lifting.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mParentV;
    private View mChildV;
    private boolean isShareElementMode;
    private DragCloseListener mDragCloseListener;
    private ClickListener mClickListener;

    private float mDownX;
    private float mDownY;
    private boolean isDragging;
    private boolean isMoved;
    private boolean isLongPressed;
    private boolean isMultiTouch;

    /**
     * Fires once the long-press timeout passes with no removal. Setting isLongPressed then blocks
     * both a drag start and the later click for this gesture.
     */
    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            isLongPressed = true;
            if (mClickListener != null) {
                mClickListener.onClick(mChildV, true);
            }
        }
    };

    public DragCloseHelper(Activity activity) {
        mActivity = activity;
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /**
     * 共享元素模式：关闭时交给共享元素动画，不做退出动画
     */
    public void setShareElementMode(boolean shareElementMode) {
        isShareElementMode = shareElementMode;
    }

    public void setDragCloseViews(View parentV, View childV) {
        mParentV = parentV;
        mChildV = childV;
    }

    public void setDragCloseListener(DragCloseListener listener) {
        mDragCloseListener = listener;
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    /**
     * 在 dispatchTouchEvent 中调用，返回 true 表示事件已被拖拽消费
     */
    public boolean handleEvent(MotionEvent event) {
        // Nothing is handled until setDragCloseViews has supplied both views.
        if (mParentV == null || mChildV == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the deltas do not change as the child view
                // itself is translated.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                isDragging = false;
                isMoved = false;
                isLongPressed = false;
                isMultiTouch = false;
                mHandler.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger cancels the long press, and isMultiTouch stops a drag from
                // starting for the rest of the gesture.
                isMultiTouch = true;
                mHandler.removeCallbacks(mLongPress);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                // Moving past slop in any direction cancels the long press, and isMoved then
                // suppresses the click on lift.
                if (!isMoved && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    isMoved = true;
                    mHandler.removeCallbacks(mLongPress);
                }
                // A drag starts only when the finger moves downward, more vertically than
                // horizontally. For example, with slop 8, dx 3 and dy 20 start a drag, but dy -20
                // or dx 30, dy 20 do not. It also needs a single finger, no long press, and no
                // veto from intercept.
                if (!isDragging && !isMultiTouch && !isLongPressed && dy > mTouchSlop && Math.abs(dy) > Math.abs(dx)
                        && (mDragCloseListener == null || !mDragCloseListener.intercept())) {
                    isDragging = true;
                    if (mDragCloseListener != null) {
                        mDragCloseListener.dragStart();
                    }
                }
                if (isDragging) {
                    // dy is clamped at 0, so moving back above the start point keeps the child at
                    // its original height. dx is not clamped, so the view still follows sideways.
                    drag(dx, Math.max(dy, 0));
                    // Returning true tells the caller the drag consumed the event.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mLongPress);
                if (isDragging) {
                    isDragging = false;
                    // Uses the unclamped vertical distance from the down point. For example, a
                    // parent 2000 px high closes once the finger is more than 200 px below where
                    // it started.
                    if (event.getRawY() - mDownY > mParentV.getHeight() * CLOSE_RATE) {
                        if (mDragCloseListener != null) {
                            mDragCloseListener.dragClose(isShareElementMode);
                        } else {
                            mActivity.finish();
                        }
                    } else {
                        // A short drag springs back instead of closing.
                        reset();
                    }
                    return true;
                }
                // Only ACTION_UP counts as a tap, not CANCEL, and only when there was no movement,
                // no long press and no second finger.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && !isMoved && !isLongPressed
                        && !isMultiTouch && mClickListener != null) {
                    mClickListener.onClick(mChildV, false);
                }
                break;
        }
        return false;
    }

    private void drag(float dx, float dy) {
        // For example, with height 2000 and dy 500, percent is 0.25, scale is 0.75 and alpha is
        // 191. With dy 1400, 1 - 0.7 gives 0.3, which is raised to MIN_SCALE 0.4.
        float percent = Math.min(1f, dy / mParentV.getHeight());
        float scale = Math.max(MIN_SCALE, 1f - percent);
        mChildV.setTranslationX(dx);
        mChildV.setTranslationY(dy);
        mChildV.setScaleX(scale);
        mChildV.setScaleY(scale);
        if (mParentV.getBackground() != null) {
            // mutate keeps the alpha change off other views that share the same drawable state.
            mParentV.getBackground().mutate().setAlpha((int) (255 * (1f - percent)));
        }
        if (mDragCloseListener != null) {
            mDragCloseListener.dragging(percent);
        }
    }

    /**
     * 回弹到原位
     */
    private void reset() {
        // Starts from the current translation. Each frame scales both offsets by a value going
        // from 1 to 0, so drag also restores scale and alpha.
        final float startX = mChildV.getTranslationX();
        final float startY = mChildV.getTranslationY();
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            drag(startX * value, startY * value);
        });
        animator.start();
        // dragCancel is called when the spring-back starts, not when it finishes.
        if (mDragCloseListener != null) {
            mDragCloseListener.dragCancel();
        }
    }

    public interface DragCloseListener {
        /**
         * 返回 true 时不允许拖拽关闭
         */
        boolean intercept();

        void dragStart();

        void dragging(float percent);

        void dragCancel();

        void dragClose(boolean isShareElementMode);
    }

    public interface ClickListener {
        /**
         * isLongClick is true when the long-press timer fires and false for a plain tap.
         */
        void onClick(View view, boolean isLongClick);
    }
}
