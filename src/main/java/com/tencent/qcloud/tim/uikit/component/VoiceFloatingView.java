/*
 * Draws a small floating call panel as an overlay window, with a bitmap icon above a time text,
 * and lets the user drag it around the screen. show adds the view to the WindowManager and dismiss
 * removes it, with mIsShow guarding both. While dragging, touch deltas move mLayoutParams
 * directly. On release, handleDirection snaps the panel to the left or right screen edge,
 * depending on which half of the screen the finger is in. mDirection then tells onDraw which half
 * to square off so the panel looks docked, and setUpdateTime replaces the text and redraws.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;

import com.tencent.qcloud.tim.uikit.R;

/**
 * 悬浮球
 */

public class VoiceFloatingView extends View {

    private final String TAG = VoiceFloatingView.class.getSimpleName();
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private Paint mPaint;
    private int mOrientation;//屏幕朝向
    private int mBgColor;//背景颜色
    private int mBorderColor; //边框颜色
    private int mTextColor;//文字颜色
    private PorterDuffXfermode mPorterDuffXfermode;
    private Bitmap mBitmap;
    /**
     * The edge the panel is docked on; left and right square off that half in onDraw, while move
     * (set during a drag) keeps all four corners round.
     */
    private Direction mDirection = Direction.right;
    /**
     * x and y hold the last raw touch point, so each ACTION_MOVE adds only the delta since the
     * previous event; downX and downY keep the ACTION_DOWN point to tell a drag from a tap.
     */
    private int x, y, downX, downY;

    private int mStrokedWidth = 4;//边框宽度
    /**
     * Strokes are centred on their path, so insetting the border by half the stroke width (2 here)
     * keeps it fully inside the view.
     */
    private int mHalfWidth = mStrokedWidth / 2;
    private int mDefaultWidth;//控件默认宽度
    private int mDefaultHeight;//控件默认高度
    private int mWidth;//控件实际宽度
    private int mHeight;//控件实际高度
    /**
     * Screen width in pixels, refreshed on orientation change and used to choose and place the
     * docked edge.
     */
    private int mWidthPixels; //屏幕宽度

    private boolean mIsShow; //防止重复添加

    private String mTimeText = "00:00";

    public enum Direction {
        //往左移
        left,
        //往右移
        right,
        //拖动移动
        move
    }

    public VoiceFloatingView(Context context) {
        super(context);
        init();
    }

    /**
     * Color.parseColor throws IllegalArgumentException on an unparsable string. These fields are
     * set before init, so init's defaults only replace values left at 0, which includes a parsed
     * fully transparent black.
     */
    public VoiceFloatingView(Context context, String bgColor, String borderColor,
                       String textColor, @DrawableRes int callId) {
        super(context);
        mBgColor = Color.parseColor(bgColor);
        mTextColor = Color.parseColor(textColor);
        mBorderColor = Color.parseColor(borderColor);
        mBitmap = BitmapFactory.decodeResource(getResources(), callId);
        init();
    }

