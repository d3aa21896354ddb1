/*
 * Contract for a search screen: it fills a list of string results, toggles the clear, empty and QR
 * views, sets a hint for a given position, and finishes.
 */
package cn.pelvidor.ol.ui.iview;

import cn.pelvidor.ol.ui.activity.SearchActivity;

import java.util.List;

public interface ISearchView {
    SearchActivity getActivity();

    void setAdapter(List<String> list);

    void setCleanViewVisible(int visible);

    void setNoDataVisible(boolean visible);

    void setSearchHint(String hintContent, int position);

    void setQRViewVisible(int visible);

    void finishActivity();
}
