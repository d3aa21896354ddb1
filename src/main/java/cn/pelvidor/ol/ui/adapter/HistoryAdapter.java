/*
 * Shows history entries with their content and time, a detail link that opens the letter detail
 * screen, and an optional check box for multi-select. setMoreSelect switches the check boxes on or
 * off for all rows and redraws the list. While multi-select is on, tapping a box reports its new
 * state and entity to the listener registered with setOnSelectItemListener. Each holder keeps the
 * entity it last bound, and its two click handlers act on that entity.
 */
package cn.pelvidor.ol.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.HistoryEntity;
import cn.pelvidor.ol.ui.activity.planet.HistoryActivity;
import cn.pelvidor.ol.ui.activity.planet.LetterDetailActivity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 历史
 */
public class HistoryAdapter extends BaseAdapter<HistoryEntity> {

    /**
     * Used as the context from which the detail screen is started.
     */
    private HistoryActivity mActivity;

    private boolean isMoreSelect;

    public HistoryAdapter(HistoryActivity activity, List<HistoryEntity> dataList) {
        super(dataList);
        this.mActivity = activity;
    }

    public void setMoreSelect(boolean moreSelect) {
        isMoreSelect = moreSelect;
        // Every row is redrawn because the flag decides whether each row's check box is shown and
        // wired.
        notifyDataSetChanged();
    }

    @NonNull
    @NotNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View itemView = getItemView(parent, R.layout.item_history_fragment);
        return new HistoryHolder(itemView);
    }


    private OnSelectItemListener mOnSelectItemListener;

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.mOnSelectItemListener = onSelectItemListener;
    }

    class HistoryHolder extends BaseViewHolder {

        //留守的内容
        private TextView mContentTV;
        //留守的时间
        private TextView mTimeTV;
        //详情
        private TextView mDetailTV;
        //多选消息
        private CheckBox mSelectItemCB;
        //对应的实体
        private HistoryEntity mEntity;

        public HistoryHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            mContentTV = itemView.findViewById(R.id.item_content_tv);
            mTimeTV = itemView.findViewById(R.id.item_time_tv);
            mDetailTV = itemView.findViewById(R.id.item_detail_tv);
            mSelectItemCB = itemView.findViewById(R.id.item_select_item_cb);

        }

        @Override
        public void onBindView(int position) {
            // Stored so the click handlers, created once per holder, act on whichever entity the
            // recycled row shows now.
            mEntity = get(position);
            mContentTV.setText(mEntity.getContent());
            mTimeTV.setText(mEntity.getCreateTime());
            mDetailTV.setOnClickListener(mDetailClick);
            if(isMoreSelect){
                mSelectItemCB.setVisibility(View.VISIBLE);
                mSelectItemCB.setChecked(mEntity.isChecked());
                mSelectItemCB.setOnClickListener(mSelectItemClick);
            }else {
                mSelectItemCB.setVisibility(View.GONE);
                // The listener is removed in this mode so no selection is reported while
                // multi-select is off.
                mSelectItemCB.setOnClickListener(null);
            }
        }

        private View.OnClickListener mDetailClick = v ->{
            LetterDetailActivity.startActivity(mActivity, mEntity.getMid(), 2);
        };

        private View.OnClickListener mSelectItemClick = v -> {
            CheckBox checkBox = (CheckBox)v;
            // The box has already toggled itself when the click arrives, so isChecked is its new
            // state; nothing is reported if no listener is set.
            if(mOnSelectItemListener != null){
                mOnSelectItemListener.onSelectItem(checkBox.isChecked(), mEntity);
            }
        };
    }

    public interface OnSelectItemListener{

        void onSelectItem(boolean isChecked, HistoryEntity entity);
    }
}
