/*
 * Contract for a letter detail screen: it shows one entry and a list, exposes its
 * SmartRefreshLayout so callers can drive refreshing, toggles sending, replies, finishes, and
 * reports its entry flag.
 */
package cn.pelvidor.ol.ui.iview;

import android.app.Activity;

import cn.pelvidor.ol.entities.LetterDetailEntity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public interface ILetterDetailView {
    Activity getActivity();

    void setItemData(LetterDetailEntity entity);

    void setAdapter(List<LetterDetailEntity> list);

    SmartRefreshLayout refreshLayout();

    void setSendEnable(boolean enable);

    void finishActivity();

    int getEnterActivityFlag();

    void reply();
}
