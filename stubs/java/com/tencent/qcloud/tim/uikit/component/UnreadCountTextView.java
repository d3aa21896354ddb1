// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** A red round badge with a count; setGoneBorder(true) drops its white ring. */
public class UnreadCountTextView extends AppCompatTextView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mGoneBorder;

    public UnreadCountTextView(Context context) {
        this(context, null);
    }

    public UnreadCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setGoneBorder(boolean goneBorder) {
        mGoneBorder = goneBorder;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (!mGoneBorder) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
            radius -= 2 * getResources().getDisplayMetrics().density;
        }
        mPaint.setColor(Color.RED);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        super.onDraw(canvas);
    }
}
