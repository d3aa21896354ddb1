/*
 * Lists the groups the signed-in user has joined, using the Tencent IM SDK. The list is sorted by
 * initial and uses the same header-map, decoration and index-bar scrolling as the friend list.
 * After the joined list arrives, a separate member request per group fills up to nine member face
 * URLs and refreshes the adapter, so member faces can appear after the rows. A tap opens the group
 * chat, calls mCommendListener, or posts an event and closes the page, depending on the entry
 * flag. The empty-state hint and icon are read when the result arrives, so their setters must be
 * called before then.
 */
package cn.pelvidor.ol.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.MsgEventEntity;
import cn.pelvidor.ol.entities.MyGroupEntity;
import cn.pelvidor.ol.rvdecorate.decoration.AddressBookItemDecoration;
import cn.pelvidor.ol.ui.activity.ChatActivity;
import cn.pelvidor.ol.ui.adapter.MyGroupAdapter;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseFragment;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.widget.CustomRecyclerView;
import cn.pelvidor.ol.widget.IndexBarView;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyGroupFragment extends BaseFragment implements BaseAdapter.OnItemClickListener, IndexBarView.OnTouchChangeListener {

    static String TAG = "MyGroupFragment";

    @BindView(R.id.recycler_view)
    CustomRecyclerView mRecyclerView;
    private int mEnterFragmentFlag; // 1 进入聊天； 2 回调 mCommendListener； 3 发送事件后关闭页面
    private IndexBarView mIndexBarView;
    private TextView mLetterHintTV;
    private MyGroupAdapter mAdapter;
    private LinkedHashMap<Integer, String> mHeaderMap = new LinkedHashMap<>();
    private AddressBookItemDecoration mItemDecoration;
    private LinearLayoutManager mLayoutManager;
    /**
     * 0 until setNoDataImg is called; it is used only for an empty joined list.
     */
    private int mNoDataIcon;
    /**
     * 没有数据的时候显示的文字
     */
    private String mNoDataHint = "";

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
        // A missing flag defaults to 1, so a tap opens the group chat.
        mEnterFragmentFlag = getArguments().getInt("enterActivityFlag", 1);
        mIndexBarView = mRecyclerView.getIndexBarView();
        mIndexBarView.setVisibility(View.VISIBLE);
        mLetterHintTV = mRecyclerView.getLetterView();
        mAdapter = new MyGroupAdapter(new ArrayList<>());

        mItemDecoration = new AddressBookItemDecoration();
        mRecyclerView.getRecyclerView().setLayoutManager(mLayoutManager = new LinearLayoutManager(getActivity()));
        mRecyclerView.getRecyclerView().addItemDecoration(mItemDecoration);
        mRecyclerView.getRecyclerView().setAdapter(mAdapter);
        mItemDecoration.setOnTopListener(letter -> mIndexBarView.setFocusIndex(letter));
        mIndexBarView.setOnChangedListener(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(getActivity(), mAdapter);
        requestGroupList();
    }


    @Override
    public void onItemClick(View view, int position) {
        MyGroupEntity groupEntity = mAdapter.get(position);
        if (mEnterFragmentFlag == 1) {
            ChatActivity.startActivity(getActivity(), ChatActivity.getGroupInfo(groupEntity.getGroupId(), groupEntity.getName()));
        } else if (mEnterFragmentFlag == 2) {
            if (mCommendListener != null) {
                mCommendListener.onCommendFriend(groupEntity.getGroupId(), groupEntity.getName());
            }
        } else if (mEnterFragmentFlag == 3) {
            // Posts a MsgEventEntity with code 5 and the group id on the default EventBus, then
            // finishes the host activity.
            EventBus.getDefault().post(new MsgEventEntity(5, groupEntity.getGroupId()));
            getActivity().finish();
        }
    }

    @Override
    public void onTouchChanged(String letter) {
        mLetterHintTV.setText(letter);
        for (Integer key : mHeaderMap.keySet()) {
            // Scrolls to the first header whose initial exactly equals the touched letter, putting
            // it at the top.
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

    private void requestGroupList() {
        showLoading();
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {

            @Override
            public void onError(int code, String desc) {
                cancelLoading();
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfo> infoList) {
                List<MyGroupEntity> groupList = new ArrayList<>();
                // An empty result shows the hint and icon from the setters, or "" and 0 if they
                // were never set.
                if (infoList.size() == 0) {
                    mRecyclerView.setNoDataVisible(true);
                    mRecyclerView.setNoDataHint(mNoDataHint);
                    mRecyclerView.setNoDataImg(mNoDataIcon);
                } else {
                    for (V2TIMGroupInfo info : infoList) {
                        MyGroupEntity entity = new MyGroupEntity(info.getGroupID(), info.getGroupName(), info.getFaceUrl(), info.getMemberCount());
                        groupList.add(entity);
                        // Member requests run without waiting; each callback holds its own entity,
                        // so replies in any order update the right group.
                        V2TIMManager.getGroupManager().getGroupMemberList(info.getGroupID(), 0, 0, new MyV2TIMValueCallback(entity));
                    }
                    // Sorting reorders references only, so the entities held by the member
                    // callbacks are still the ones in the list.
                    Collections.sort(groupList, (o1, o2) -> o1.compareTo(o2));
                    mRecyclerView.setNoDataVisible(false);
                    // The first group always opens a section. Example: initials B, b, C give {0:B,
                    // 2:C}, because the comparison ignores case.
                    mHeaderMap.put(0, groupList.get(0).getInitial());
                    for (int i = 1; i < groupList.size(); i++) {
                        if (!groupList.get(i - 1).getInitial().equalsIgnoreCase(groupList.get(i).getInitial())) {
                            mHeaderMap.put(i, groupList.get(i).getInitial());
                        }
                    }
                    mItemDecoration.setIndexMap(mHeaderMap);
                    mIndexBarView.setNavigators(new ArrayList<>(mHeaderMap.values()));
                }
                // Updated in both branches; the list is empty when no groups were returned.
                mAdapter.update(groupList);
                cancelLoading();
            }
        });
    }

    /**
     * Per-group callback that fills the entity's face list from its member list.
     */
    class MyV2TIMValueCallback implements V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
        MyGroupEntity entity;

        public MyV2TIMValueCallback(MyGroupEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onError(int code, String desc) {
            // On failure the group keeps no face list; the failure is only logged.
            LogUtil.i(TAG, "获取成员失败 " + code + "  " + desc);
        }

        @Override
        public void onSuccess(V2TIMGroupMemberInfoResult result) {
            List<String> faceList = new ArrayList<>();
            List<V2TIMGroupMemberFullInfo> list = result.getMemberInfoList();

            for (int i = 0; i < list.size(); i++) {
                V2TIMGroupMemberFullInfo info = list.get(i);
                // Checked before adding, so at most nine URLs are kept. Example: 12 members give
                // the first 9 faces.
                if (faceList.size() >= 9) {
                    break;
                }
                faceList.add(info.getFaceUrl());
            }
            entity.setFaceList(faceList);
            // Every member reply redraws the whole list.
            mAdapter.notifyDataSetChanged();
        }
    }

    public List<MyGroupEntity> getGroupList() {
        // Requires initView to have created the adapter.
        return mAdapter.getDataList();
    }

    public void setNoDataImg(int noDataIcon) {
        mNoDataIcon = noDataIcon;
    }

    public void setNoDataHint(String noDataHint) {
        mNoDataHint = noDataHint;
    }

}
