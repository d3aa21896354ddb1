/*
 * Passes ViewPager's touch handling through unchanged, except that an IllegalArgumentException
 * thrown by either touch method is caught and the event is reported as unhandled.
 */
package com.luck.picture.lib2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 预览用 ViewPager：多指缩放图片时 ViewPager 会抛 IllegalArgumentException (pointerIndex out of range)，这里吞掉
 */
public class MNViewPager extends ViewPager {

    public MNViewPager(Context context) {
        super(context);
    }

    public MNViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means this event is neither intercepted nor consumed; later events
            // of the gesture still reach the pager.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
