package cn.pelvidor.ol.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.luck.picture.lib2.widget.MNViewPager;

/**
 * description: 图片预览 ViewPager，与相册预览的 MNViewPager 相同（多指缩放时不抛异常）
 */
public class ImageViewPager extends MNViewPager {

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
