/*
 * A vertical index bar that draws a list of labels in equal-height slots and highlights the
 * focused label with a second paint. Touches are mapped from y position to a label index, clamped
 * into range, and reported to a listener as start, change and end. A background is shown while the
 * bar is pressed. When not given an exact size, the width fits the longest label and the height is
 * the label count times the text height times a spacing factor. setNavigators replaces the labels,
 * and setFocusIndex moves the highlight from outside.
 */
package cn.pelvidor.ol.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.pelvidor.ol.R;

import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class IndexBarView extends View {

    // 字体间距
    private float mLetterSpacingExtra = 1.4f;

    // 导航栏字母画笔
    private Paint mPaint;

    // 导航栏焦点字母画笔
    private Paint mFocusPaint;

    // 导航栏字母数据源
    private List<String> mNavigators;

    // 当前触摸焦点的索引值
    private int mFocusIndex;

    // 字母基线高度
    private float mBaseLineHeight;

    // 导航栏触摸事件
    public interface OnTouchChangeListener {
        /**
         * Called on ACTION_DOWN with the label under the finger.
         */
        void onTouchStart(String letter);

        /**
         * Called only when the touched index differs from the current focus.
         */
        void onTouchChanged(String letter);

        /**
         * Called on up or cancel with the label at the final, clamped position.
         */
        void onTouchEnd(String letter);
    }

    /**
     * May be null, and every call site checks for that.
     */
    private OnTouchChangeListener mOnTouchChangeListener;

    public void setOnChangedListener(OnTouchChangeListener onChangedListener) {
        this.mOnTouchChangeListener = onChangedListener;
    }

    /**
     * This constructor has no attributes, so the default text size, colors and spacing are used.
     */
    public IndexBarView(Context context) {
        super(context);
        initSetting(context, null);
    }

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSetting(context, attrs);
    }

    public IndexBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSetting(context, attrs);
    }

    /**
     * Stores the given list itself, so later changes to it appear on the next measure and draw.
     * The focus index is not reset; if it is beyond the new size, no label is highlighted until
     * the next touch or setFocusIndex.
     */
    public void setNavigators(@NonNull List<String> navigators) {
        mNavigators = navigators;
        requestLayout();
        invalidate();
    }

    private void initSetting(Context context, AttributeSet attrs) {

        // An empty list lets measure, draw and touch run before setNavigators.
        mNavigators = new ArrayList<>(0);

        mFocusIndex = 0;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndexBar);

        // Values are read by position in the IndexBar styleable. The defaults are 10dp text, a
        // gray normal color, a 1.4 spacing factor and a purple focus color.
        float fontSize = typedArray.getDimension(4, SizeUtils.dp2px(10));
        int textNormalColor = typedArray.getColor(3
                , ContextCompat.getColor(getContext(), R.color.gray_color));
        float letterSpacingExtra = typedArray.getFloat(5, 1.4f);
        mLetterSpacingExtra = letterSpacingExtra;
        int textFocusColor = typedArray.getColor(0
                , ContextCompat.getColor(getContext(), R.color.purple_color));

        typedArray.recycle();


        mPaint = new Paint();
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setAntiAlias(true);
        mPaint.setColor(textNormalColor);
        mPaint.setTextSize(fontSize);

        mFocusPaint = new Paint();
        mFocusPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mFocusPaint.setAntiAlias(true);
        // The focus paint also uses fake bold, on top of the bold typeface both paints share.
        mFocusPaint.setFakeBoldText(true);
        mFocusPaint.setTextSize(fontSize);
        mFocusPaint.setColor(textFocusColor);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The super call is kept, but its result is replaced by the sizes computed below.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * 根据模式测量合适的尺寸
     *
     * @param measureSpec 待测量的尺寸描述
     * @return 测量后的尺寸
     */
    private int measureWidth(int measureSpec) {
        int result, specMode, specSize;
        specMode = MeasureSpec.getMode(measureSpec);
        specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // In AT_MOST mode the content width is capped by the given size. In UNSPECIFIED mode
            // it is returned uncapped.
            result = getSuggestedMinWidth();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * 测量自身宽度
     *
     * @return 最长字母的自适应宽度
     */
    private int getSuggestedMinWidth() {
        // Picks the label with the most characters, not the widest drawn text; on a tie the first
        // one wins. Adding 0.5 rounds the measured width to the nearest pixel.
        String maxText = "";
        for (String s : mNavigators) {
            if (maxText.length() < s.length()) {
                maxText = s;
            }
        }
        return (int) (mPaint.measureText(maxText) + 0.5);
    }

    /**
     * 根据模式测量合适的尺寸
     *
     * @param measureSpec 待测量的尺寸描述
     * @return 测量后的尺寸
     */
    private int measureHeight(int measureSpec) {
        int result, specMode, specSize;
        specMode = MeasureSpec.getMode(measureSpec);
        specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            //计算基线高度
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            // Example: top -11 and bottom 3 give a text height of 14. With 26 labels the height is
            // 26 × 14 × 1.4 = 509.6, truncated to 509, and the baseline offset is 3 × 1.4 = 4.2.
            float mTextHeight = fontMetrics.bottom - fontMetrics.top;
            // The offset is computed only in this branch. With an exact height it keeps its
            // previous value, which starts at 0.
            mBaseLineHeight = fontMetrics.bottom * mLetterSpacingExtra;

            result = (int) (mNavigators.size() * mTextHeight * mLetterSpacingExtra);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Skips drawing before layout or with no labels. This also keeps the division below from
        // dividing by zero.
        if (height == 0 || mNavigators.isEmpty()) {
            return;
        }

        // Integer division, so leftover pixels remain at the bottom. For example, 500 / 26 = 19
        // leaves 6 px.
        int itemHeight = height / mNavigators.size();

        for (int position = 0; position < mNavigators.size(); position++) {
            // Centering uses the normal paint's width for every label, including the focused one.
            float xPosition = width / 2 - mPaint.measureText(mNavigators.get(position)) / 2;
            // Each baseline sits at the bottom of its slot, raised by mBaseLineHeight.
            float yPosition = itemHeight * (position + 1);
            if (position == mFocusIndex) {
                canvas.drawText(mNavigators.get(position), xPosition, yPosition - mBaseLineHeight, mFocusPaint);
            } else {
                canvas.drawText(mNavigators.get(position), xPosition, yPosition - mBaseLineHeight, mPaint);
            }
        }
    }

    /**
     * 计算数据源列表中当前的真实点击的索引值
     *
     * @param yAxisOfTouch 触摸事件的y轴位置
     * @return 实际的索引值
     */
    private int calculateOnClickItemNum(float yAxisOfTouch) {
        // Example: height 260, 26 labels and y = 55 give 55 / 260 × 26 = 5.5, truncated to index
        // 5.
        int clickIndex = (int) (yAxisOfTouch / getHeight() * mNavigators.size());

        // 当手指移动到控件的外面, 索引值取最后一个，当为负值时, 索引值为 0
        if (clickIndex >= mNavigators.size()) {
            // With an empty list this yields -1. The callers' >= 0 checks rely on that to skip
            // get().
            clickIndex = mNavigators.size() - 1;
        } else if (clickIndex < 0) {
            clickIndex = 0;
        }

        return clickIndex;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Handles the whole gesture here and returns true, so this view keeps receiving the move,
        // up and cancel events.
        float eventY = event.getY();

        int oldItemNum = mFocusIndex;

        int onclickItemNum = calculateOnClickItemNum(eventY);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (mOnTouchChangeListener != null && onclickItemNum >= 0) {
                    mOnTouchChangeListener.onTouchStart(mNavigators.get(onclickItemNum));
                }
                // There is no break, so DOWN falls through into the move branch and the pressed
                // label also becomes the focus.
                this.setBackgroundResource(R.drawable.shape_index_bar_bg);
            }
            case MotionEvent.ACTION_MOVE:
            default: {

                // When the index is unchanged, there is no callback and no redraw.
                if (oldItemNum == onclickItemNum) {
                    break;
                }

                if (onclickItemNum >= 0 && onclickItemNum < mNavigators.size()) {
                    if (mOnTouchChangeListener != null) {
                        mOnTouchChangeListener.onTouchChanged(mNavigators.get(onclickItemNum));
                    }
                    mFocusIndex = onclickItemNum;
                    invalidate();
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            // After release the focus stays on the last touched label. Only the background is
            // cleared.
            case MotionEvent.ACTION_CANCEL:
                invalidate();
                if (mOnTouchChangeListener != null && onclickItemNum >= 0) {
                    mOnTouchChangeListener.onTouchEnd(mNavigators.get(onclickItemNum));
                }
                this.setBackgroundResource(0);
                break;
        }
        return true;
    }

    //set focused item outside
    public void setFocusIndex(String nav) {
        // If no label equals nav, focus falls back to index 0. Objects.equals also allows null
        // labels and a null nav.
        int index = 0;
        for (int i = 0; i < mNavigators.size(); i++) {
            if (Objects.equals(mNavigators.get(i), nav)) {
                index = i;
                break;
            }
        }
        mFocusIndex = index;
        invalidate();
    }
}
