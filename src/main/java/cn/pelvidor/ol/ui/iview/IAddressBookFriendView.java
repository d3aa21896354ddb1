/*
 * Calls through which the address-book logic drives its screen: reaching the AddressBookActivity,
 * supplying and refreshing the contact list, and toggling the empty-state view and the
 * registered-title view.
 */
package cn.pelvidor.ol.ui.iview;

import cn.pelvidor.ol.entities.AddressBookEntity;
import cn.pelvidor.ol.ui.activity.AddressBookActivity;

import java.util.List;

public interface IAddressBookFriendView {
    AddressBookActivity getActivity();

    void setNoDataView(boolean isShow);

    void setNoDataHint(int imgResId, String hint);

    void setRegisterTitleVisible(int visible);

    void notifyAdapter();

    void setAdapter(List<AddressBookEntity> list);
}
