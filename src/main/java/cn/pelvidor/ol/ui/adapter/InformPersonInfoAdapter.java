/*
 * Lists the reported person's info items by name, each with a check box, and allows at most one
 * item to be checked. The binding class fills the holder's views. On bind the arrow is hidden, and
 * the box is shown and tagged with the row position. A click clears all flags through
 * resetChecked, which redraws the list, and then stores the box's new state on the entity at the
 * tagged position.
 */
package cn.pelvidor.ol.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.InformPersonInfoEntity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseViewHolder;

import java.util.List;

/**
 * 举报人信息
 */
public class InformPersonInfoAdapter extends BaseAdapter<InformPersonInfoEntity> {

    public InformPersonInfoAdapter(List<InformPersonInfoEntity> dataList) {
        super(dataList);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inform_user,
                parent, false);
        return new InformHolder(itemView);
    }

    /**
     * Unchecks every entity and redraws the list; on an empty list it only redraws.
     */
    public void resetChecked(){
        List<InformPersonInfoEntity> dataList = getDataList();
        for(InformPersonInfoEntity entity : dataList){
            entity.setChecked(false);
        }
        notifyDataSetChanged();
    }


    class InformHolder extends BaseViewHolder {

        @BindView(R.id.item_inform_user_right_arrow_iv)
        ImageView mArrowIV;

        @BindView(R.id.item_inform_user_check_box)
        CheckBox mCheckBox;

        @BindView(R.id.item_inform_user_name_tv)
        TextView mNameTV;

        public InformHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(int position) {
            InformPersonInfoEntity entity = get(position);
            // Arrow and box visibility are set on every bind, so these rows always show the check
            // box and never the arrow.
            mArrowIV.setVisibility(View.GONE);
            mCheckBox.setVisibility(View.VISIBLE);
            mCheckBox.setTag(position);
            mCheckBox.setOnClickListener(mCheckBoxClickListener);
            mCheckBox.setChecked(entity.isChecked());
            mNameTV.setText(entity.getName());
        }

        private View.OnClickListener mCheckBoxClickListener = v ->{
            resetChecked();
            // Reads back the position stored by onBindView to find the entity this box belongs to.
            int position = (int)v.getTag();
            CheckBox checkBox = (CheckBox)v;
            InformPersonInfoEntity entity = get(position);
            entity.setChecked(checkBox.isChecked());
        };
    }
}
