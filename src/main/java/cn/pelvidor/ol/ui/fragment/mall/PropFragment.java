/*
 * Fills the prop tab with two default-constructed MallPackEntity items; getInstance also returns
 * this tab for any unknown type.
 */
package cn.pelvidor.ol.ui.fragment.mall;

import cn.pelvidor.ol.entities.MallPackEntity;

import java.util.ArrayList;
import java.util.List;

public class PropFragment extends MallPackFragment{
    @Override
    protected void requestData() {
        List<MallPackEntity> list = new ArrayList<>();
        list.add(new MallPackEntity());
        list.add(new MallPackEntity());
        mAdapter.update(list);
    }
}
