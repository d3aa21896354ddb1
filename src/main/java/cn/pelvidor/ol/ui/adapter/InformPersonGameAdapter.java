/*
 * Lists the reported person's in-game details as check boxes, of which at most one is checked.
 * Each row stores its position in the box's tag. A click clears every entity through resetChecked,
 * which redraws the list, and then copies the tapped box's new state to the entity at that
 * position.
 */
package cn.pelvidor.ol.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.InformPersonInfoEntity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseViewHolder;

import java.util.List;

/**
 * 举报人游戏中的信息
 */
public class InformPersonGameAdapter extends BaseAdapter<InformPersonInfoEntity> {

    public InformPersonGameAdapter(List<InformPersonInfoEntity> dataList) {
        super(dataList);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inform_person_game,
                parent, false);
        return new GameHolder(itemView);
    }

    /**
     * Unchecks every entity and redraws all rows; the click handler relies on this to keep the
     * choice single.
     */
    public void resetChecked(){
        List<InformPersonInfoEntity> dataList = getDataList();
        for(InformPersonInfoEntity entity : dataList){
            entity.setChecked(false);
        }
        notifyDataSetChanged();
    }

    class GameHolder extends BaseViewHolder{

        @BindView(R.id.item_inform_person_game_cb)
        CheckBox mCheckBox;

        public GameHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(int position) {
            InformPersonInfoEntity entity = get(position);
            mCheckBox.setText(entity.getName());
            mCheckBox.setTag(position);
            mCheckBox.setChecked(entity.isChecked());
            mCheckBox.setOnClickListener(mCheckBoxClickListener);
        }

        private View.OnClickListener mCheckBoxClickListener = v ->{
            resetChecked();
            // The tag is set on each bind, so it holds the position of the data this box shows
            // now. Unboxing it to int requires that the tag was set.
            int position = (int)v.getTag();
            CheckBox checkBox = (CheckBox)v;
            InformPersonInfoEntity entity = get(position);
            entity.setChecked(checkBox.isChecked());
        };
    }
}
