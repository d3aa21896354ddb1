/*
 * An ItemTouchHelper callback that reorders the adapter's data list in place while the user drags.
 * Items whose position is at or beyond the data size, meaning the trailing add button, can neither
 * move nor be a drop target. Dragging starts only when the page calls startDrag, and when a drag
 * ends the whole list rebinds.
 */
package cn.pelvidor.ol.rvdecorate;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelvidor.ol.ui.adapter.ReleaseDynamicImageAdapter;

import java.util.Collections;

/**
 * description: 发布动态已选图片的拖拽排序，拖拽由 ItemTouchHelper.startDrag 发起；
 * 末尾的添加按钮不参与拖拽，也不能被换走
 */
public class RVItemTouchHelper extends ItemTouchHelper.Callback {

    private final ReleaseDynamicImageAdapter mAdapter;

    public RVItemTouchHelper(ReleaseDynamicImageAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Positions at or past the data size belong to the add button, and zero flags make it
        // impossible to drag.
        if (viewHolder.getAdapterPosition() >= mAdapter.getData().size()) {
            return makeMovementFlags(0, 0);
        }
        // A grid allows all four directions; any other layout manager allows only up and down.
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        int size = mAdapter.getData().size();
        // Rejects NO_POSITION (-1) and any drop onto the add button, so the button always stays
        // last.
        if (from < 0 || to < 0 || from >= size || to >= size) {
            return false;
        }
        // Adjacent swaps move the dragged item and shift the ones in between. For example, [A,B,C]
        // moving 0 to 2 becomes [B,A,C] and then [B,C,A], which matches what notifyItemMoved(0, 2)
        // shows.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mAdapter.getData(), i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mAdapter.getData(), i, i - 1);
            }
        }
        mAdapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * 长按由页面自己处理
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // Long pressing does not start a drag on its own.
        return false;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // 拖完刷新，让各条目重新绑定自己的位置
        mAdapter.notifyDataSetChanged();
    }
}
