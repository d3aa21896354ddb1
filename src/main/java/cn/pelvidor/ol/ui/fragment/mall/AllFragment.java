/*
 * Fills the all tab of the mall grid with nine MallPackEntity objects made by the default
 * constructor, with no network request. MallPackFragment.initView calls requestData once, after
 * the adapter exists.
 */
package cn.pelvidor.ol.ui.fragment.mall;

import cn.pelvidor.ol.entities.MallPackEntity;

import java.util.ArrayList;
import java.util.List;

public class AllFragment extends MallPackFragment {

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
        mAdapter.update(list);
    }
}
