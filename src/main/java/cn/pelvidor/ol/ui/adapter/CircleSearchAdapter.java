/*
 * Lists circles by name in one of two modes chosen by the isSearch flag: search results show each
 * circle's count, and the other mode shows the hot badge on each row. setSearch only stores the
 * flag, so rows change on their next bind, which the caller has to bring about by refreshing the
 * adapter.
 */
package cn.pelvidor.ol.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.CircleSearchEntity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseViewHolder;

import java.util.List;

/**
 * 搜索圈子
 */
public class CircleSearchAdapter extends BaseAdapter<CircleSearchEntity> {

    /**
     * False until setSearch is called, so rows start in the hot-badge mode.
     */
    private boolean isSearch;

    public CircleSearchAdapter(List<CircleSearchEntity> dataList) {
        super(dataList);
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_search,
                parent, false);
        return new CircleSearchHolder(itemView);
    }

    class CircleSearchHolder extends BaseViewHolder {

        private TextView mContentTV;
        //热门
        private TextView mHotTV;
        //圈内讨论数
        private TextView mCountTV;

        public CircleSearchHolder(@NonNull View itemView) {
            super(itemView);
            mContentTV = itemView.findViewById(R.id.item_content_tv);
            mHotTV = itemView.findViewById(R.id.item_hot_tv);
            mCountTV = itemView.findViewById(R.id.item_count_tv);
        }

        @Override
        public void onBindView(int position) {
            CircleSearchEntity entity = get(position);
            mContentTV.setText(entity.getName());
            if(isSearch){
                mHotTV.setVisibility(View.GONE);
                mCountTV.setVisibility(View.VISIBLE);
                // The number is appended to an empty string so setText receives text rather than
                // an int, which it would treat as a resource id.
                mCountTV.setText(entity.getNum()+"");
            }else {
                mHotTV.setVisibility(View.VISIBLE);
                mCountTV.setVisibility(View.GONE);
                // The count text is cleared as well as hidden so a row reused from search mode
                // carries no stale number.
                mCountTV.setText("");
            }
        }
    }
}
