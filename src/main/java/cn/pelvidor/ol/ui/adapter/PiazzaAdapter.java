/*
 * Extends BaseAdapter over GameListEntity items and declares a holder whose bind step leaves its
 * view unchanged.
 */
package cn.pelvidor.ol.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.pelvidor.ol.entities.GameListEntity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseViewHolder;

import java.util.List;

public class PiazzaAdapter extends BaseAdapter<GameListEntity> {
    /**
     * The list goes straight to BaseAdapter, which serves get(position) and getDataList() in the
     * other adapters here.
     */
    public PiazzaAdapter(List<GameListEntity> entityList) {
        super(entityList);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    class PiazzaViewHolder extends BaseViewHolder{

        /**
         * Passes the item view on to BaseViewHolder and keeps no fields of its own.
         */
        public PiazzaViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(int position) {

        }
    }

}
