/*
 * Draws 22 white rounded vertical bars, spaced evenly across the view and centred vertically, with
 * heights taken from a fixed-length list of recent wave values. startRecording pushes a new height
 * in at the front and drops the oldest, so the bars shift right on each call. stopRecord resets
 * every bar to the minimum height. Both methods are synchronized with onDraw and use
 * postInvalidate, so they can be called off the UI thread.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.LinkedList;

/**
 * 自定义录音的波动view
 */

public class RecordingWaveView extends View {

    private int          lineWidth = 6;
    /**
     * Always holds exactly MAX_LENGTH heights in pixels, so onDraw's get(i) stays in range.
     */
    private LinkedList<Integer> mWaveList;

    private Paint mPaint;
    private RectF mRectF;

    // 竖线的数量
    private static final int MAX_LENGTH = 22;
    private static final int MIN_WAVE_HEIGHT = 16;

    private Context mContext;

    public RecordingWaveView(Context context) {
        super(context);
        this.mWaveList = new LinkedList<>();
        mContext = context;
        init();
    }

    public RecordingWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mWaveList = new LinkedList<>();
        mContext = context;
        init();
    }

    public RecordingWaveView(Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mWaveList = new LinkedList<>();
        mContext = context;
        init();
    }

    private void init() {
        mRectF = new RectF();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#FFFFFF"));
        mPaint.setStyle(Paint.Style.FILL);
        resetView();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Spreads the leftover width over the 21 gaps; for example, width 300 gives (300 - 132) /
        // 21 = 8.
        int margin = (viewWidth - lineWidth * MAX_LENGTH) / (MAX_LENGTH - 1);
        // 横向等间距画MAX_LENGTH条竖线，垂直居中
        for (int i = 0; i < MAX_LENGTH; i++) {
            // >>> 计算单条线的属性
            mRectF.left = i * lineWidth + i * margin;// 左边X坐标位置
            mRectF.right = mRectF.left + lineWidth;// 右边X坐标位置
            // Centres the bar using integer division: height 100 and wave 40 give top 30 and
            // bottom 70.
            mRectF.top = (viewHeight - mWaveList.get(i)) / 2;// 上边Y坐标位置
            mRectF.bottom = mRectF.top + mWaveList.get(i);// 下边Y坐标位置
            canvas.drawRoundRect(mRectF, 3, 3, mPaint);// 画圆角矩形
        }
    }

    public synchronized void startRecording(int wave) {
        // Clamping keeps silent input visible as a minimum-height bar.
        if (wave < MIN_WAVE_HEIGHT) {
            wave = MIN_WAVE_HEIGHT;
        }
        mWaveList.add(0, wave);
        // Dropping the last entry keeps the list at 22 after the insert.
        mWaveList.removeLast();
        postInvalidate();
    }

    public synchronized void stopRecord() {
        resetView();
        this.postInvalidate();
    }

    private void resetView() {
        mWaveList.clear();
        for (int i = 0; i < MAX_LENGTH; i++) {
            mWaveList.add(MIN_WAVE_HEIGHT);
        }
    }

}
