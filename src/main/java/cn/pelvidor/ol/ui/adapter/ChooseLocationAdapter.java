/*
 * Shows a list of nearby places, each with a name, a distance-and-address line and a check mark,
 * and lets one place be marked as chosen. checkedItem sets the checked flag on the entities and
 * redraws the list. The row holder, whose views are filled by the binding class, reads that flag
 * on every bind to show or hide the mark.
 */
package cn.pelvidor.ol.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.LocationEntity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseViewHolder;

import java.util.List;

/**
 * 选择位置
 */
public class ChooseLocationAdapter extends BaseAdapter<LocationEntity> {

    public ChooseLocationAdapter(List<LocationEntity> dataList) {
        super(dataList);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_location,
                parent, false);
        return new ChooseLocationHolder(itemView);
    }

    /**
     * Makes the entity at position the only checked one by clearing every other flag, so a
     * position outside the list leaves all entries unchecked. The whole list is redrawn afterwards
     * so every visible row picks up its new flag.
     */
    public void checkedItem(int position){
        List<LocationEntity> dataList = getDataList();
        for(int i = 0; i < dataList.size(); i++){
            LocationEntity entity = dataList.get(i);
            if(i == position){
                entity.setChecked(true);
            }else {
                entity.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    class ChooseLocationHolder extends BaseViewHolder{

        @BindView(R.id.item_choose_location_name_tv)
        TextView mNameTV;

        @BindView(R.id.item_choose_location_address_tv)
        TextView mAddressTV;

        @BindView(R.id.item_choose_location_checked_iv)
        ImageView mCheckedIV;

        public ChooseLocationHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(int position) {
            LocationEntity entity = get(position);
            mNameTV.setText(entity.getPlaceName());
            int distance = entity.getDistance();
            // Distances of 1000 or more are shown in whole kilometres by integer division, so 1500
            // gives "1km" and 999 gives "999m".
            String distanceStr = distance >= 1000 ? distance/1000 + "km" : distance + "m";
            mAddressTV.setText(distanceStr + " | " + entity.getAddress());
            if(entity.isChecked()){
                mCheckedIV.setVisibility(View.VISIBLE);
            }else {
                mCheckedIV.setVisibility(View.GONE);
            }
        }
    }
}
