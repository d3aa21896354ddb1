/*
 * Fills the bubble tab of the mall grid with twelve default-constructed MallPackEntity items, sent
 * to the adapter in a single update.
 */
package cn.pelvidor.ol.ui.fragment.mall;

import cn.pelvidor.ol.entities.MallPackEntity;

import java.util.ArrayList;
import java.util.List;

public class BubbleFragment extends MallPackFragment{
    /**
     * Relies on mAdapter having been set by initView before this runs; calling it any earlier
     * would reach a null adapter.
     */
    @Override
    protected void requestData() {
        List<MallPackEntity> list = new ArrayList<>();
        list.add(new MallPackEntity());
        list.add(new MallPackEntity());
        list.add(new MallPackEntity());
        list.add(new MallPackEntity());
        list.add(new MallPackEntity());
        list.add(new MallPackEntity());
        list.add(new MallPackEntity());
        list.add(new MallPackEntity());
        list.add(new MallPackEntity());
        list.add(new MallPackEntity());
        list.add(new MallPackEntity());
        list.add(new MallPackEntity());
        mAdapter.update(list);
    }
}
