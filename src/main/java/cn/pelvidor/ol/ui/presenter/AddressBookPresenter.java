/*
 * Drives the address-book screen: after the contacts permission is granted it reads the device
 * contacts (phone to name), posts the phone numbers to the server and receives entries for them.
 * initial names those entries from the contact map, sorts the registered ones, records where each
 * initial group starts and appends the unregistered ones, and the list is then shown and kept as
 * mDataList. Later searches filter mDataList off the main thread into a fresh mSearchList.
 * Add-friend taps open a share dialog for unregistered entries or send a friend request for
 * registered ones.
 */
package cn.pelvidor.ol.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.ShareQQWeiChatDialog;
import cn.pelvidor.ol.entities.AddressBookEntity;
import cn.pelvidor.ol.http.callback.BaseObserver;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.ChatLoader;
import cn.pelvidor.ol.http.loader.FriendLoader;
import cn.pelvidor.ol.permission.PermissionCallback;
import cn.pelvidor.ol.permission.PermissionHelper;
import cn.pelvidor.ol.ui.activity.AddressBookActivity;
import cn.pelvidor.ol.ui.base.BasePresenter;
import cn.pelvidor.ol.ui.iview.IAddressBookFriendView;
import cn.pelvidor.ol.utils.ContactsUtils;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.ToastUtil;

