/*
 * A GridLayoutManager that does not scroll itself and asks RecyclerView to measure its children,
 * so a wrap_content list inside a scrolling parent can take its full height.
 */
package cn.pelvidor.ol.rvdecorate.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * description: 嵌套在可滚动布局里时量出全部行高的 GridLayoutManager
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * 自身不滚动，由外层滚动
     */
    @Override
    public boolean canScrollVertically() {
        // Vertical scroll gestures are left to the outer scrolling parent.
        return false;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure lets RecyclerView lay out the children while measuring, so wrap_content
        // covers every row.
        return true;
    }
}
