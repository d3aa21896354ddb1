/*
 * A RelativeLayout subclass that adds no behaviour of its own. Each constructor only passes its
 * arguments to the matching RelativeLayout constructor.
 */
package cn.pelvidor.ol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KuoLiLayout extends RelativeLayout {
    public KuoLiLayout(Context context) {
        super(context);
    }

    public KuoLiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KuoLiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
