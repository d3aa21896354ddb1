/*
 * Draws rings that spread out from the view's centre. start() runs mCreateCircle, which records a
 * creation time in mCircleList and posts itself again every mSpeed ms while isRunning holds.
 * onDraw turns each ring's age into a fraction of mDuration, passes it through mInterpolator,
 * places the radius between mInitialRadius and mMaxRadius, and fades the alpha by the same value.
 * Rings that reach mDuration are removed, and any frame that still has rings asks for another
 * redraw. stop() and onDetachedFromWindow both cancel the posted runnable, but only stop() also
 * clears the rings.
 */
package cn.pelvidor.ol.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * description: 树洞匹配、语音房头像外的水波纹，每隔 speed 毫秒从 initialRadius 扩散出一圈，
 * duration 毫秒内扩到 maxRadius 并渐隐
 */
public class TreeHoleWaveView extends View {

    private float mInitialRadius;
    private float mMaxRadius;
    /**
     * Used only by onSizeChanged, and only while no explicit max radius has been set.
     */
    private float mMaxRadiusRate = 0.85f;
    /**
     * Once setMaxRadius runs, this stays true, so later size changes never replace the caller's
     * value.
     */
    private boolean mMaxRadiusSet;
    private long mDuration = 2000;
    private int mSpeed = 500;
    private Interpolator mInterpolator = new LinearInterpolator();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 每一圈的创建时间
     */
    private final List<Long> mCircleList = new ArrayList<>();
    /**
     * newCircle compares against this time, so no two rings are ever added less than mSpeed ms
     * apart. A start() that comes within mSpeed ms of the last ring therefore adds no ring on its
     * first run.
     */
    private long mLastCreateTime;
    private boolean isRunning;

    /**
     * Posts itself again only while isRunning is true. stop() clears the flag and also removes the
     * callback that is already queued, so the chain ends right away.
     */
    private final Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (isRunning) {
                newCircle();
                postDelayed(mCreateCircle, mSpeed);
            }
        }
    };

    public TreeHoleWaveView(Context context) {
        super(context);
    }

    public TreeHoleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public void setMaxRadius(float maxRadius) {
        mMaxRadius = maxRadius;
        mMaxRadiusSet = true;
    }

    /**
     * 未设置 maxRadius 时，最大半径为控件短边一半乘以该比例
     */
    public void setMaxRadiusRate(float maxRadiusRate) {
        mMaxRadiusRate = maxRadiusRate;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void start() {
        // The guard keeps a second start() from beginning a second posting chain. The first ring
        // is made at once, without waiting mSpeed.
        if (!isRunning) {
            isRunning = true;
            mCreateCircle.run();
        }
    }

    public void stop() {
        isRunning = false;
        removeCallbacks(mCreateCircle);
        // Clearing the list makes the remaining rings vanish on the next draw instead of fading
        // out, and it stops onDraw's redraw loop.
        mCircleList.clear();
        invalidate();
    }

    private void newCircle() {
        long now = System.currentTimeMillis();
        if (now - mLastCreateTime >= mSpeed) {
            mCircleList.add(now);
            mLastCreateTime = now;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!mMaxRadiusSet) {
            // The radius is derived from the short side. For example, a 200×300 view with rate
            // 0.85 gives 200 × 0.85 / 2 = 85.
            mMaxRadius = Math.min(w, h) * mMaxRadiusRate / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        // The colour's own alpha is saved here. Each ring scales this value, and it is put back
        // after the loop so that fades do not stack from frame to frame.
        int alpha = mPaint.getAlpha();
        Iterator<Long> iterator = mCircleList.iterator();
        while (iterator.hasNext()) {
            // Worked example: with mDuration 2000 and a ring 500 ms old, percent = 0.25. The
            // linear interpolator gives value 0.25, so the radius is a quarter of the way from
            // initial to max and the alpha is 75%.
            float percent = (now - iterator.next()) * 1.0f / mDuration;
            if (percent >= 1f) {
                iterator.remove();
                continue;
            }
            float value = mInterpolator.getInterpolation(percent);
            float radius = mInitialRadius + (mMaxRadius - mInitialRadius) * value;
            mPaint.setAlpha((int) (alpha * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        }
        mPaint.setAlpha(alpha);
        if (!mCircleList.isEmpty()) {
            // The redraw loop stops once the list is empty. newCircle's invalidate() starts
            // drawing again.
            postInvalidateDelayed(10);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops new rings only. Rings already in the list keep their timestamps.
        isRunning = false;
        removeCallbacks(mCreateCircle);
    }
}