import com.blankj.utilcode.util.ObjectUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressBookPresenter extends BasePresenter {
    static String TAG = "AddressBookActivity";
    private IAddressBookFriendView mView;
    /**
     * Keys are list positions where a new initial group begins and values are that initial; it is
     * null until initial runs with at least one registered entry.
     */
    private LinkedHashMap<Integer, String> mHeaderMap;

    /**
     * True when the last call to initial found at least one registered entry.
     */
    private boolean isShowRegisterTitle;
    private List<AddressBookEntity> mDataList;// 原始数据集合
    private List<AddressBookEntity> mSearchList;// 搜索结果数据集合

    private ChatLoader mLoader;

    public AddressBookPresenter(IAddressBookFriendView view) {
        mView = view;
        mLoader = new ChatLoader();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddressBookActivity.class);
        context.startActivity(intent);
    }

    public LinkedHashMap<Integer, String> getHeaderMap() {
        return mHeaderMap;
    }

    public boolean isShowRegisterTitle() {
        return isShowRegisterTitle;
    }

    /**
     * Granting clears the no-data view and loads contacts; denial shows the permission hint. A
     * JSONException from building the request is only printed.
     */
    public void requestContactPermission(FragmentActivity activity) {
        PermissionHelper.contactPermission(activity, new PermissionCallback() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                mView.setNoDataView(false);
                try {
                    requestAddressBook();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(boolean grant) {
                super.onResult(grant);
                if (!grant) {
                    mView.setNoDataView(true);
                    mView.setNoDataHint(R.mipmap.ic_no_data_address_book, "请在设置中允许Hi玩获取通讯录权限~");
                }
            }
        });

    }

    /**
     * Filters mDataList by name on an io thread. The type argument is not read. Each search builds
     * a new list, so the list handed to the previous result is not changed.
     */
    public void readContactData(int type, String key) {
        Observable.create(new ObservableOnSubscribe<List<AddressBookEntity>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<AddressBookEntity>> emitter) throws Throwable {
                List<AddressBookEntity> searchList = new ArrayList<>();
                if (ObjectUtils.isNotEmpty(mDataList)) {
                    for (AddressBookEntity entity : mDataList) {
                        // The match is case-sensitive, and an empty key matches every entry, so
                        // clearing the search shows the full list again in a new list.
                        if (entity.getName().contains(key)) {
                            searchList.add(entity);
                        }
                    }
                }
                emitter.onNext(searchList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<AddressBookEntity>>() {
            @Override
            public void onNext(@NonNull List<AddressBookEntity> entities) {
                // Replaced on every search, while mDataList stays the full loaded list.
                mSearchList = entities;
                mView.setAdapter(entities);
                if (ObjectUtils.isEmpty(entities)) {
                    mView.setNoDataHint(R.mipmap.ic_no_data_search, "无搜索结果");
                    mView.setNoDataView(true);
                } else {
                    mView.setNoDataView(false);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 搜索结果
     *
     * @param key
     */
    public void onInputResult(String key) {
        readContactData(2, key);
    }

    /**
     * Returns before showing the loading state when there are no contacts, so the view stays
     * unchanged.
     */
    public void requestAddressBook() throws JSONException {
        Map<String, String> contactMap = ContactsUtils.getContactMap();
        if (ObjectUtils.isEmpty(contactMap)) return;
        mView.getActivity().showLoading();
        JSONArray phones = new JSONArray();
        // The contact map's keys are phone numbers, so the body becomes {"phones":[...]}.
        for (String key : contactMap.keySet()) {
            phones.put(key);
        }
        JSONObject jsonObject = new JSONObject().put("phones", phones);
        FriendLoader friendLoader = new FriendLoader();
        friendLoader.addressBook(jsonObject.toString()).subscribe(new ResultObserver<List<AddressBookEntity>>() {
            @Override
            public void onSuccess(List<AddressBookEntity> addressBookEntityList) {
                // initial reorders and extends this same list in place, so the adapter and
                // mDataList both receive the sorted, registered-first list.
                initial(contactMap, addressBookEntityList);
                mView.setAdapter(addressBookEntityList);
                mDataList = addressBookEntityList;
                mView.getActivity().cancelLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure mDataList keeps whatever it held before.
                ToastUtil.show(msg);
                mView.getActivity().cancelLoading();
            }
        });
    }

    /**
     * 添加好友点击
     *
     * @param entity
     */
    public void onAddFriendClick(Activity activity, String token, AddressBookEntity entity) {
        // Unregistered entries can only be invited through the share dialog; registered ones get a
        // friend request.
        if (!entity.isRegisterFlag()) {
            ShareQQWeiChatDialog.get(activity).display();
        } else {
            requestAddFriend(token, entity);
        }
    }

    private void requestAddFriend(String token, AddressBookEntity entity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("addWording", token).put("hiid", entity.getHiid()).put("source", 3);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "添加好友失败-->参数错误");
            // A parameter error logs and stops, so no request is sent.
            return;
        }
        FriendLoader friendLoader = new FriendLoader();
        friendLoader.addFriend(jsonObject.toString()).subscribe(new ResultObserver<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.show("等待好友确认!");
                // Only the local entry is marked and the adapter refreshed; the list is not
                // reloaded from the server.
                entity.setAddInviteFriend(true);
                mView.notifyAdapter();
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.e(TAG, "添加好友失败-->" + msg);
            }
        });
    }

    /**
     * Works in place: names each entry from contactMap by phone, moves unregistered entries out,
     * sorts and indexes the registered rest, then appends the unregistered ones after them.
     */
    public void initial(Map<String, String> contactMap, List<AddressBookEntity> addressBookEntityList) {
        List<AddressBookEntity> unRegisterlist = new ArrayList<>();
        // An explicit Iterator is used because removing through the for-each loop would throw
        // ConcurrentModificationException.
        Iterator<AddressBookEntity> iterator = addressBookEntityList.iterator();
        while (iterator.hasNext()) {
            AddressBookEntity entity = iterator.next();
            // The name becomes null when the returned phone is not a key of contactMap.
            entity.setName(contactMap.get(entity.getPhone()));
            //初始化未注册集合
            if (!entity.isRegisterFlag()) {
                unRegisterlist.add(entity);
                iterator.remove();
            }
        }
        if (ObjectUtils.isNotEmpty(addressBookEntityList)) {
            //排序
            Collections.sort(addressBookEntityList, (o1, o2) -> o1.compareTo(o2));

            //构建id-组名集合，item点击拿到组名
            mHeaderMap = new LinkedHashMap<>();
            mHeaderMap.put(0, addressBookEntityList.get(0).getInitial());
            // Example: sorted initials A, A, B, C, C yield {0:A, 2:B, 3:C}; the comparison ignores
            // case, so a and A share a group.
            for (int i = 1; i < addressBookEntityList.size(); i++) {
                AddressBookEntity entity = addressBookEntityList.get(i - 1);
                AddressBookEntity entity1 = addressBookEntityList.get(i);
                if (!entity.getInitial().equalsIgnoreCase(entity1.getInitial())) {
                    mHeaderMap.put(i, addressBookEntityList.get(i).getInitial());
                }
            }
            //显示已注册title
            mView.setRegisterTitleVisible(View.VISIBLE);
            isShowRegisterTitle = true;
        } else {
            isShowRegisterTitle = false;
        }

        if (ObjectUtils.isNotEmpty(unRegisterlist)) {
            // Only the first unregistered entry is flagged, giving that section a single header;
            // appending after the registered entries keeps mHeaderMap positions valid.
            unRegisterlist.get(0).setShowUnregister(true);
            addressBookEntityList.addAll(unRegisterlist);
        }
    }

    /**
     * Only logs the codes; no result is processed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult-->" + requestCode + "--" + resultCode);
    }
}
