/*
 * Fills the avatar-frame tab of the mall grid with five default-constructed MallPackEntity items.
 * They reach the adapter in one update call made from MallPackFragment.initView.
 */
package cn.pelvidor.ol.ui.fragment.mall;

import cn.pelvidor.ol.entities.MallPackEntity;

import java.util.ArrayList;
import java.util.List;

public class AvatarFrameFragment extends MallPackFragment{
    @Override
    protected void requestData() {
        List<MallPackEntity> list = new ArrayList<>();
        list.add(new MallPackEntity());
        list.add(new MallPackEntity());
        list.add(new MallPackEntity());
        list.add(new MallPackEntity());
        list.add(new MallPackEntity());
        mAdapter.update(list);
    }
}
