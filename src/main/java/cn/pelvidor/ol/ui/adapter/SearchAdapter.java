/*
 * Shows search history strings as rows of the item_piazza layout, each holder setting its row text
 * from the adapter's stored list.
 */
package cn.pelvidor.ol.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseViewHolder;

import java.util.List;

/**
 * 搜索记录适配器
 */
public class SearchAdapter extends BaseAdapter<String> {

	public SearchAdapter(List<String> array) {
		super(array);
	}

	@NonNull
	@Override
	public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_piazza, parent, false);
		return new SearchViewHolder(itemView);
	}

	class SearchViewHolder extends BaseViewHolder {

		/**
		 * Filled by the generated SearchAdapter$SearchViewHolder_ViewBinding, which requires
		 * name_tv to be a TextView in item_piazza.
		 */
		@BindView(R.id.name_tv)
		TextView mNameTV;

		public SearchViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void onBindView(int position) {
			// The string is shown as it is stored, so an empty or null entry gives a blank row.
			String data = get(position);
			mNameTV.setText(data);
		}
	}
}
