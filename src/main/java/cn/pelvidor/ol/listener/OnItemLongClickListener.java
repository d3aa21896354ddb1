/*
 * Callback that passes the long-pressed holder, its position and its view so the page can start a
 * drag sort.
 */
package cn.pelvidor.ol.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表长按 (开始拖动排序)
 */
public interface OnItemLongClickListener {

    void onItemLongClick(RecyclerView.ViewHolder holder, int position, View v);
}