    private void init() {
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        // Android O and later reject TYPE_PHONE for app overlays, so TYPE_APPLICATION_OVERLAY is
        // used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        // Not focusable, so key input stays with the app underneath; not touch modal, so touches
        // outside the panel reach the windows behind it.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        if (mBgColor == 0) {
            mBgColor = Color.parseColor("#FFFFFF");
        }
        if (mBorderColor == 0) {
            mBorderColor = Color.parseColor("#D9DBDA");
        }
        if (mTextColor == 0) {
            mTextColor = Color.parseColor("#45DC89");
        }
        if (mBitmap == null) {
            // The default icon must be a bitmap drawable, otherwise this cast throws
            // ClassCastException.
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_chat_float_call);
            mBitmap = drawable.getBitmap();
        }
        //设置显示模式
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
        // Default size in pixels, used when measuring with WRAP_CONTENT and for the initial
        // right-edge x in show.
        mDefaultHeight = 210;
        mDefaultWidth = 210;
        // Needs mWindowManager, so it must run after the window manager is fetched above.
        recordScreenWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //计算宽高
        mWidth = measureSize(mDefaultWidth, widthMeasureSpec);
        mHeight = measureSize(mDefaultHeight, heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //清除画布
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        //矩形边框的圆角矩形
        mPaint.setColor(mBorderColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokedWidth);
        canvas.drawRoundRect(mHalfWidth, mHalfWidth, mWidth - mHalfWidth, mHeight - mHalfWidth,
                20, 20, mPaint);

        //圆角矩形
        mPaint.setColor(mBgColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(mStrokedWidth, mStrokedWidth,
                mWidth - mStrokedWidth, mHeight - mStrokedWidth, 16, 16, mPaint);

        //靠边一侧画方角矩形
        switch (mDirection) {
            case left:
                //移动到左边
                canvas.drawRoundRect(0, mStrokedWidth, mWidth / 2,
                        mHeight - mStrokedWidth, 0,
                        0, mPaint);

                //画边框
                mPaint.setColor(mBorderColor);
                canvas.drawLine(0, mHalfWidth, mWidth / 2, mHalfWidth, mPaint);
                canvas.drawLine(0, mHeight - mHalfWidth, mWidth / 2, mHeight - mHalfWidth, mPaint);
                break;
            case right:
                //移动到右边
                canvas.drawRoundRect(mWidth / 2, mStrokedWidth, mWidth,
                        mHeight - mStrokedWidth, 0,
                        0, mPaint);
                //画边框
                mPaint.setColor(mBorderColor);
                canvas.drawLine(mWidth / 2, mHalfWidth, mWidth, mHalfWidth, mPaint);
                canvas.drawLine(mWidth / 2, mHeight - mHalfWidth, mWidth, mHeight - mHalfWidth, mPaint);
                break;
            case move:
                break;
        }
        mPaint.setXfermode(null);

        //画图片
        int height = mBitmap.getHeight();
        // The icon sits a quarter of the spare height down; for example, height 210 with a 100 px
        // bitmap gives top 27 and a text baseline at 27 + 100 + 28 = 155.
        int top = (mHeight - height) / 4;
        canvas.drawBitmap(mBitmap, (mWidth - mBitmap.getWidth()) / 2, top, mPaint);

        //显示文字
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(34);
        float textWidth = mPaint.measureText(mTimeText);
        canvas.drawText(mTimeText, (mWidth / 2) - (textWidth / 2), top + height + 28, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mWindowManager == null) {
            return super.onTouchEvent(event);
        }
        //屏幕方向变化后重新记录屏幕宽度
        if (getResources().getConfiguration().orientation != mOrientation) {
            recordScreenWidth();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = (int) event.getRawX();
                y = (int) event.getRawY();
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int nowX = (int) event.getRawX();
                int nowY = (int) event.getRawY();
                int movedX = nowX - x;
                int movedY = nowY - y;
                x = nowX;
                y = nowY;
                // Deltas accumulate into the window position and only negative values are clamped;
                // for example, x 50 moved by -80 gives -30, which is clamped to 0.
                mLayoutParams.x = mLayoutParams.x + movedX;
                mLayoutParams.y = mLayoutParams.y + movedY;
                if (mLayoutParams.x < 0) {
                    mLayoutParams.x = 0;
                }
                if (mLayoutParams.y < 0) {
                    mLayoutParams.y = 0;
                }
                //整理枚举的值
                if (mDirection != Direction.move) {
                    mDirection = Direction.move;
                    invalidate();
                }
                //更新位置
                mWindowManager.updateViewLayout(this, mLayoutParams);
                break;
            case MotionEvent.ACTION_UP:
                int finishX = (int) event.getRawX();
                int finishY = (int) event.getRawY();
                //修改位置状态
                handleDirection(finishX, finishY);
                this.invalidate();

                //更新位置
                mWindowManager.updateViewLayout(this, mLayoutParams);

                //拖动过则消费事件，未移动时按点击交给父类处理
                int mTouchSlop = 0;
                if (Math.abs(finishX - downX) > mTouchSlop || Math.abs(finishY - downY) > mTouchSlop) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    //计算宽高尺寸
    private int measureSize(int defaultSize, int measureSpec) {
        int resultSize = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {//fill_parent match_parent 精确
            resultSize = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {//wrap_content 至多
            resultSize = Math.min(defaultSize, specSize);
        }
        return resultSize;
    }

    //记录屏幕宽度
    private void recordScreenWidth() {
        mOrientation = getResources().getConfiguration().orientation;
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mWidthPixels = dm.widthPixels;
    }

    //记录方向
    private void handleDirection(int x, int y) {
        if (x > mWidthPixels / 2) {
            mDirection = Direction.right;
            mLayoutParams.x = mWidthPixels - getMeasuredWidth();
        } else {
            mDirection = Direction.left;
            mLayoutParams.x = 0;
        }
    }

    //悬浮球显示
    public void show() {
        if (!mIsShow) {
            //计算位置
            if (mLayoutParams.x == 0 && mLayoutParams.y == 0 && mDirection == Direction.right) {
                mLayoutParams.x = mWidthPixels - mDefaultWidth;
                mLayoutParams.y = 0;
            }
            //整理枚举的值
            if (mDirection == Direction.move) {
                handleDirection(mLayoutParams.x, mLayoutParams.y);
            }
            //添加悬浮球
            mWindowManager.addView(this, mLayoutParams);
            mIsShow = true;
        }
    }

    /**
     * Only the side of the passed x matters: x is replaced by 0 or the right-edge position, while
     * y is applied as given. The call has no effect until show has been called.
     */
    public void updateViewLayout(int x, int y) {
        if (mIsShow) {
            handleDirection(x, y);
            //重绘以更新靠边方向
            invalidate();
            mLayoutParams.y = y;
            mWindowManager.updateViewLayout(this, mLayoutParams);
        }
    }

    public void dismiss() {
        if (mIsShow) {
            //移除悬浮球
            mWindowManager.removeView(this);
            mIsShow = false;
        }
    }

    /**
     * Uses invalidate, so it must be called on the UI thread.
     */
    public void setUpdateTime(String updateTime) {
        //更新状态
        mTimeText = updateTime;
        invalidate();
    }
}
