/*
 * Shows a friend list sorted by initial, with a letter index bar and section headers, and acts on
 * a tapped friend according to the entry flag passed in the arguments. initArguments runs first
 * and may prefilter a group-member list. That list is shown directly when groupMemberFlag is 2;
 * otherwise the friends are fetched through FriendLoader. disposeResult filters and sorts the rows
 * in place and builds mHeaderMap, a map from row position to initial. The item decoration and the
 * index bar both read that map, and touching the index bar uses it to scroll to a header.
 */
package cn.pelvidor.ol.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.LoadingDialog;
import cn.pelvidor.ol.entities.MyGoodFriendEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.FriendLoader;
import cn.pelvidor.ol.rvdecorate.decoration.AddressBookItemDecoration;
import cn.pelvidor.ol.ui.activity.ChatActivity;
import cn.pelvidor.ol.ui.adapter.MyGoodFriendAdapter;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseFragment;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.widget.CustomRecyclerView;
import cn.pelvidor.ol.widget.IndexBarView;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class MyGoodFriendFragment extends BaseFragment implements BaseAdapter.OnItemClickListener, IndexBarView.OnTouchChangeListener, MyGoodFriendAdapter.OnCheckBoxClickListener {

    @BindView(R.id.recycler_view)
    CustomRecyclerView mRecyclerView;
    /**
     * Entry source: 1 opens chat, 2 returns the nickname as the activity result, 3 calls
     * mCommendListener, 4 toggles selection of group members.
     */
    private int mEnterFragmentFlag;
    /**
     * Read only when the entry flag is 4: 1 drops friends already in the passed member list, 2
     * shows that list with no request.
     */
    private int mGroupMemberFlag;
    private IndexBarView mIndexBarView;
    private TextView mLetterHintTV;
    private MyGoodFriendAdapter mAdapter;
    /**
     * Position of each section's first row mapped to its initial; kept in insertion order, which
     * is ascending position.
     */
    private LinkedHashMap<Integer, String> mHeaderMap = new LinkedHashMap<>();
    private AddressBookItemDecoration mItemDecoration;
    private LinearLayoutManager mLayoutManager;
    private List<MyGoodFriendEntity> mGroupMemberList;
    /**
     * Member hiid to nickname, built only from a passed member list and used by disposeResult to
     * drop existing members.
     */
    private Map<String, String> mIdNameMap;
    private boolean isMoreCheck;
    private MyGoodFriendAdapter.OnCheckBoxClickListener mCheckBoxClickListener;

    public static Bundle getBundle(int enterActivityFlag, boolean isMoreCheck) {
        Bundle bundle = new Bundle();
        bundle.putInt("enterActivityFlag", enterActivityFlag);
        bundle.putBoolean("isMoreCheck", isMoreCheck);
        return bundle;
    }

    /**
     * @param enterActivityFlag 进入来源，1：进入聊天
     * @return bundle 传参
     */
    public static Bundle getBundle(int enterActivityFlag) {
        return getBundle(enterActivityFlag, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_good_friend;
    }

    @Override
    protected void initView() {
        // Must run before initAdapter, which reads isMoreCheck.
        initArguments();

        mIndexBarView = mRecyclerView.getIndexBarView();
        mIndexBarView.setVisibility(View.VISIBLE);
        mLetterHintTV = mRecyclerView.getLetterView();
        initAdapter();
        // With flag 2 no request is made; a null or empty passed list leaves the adapter empty,
        // and the no-data view is never set.
        if (mGroupMemberFlag == 2) {
            if (ObjectUtils.isNotEmpty(mGroupMemberList)) {
                disposeResult(mGroupMemberList);
                mAdapter.update(mGroupMemberList);
            }
        } else {
            requestMyGoodFriend();
        }
    }

    private void initArguments() {
        // A missing flag defaults to 1, so a tap opens chat.
        mEnterFragmentFlag = getArguments().getInt("enterActivityFlag", 1);
        isMoreCheck = getArguments().getBoolean("isMoreCheck", false);

        if (mEnterFragmentFlag == 4) {
            // The member list arrives as a Serializable extra; with flag 4 it is filtered in place
            // below.
            mGroupMemberList = (List<MyGoodFriendEntity>) getArguments().getSerializable("groupMemberList");
            mGroupMemberFlag = getArguments().getInt("groupMemberFlag", 0);

            if (mGroupMemberList != null) {
                mIdNameMap = new HashMap<>();
                ListIterator<MyGoodFriendEntity> listIterator = mGroupMemberList.listIterator();
                while (listIterator.hasNext()) {
                    MyGoodFriendEntity goodFriendEntity = listIterator.next();
                    // Rows whose item type is not 0 are removed from the passed list itself; for a
                    // repeated hiid the later nickname wins in the map.
                    if (goodFriendEntity.getItemType() != 0) {
                        listIterator.remove();
                        continue;
                    }
                    mIdNameMap.put(goodFriendEntity.getHiid(), goodFriendEntity.getNickname());
                }
            }
        }
    }

    private void initAdapter() {
        mAdapter = new MyGoodFriendAdapter(new ArrayList<MyGoodFriendEntity>());
        mAdapter.setMoreCheck(isMoreCheck);
        mAdapter.setShowCount(true);
        mAdapter.setOnCheckBoxClickListener(this);

        mItemDecoration = new AddressBookItemDecoration();
        // The layout manager is kept so onTouchChanged can scroll to a header position.
        mRecyclerView.getRecyclerView().setLayoutManager(mLayoutManager = new LinearLayoutManager(getActivity()));
        mRecyclerView.getRecyclerView().addItemDecoration(mItemDecoration);
        mRecyclerView.getRecyclerView().setAdapter(mAdapter);
        // As the list scrolls, the decoration reports the letter at the top so the index bar
        // highlights it.
        mItemDecoration.setOnTopListener(letter -> mIndexBarView.setFocusIndex(letter));
        mIndexBarView.setOnChangedListener(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(getActivity(), mAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        MyGoodFriendEntity friendInfo = mAdapter.get(position);
        if (mEnterFragmentFlag == 1) {
            startChatActivity(friendInfo);
        } else if (mEnterFragmentFlag == 2) {
            Intent intent = new Intent();
            intent.putExtra("friendName", mAdapter.get(position).getNickname());
            // -1 is Activity.RESULT_OK; the caller receives the nickname under "friendName".
            getActivity().setResult(-1, intent);
            getActivity().finish();
        } else if (mEnterFragmentFlag == 3) {
            if (mCommendListener != null) {
                mCommendListener.onCommendFriend(friendInfo.getHiid(), friendInfo.getNickname());
            }
        } else if (mEnterFragmentFlag == 4) {
            // A row tap in selection mode flips the checkbox state, reports it like a checkbox
            // click, then redraws the list.
            friendInfo.setChecked(!friendInfo.isChecked());
            onCheckBoxClick(friendInfo.isChecked(), position, friendInfo);
            notifyAdapter();
        }
    }

    public void startChatActivity(MyGoodFriendEntity friendInfo) {
        ChatActivity.startActivity(getActivity(), ChatActivity.getC2CInfo(friendInfo.getHiid(), friendInfo.getNickname()));
    }

    @Override
    public void onTouchChanged(String letter) {
        mLetterHintTV.setText(letter);
        // Walks headers in ascending position and scrolls to the first whose initial equals the
        // letter exactly, putting it at the top (offset 0); with no match only the hint text
        // changes.
        for (Integer key : mHeaderMap.keySet()) {
            if (mHeaderMap.get(key).equals(letter)) {
                mLayoutManager.scrollToPositionWithOffset(key, 0);
                break;
            }
        }
    }

    @Override
    public void onTouchStart(String letter) {
        mLetterHintTV.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTouchEnd(String letter) {
        mLetterHintTV.setVisibility(View.GONE);
    }

    public void requestMyGoodFriend() {
        LoadingDialog.showLoading(getActivity());
        new FriendLoader().myGoodFriendList().subscribe(new ResultObserver<List<MyGoodFriendEntity>>() {
            @Override
            public void onSuccess(List<MyGoodFriendEntity> myGoodFriendEntityList) {
                // A null or empty result shows the no-data state; the adapter is updated in both
                // branches.
                if (ObjectUtils.isEmpty(myGoodFriendEntityList)) {
                    mRecyclerView.setNoDataVisible(true);
                    mRecyclerView.setNoDataHint("暂无好友");
                    mRecyclerView.setNoDataImg(R.mipmap.ic_no_data_friend);
                } else {
                    disposeResult(myGoodFriendEntityList);
                }
                mAdapter.update(myGoodFriendEntityList);
                // The loading dialog is closed only after the adapter has its data; a failure
                // closes it and shows a toast.
                LoadingDialog.cancelLoading();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LoadingDialog.cancelLoading();
                ToastUtil.show("获取好友列表失败！");
            }
        });
    }

    private void disposeResult(List<MyGoodFriendEntity> myGoodFriendEntityList) {
        ListIterator<MyGoodFriendEntity> listIterator = myGoodFriendEntityList.listIterator();
        while (listIterator.hasNext()) {
            MyGoodFriendEntity goodFriendEntity = listIterator.next();
            // With groupMemberFlag 1, friends whose hiid maps to a non-empty nickname (those in
            // the passed member list) are removed in place.
            if (mGroupMemberFlag == 1 && mIdNameMap != null && ObjectUtils.isNotEmpty(mIdNameMap.get(goodFriendEntity.getHiid()))) {
                listIterator.remove();
                continue;
            }
            goodFriendEntity.setAbbreviation();
        }
        // Filtering can empty the list; then no headers are built and the index bar is left
        // unchanged.
        if (ObjectUtils.isNotEmpty(myGoodFriendEntityList)) {
            Collections.sort(myGoodFriendEntityList, (o1, o2) -> o1.compareTo(o2));
            mRecyclerView.setNoDataVisible(false);
            // The first row always opens a section. Example: sorted initials A, a, B, D give {0:A,
            // 2:B, 3:D}, because the comparison ignores case.
            mHeaderMap.put(0, myGoodFriendEntityList.get(0).getInitial());
            for (int i = 1; i < myGoodFriendEntityList.size(); i++) {
                if (!myGoodFriendEntityList.get(i - 1).getInitial().equalsIgnoreCase(myGoodFriendEntityList.get(i).getInitial())) {
                    mHeaderMap.put(i, myGoodFriendEntityList.get(i).getInitial());
                }
            }
            mItemDecoration.setIndexMap(mHeaderMap);
            // The index bar letters are the header initials in list order.
            mIndexBarView.setNavigators(new ArrayList<>(mHeaderMap.values()));
        }
    }

    public void setOnCheckBoxClickListener(MyGoodFriendAdapter.OnCheckBoxClickListener checkBoxClickListener) {
        mCheckBoxClickListener = checkBoxClickListener;
    }

    /**
     * Receives both the adapter's checkbox clicks (registered in initAdapter) and row taps in mode
     * 4, and passes them to the outer listener if one is set.
     */
    @Override
    public void onCheckBoxClick(boolean isChecked, int position, MyGoodFriendEntity goodFriendEntity) {
        if (mCheckBoxClickListener != null) {
            mCheckBoxClickListener.onCheckBoxClick(isChecked, position, goodFriendEntity);
        }
    }

    public void notifyAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    public List<MyGoodFriendEntity> getGoodFriendList() {
        // Returns null until initView has created the adapter.
        if (mAdapter != null) {
            return mAdapter.getDataList();
        } else {
            return null;
        }
    }
}
