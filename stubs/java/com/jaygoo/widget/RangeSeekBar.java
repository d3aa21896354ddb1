package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Replacement for jaygoo's RangeSeekBar (com.jaygoo.widget, not served), single-thumb mode only: a
 * track from min to max with the progress part coloured and a round thumb; when enabled, dragging
 * the thumb sets the progress.
 */
public class RangeSeekBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private float mMin = 0;
    private float mMax = 100;
    private float mProgress = 0;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setRange(float min, float max) {
        // an empty range (e.g. 0..0) would divide by zero: it is drawn as 0..1
        if (max <= min) {
            // jaygoo's RangeSeekBar rejects max <= min with an IllegalArgumentException, but this
            // view widens the range instead, so the caller gets no error.
            max = min + 1;
        }
        mMin = min;
        mMax = max;
        setProgress(mProgress);
    }

    public void setProgress(float value) {
        mProgress = Math.max(mMin, Math.min(mMax, value));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    public float getMinProgress() {
        return mMin;
    }

    public float getMaxProgress() {
        return mMax;
    }

    private float thumbRadius() {
        return Math.min(8 * mDensity, getHeight() / 2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (20 * mDensity) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = thumbRadius();
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float cy = getHeight() / 2f;
        float x = left + (right - left) * (mProgress - mMin) / (mMax - mMin);
        mPaint.setStrokeWidth(2 * mDensity);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.parseColor("#D7D7D7"));
        canvas.drawLine(left, cy, right, cy, mPaint);
        mPaint.setColor(Color.parseColor("#9152FF"));
        canvas.drawLine(left, cy, x, cy, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, radius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float radius = thumbRadius();
                float left = getPaddingLeft() + radius;
                float right = getWidth() - getPaddingRight() - radius;
                if (right > left) {
                    // This view has no change listener, so a drag notifies nobody, unlike the
                    // library, which reports each change through setOnRangeChangedListener.
                    setProgress(mMin + (mMax - mMin) * (event.getX() - left) / (right - left));
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
