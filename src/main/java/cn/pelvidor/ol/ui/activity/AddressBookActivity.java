/*
 * Phone-contacts friend list. The presenter requests contact permission and delivers results
 * through the IAddressBookFriendView callbacks. There are two lists: a main list with an index bar
 * and letter-section decoration, and a search list. The isSearch flag from BaseSearchActivity
 * decides which list setAdapter, setNoDataView and setNoDataHint update, and onSearchClick swaps
 * which one is visible. The presenter's header map of adapter position to letter feeds the
 * decoration and index bar, and drives jumping when the user drags on the index bar.
 */
package cn.pelvidor.ol.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.AddressBookEntity;
import cn.pelvidor.ol.listener.OnAddFriendClickListener;
import cn.pelvidor.ol.rvdecorate.decoration.AddressBookItemDecoration;
import cn.pelvidor.ol.ui.adapter.AddressBookFriendAdapter;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseSearchActivity;
import cn.pelvidor.ol.ui.iview.IAddressBookFriendView;
import cn.pelvidor.ol.ui.presenter.AddressBookPresenter;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.widget.CustomRecyclerView;
import cn.pelvidor.ol.widget.IndexBarView;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 通讯录朋友主页
 */
public class AddressBookActivity extends BaseSearchActivity implements IAddressBookFriendView,
        BaseAdapter.OnItemClickListener, OnAddFriendClickListener, IndexBarView.OnTouchChangeListener {
    @BindView(R.id.register_title_tv)
    TextView mRegisterTitleTV;
    @BindView(R.id.recycler_view)
    CustomRecyclerView mRecyclerView;
    @BindView(R.id.search_recycler_view)
    CustomRecyclerView mSearchRecyclerView;

    private IndexBarView mIndexBarView;
    private TextView mLetterHintTV;
    private AddressBookPresenter mPresenter;
    private AddressBookItemDecoration mItemDecoration;
    private AddressBookFriendAdapter mAdapter;
    private AddressBookFriendAdapter mSearchAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Position-to-letter map copied from the presenter; it is refreshed on every index-bar touch
     * change.
     */
    private LinkedHashMap<Integer, String> mHeaderMap = new LinkedHashMap<>();

    @Override
    public String pageName() {
        return "通讯录朋友";
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_book;
    }

    @Override
    protected void initView() {
        mIndexBarView = mRecyclerView.getIndexBarView();
        mIndexBarView.setVisibility(View.VISIBLE);
        mLetterHintTV = mRecyclerView.getLetterView();

        mPresenter = new AddressBookPresenter(this);
        // Activity results are forwarded to the presenter in onActivityResult.
        mPresenter.requestContactPermission(this);
        mItemDecoration = new AddressBookItemDecoration();
        mAdapter = new AddressBookFriendAdapter(new ArrayList<>());
        mAdapter.setOnAddFriendClickListener(this);
        mRecyclerView.getRecyclerView().setLayoutManager(mLayoutManager = new LinearLayoutManager(this));
        mRecyclerView.getRecyclerView().addItemDecoration(mItemDecoration);
        mRecyclerView.getRecyclerView().setAdapter(mAdapter);
        // The decoration reports the letter of the topmost section, and the index bar highlights
        // it, which keeps scrolling and the index bar in step.
        mItemDecoration.setOnTopListener(letter -> mIndexBarView.setFocusIndex(letter));
        mIndexBarView.setOnChangedListener(this);
        mSearchAdapter = new AddressBookFriendAdapter(new ArrayList<>());
        mSearchRecyclerView.setLayoutManager(this, mSearchAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTouchChanged(String letter) {
        // Scans the map in its iteration order and scrolls the first position whose letter matches
        // to the top. For example, {0: "A", 5: "B"} with "B" puts item 5 at offset 0; a letter
        // with no entry leaves the list where it is.
        mLetterHintTV.setText(letter);
        mHeaderMap = mPresenter.getHeaderMap();
        for (Integer position : mHeaderMap.keySet()) {
            if (mHeaderMap.get(position).equals(letter)) {
                mLayoutManager.scrollToPositionWithOffset(position, 0);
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

    @Override
    protected void onInputResult(String input) {
        mPresenter.onInputResult(input);
    }

    @Override
    protected void onSearchClick(boolean isSearch) {
        // Entering search hides the main list and the register title. Leaving it restores the
        // title only if the presenter says it should show.
        if (isSearch) {
            mSearchRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            setRegisterTitleVisible(View.GONE);
        } else {
            mSearchRecyclerView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            if (mPresenter.isShowRegisterTitle()) {
                setRegisterTitleVisible(View.VISIBLE);
            }
        }
    }

    @Override
    public void setRegisterTitleVisible(int visible) {
        mRegisterTitleTV.setVisibility(visible);
    }

    @Override
    public void setNoDataView(boolean isNoData) {
        if (!isSearch) {
            mRecyclerView.setNoDataVisible(isNoData);
        } else {
            mSearchRecyclerView.setNoDataVisible(isNoData);
        }
    }

    @Override
    public void setNoDataHint(int noDataTipIconRes, String noDataTip) {
        if (!isSearch) {
            mRecyclerView.setNoDataHint(noDataTip);
            mRecyclerView.setNoDataImg(noDataTipIconRes);
        } else {
            mSearchRecyclerView.setNoDataHint(noDataTip);
            mSearchRecyclerView.setNoDataImg(noDataTipIconRes);
        }
    }

    @Override
    public void setAdapter(List<AddressBookEntity> bookList) {
        if (!isSearch) {
            // The decoration and index bar are updated only when the header map is not empty;
            // otherwise they keep their previous sections.
            if (ObjectUtils.isNotEmpty(mPresenter.getHeaderMap())) {
                mItemDecoration.setIndexMap(mPresenter.getHeaderMap());
                mIndexBarView.setNavigators(new ArrayList<>(mPresenter.getHeaderMap().values()));
            }
            mAdapter.update(bookList);
        } else {
            mSearchAdapter.update(bookList);
        }
    }

    @Override
    public void notifyAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the main adapter.
        ToastUtil.show(mAdapter.get(position).getName());
    }

    @Override
    public void onAddFriendClick(String text, int position) {
        // Hands the tapped button text and the main adapter's entry at that position to the
        // presenter.
        mPresenter.onAddFriendClick(this, text, mAdapter.get(position));
    }

    @Override
    public AddressBookActivity getActivity() {
        return this;
    }
}
