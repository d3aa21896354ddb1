/*
 * Contract for the inform-person screen: it supplies entry, game and picked-image (LocalMedia)
 * lists, exposes the image adapter and its data, and sets an image count. It also reports the
 * reason, the blacklist choice, the group owner id and the target user id, and offers toast and
 * finish hooks.
 */
package cn.pelvidor.ol.ui.iview;

import cn.pelvidor.ol.entities.InformPersonInfoEntity;
import cn.pelvidor.ol.ui.adapter.InformPersonShowImgAdapter;
import cn.pelvidor.ol.ui.base.BaseActivity;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface IInformPersonInfoView {

    BaseActivity getActivity();

    void setAdapter(List<InformPersonInfoEntity> list);

    void setImgAdapter(List<LocalMedia> list);

    void setGameAdapter(List<InformPersonInfoEntity> list);

    InformPersonShowImgAdapter getAdapter();

    void notifyImgAdapter();

    List<LocalMedia> getImgListData();

    boolean isBlacklist();

    /**
     * 图片计数
     *
     * @param count
     */
    void setImgCount(int count);

    String getReason();

    void finishActivity();

    void shotToast(String str);

    String getGroupOwnerId();

    String getUserId_2();
}
