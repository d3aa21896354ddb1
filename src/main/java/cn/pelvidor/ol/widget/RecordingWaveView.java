/*
 * Shows a recording level meter as 22 rounded bars whose heights are the latest sound values,
 * newest on the left. startRecording pushes a value and drops the oldest one. stopRecord flattens
 * all bars to the minimum height. onDraw reads the shared list, and all three lock on the view.
 */
package cn.pelvidor.ol.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.LinkedList;

public class RecordingWaveView extends View {
    private Paint mPaint;
    private RectF mRectF;
    private LinkedList<Integer> mWaveList = new LinkedList<>();
    /**
     * Bar count; resetView fills the list to exactly this size and startRecording keeps it there,
     * so get(i) in onDraw stays in range.
     */
    private static final int MAX_LENGTH = 22;
    private static final int MIN_WAVE_HEIGHT = 18;
    private int lineWidth = 6;
    private Context mContext;

    public RecordingWaveView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public RecordingWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public RecordingWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mRectF = new RectF();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#0066FF"));
        mPaint.setStyle(Paint.Style.FILL);
        resetView();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        int space = w - MAX_LENGTH * lineWidth;
        // Example: a width of 600 gives space 468 and gap 468 / 22 - 1 = 20, so bar i starts at x
        // = 26 * i.
        int gap = space / MAX_LENGTH - 1;
        for (int i = 0; i < MAX_LENGTH; ++i) {
            mRectF.left = i * lineWidth + i * gap;
            mRectF.right = i * lineWidth + i * gap + lineWidth;
            // Values are pixel heights centred vertically: with h = 100 and a value of 18, top is
            // 41 and bottom is 59.
            mRectF.top = (h - mWaveList.get(i)) / 2;
            mRectF.bottom = mRectF.top + mWaveList.get(i);
            canvas.drawRoundRect(mRectF, 3, 3, mPaint);
        }
    }

    public synchronized void startRecording(int soundSize) {
        mWaveList.add(0, soundSize);
        mWaveList.removeLast();
        // postInvalidate allows this to be called off the UI thread.
        postInvalidate();
    }

    public synchronized void stopRecord() {
        resetView();
        postInvalidate();
    }

    private void resetView() {
        mWaveList.clear();
        for (int i = 0; i < MAX_LENGTH; ++i) {
            mWaveList.add(MIN_WAVE_HEIGHT);
        }
    }
}
