/*
 * Searches users by the typed keyword, with SearchPresenter holding the logic and driving this
 * screen back through the ISearchView setters. Each text change goes to onTextChange and each
 * keyboard action goes to onEditorAction. The presenter then sets the result list, the clear
 * button, the no-data text, the hint row and the QR row. A search request is made from a tapped
 * result or from the hint row. Leaving uses supportFinishAfterTransition so the entry transition
 * plays in reverse.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.commonimpl.EditTextChangeListener;
import cn.pelvidor.ol.ui.adapter.SearchAdapter;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.ui.iview.ISearchView;
import cn.pelvidor.ol.ui.presenter.SearchPresenter;
import cn.pelvidor.ol.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索用户 (ID/昵称)，由 SearchPresenter.startActivity 以共享元素动画打开
 */
public class SearchActivity extends BaseActivity implements ISearchView {
    @BindView(R.id.search_input_et)
    EditText mInputET;
    @BindView(R.id.search_clean_ib)
    ImageButton mCleanIB;
    @BindView(R.id.search_hint_tv)
    TextView mHintTV;
    @BindView(R.id.search_qr_tv)
    TextView mQRTV;
    @BindView(R.id.search_no_data_tv)
    TextView mNoDataTV;
    @BindView(R.id.search_rv)
    RecyclerView mRecyclerView;

    private SearchPresenter mPresenter;
    private SearchAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public String pageName() {
        return "搜索";
    }

    @Override
    protected void initView() {
        mPresenter = new SearchPresenter(this);
        // Shows the current user's own ID on the QR row, which opens MyQRActivity when tapped.
        mQRTV.setText("我的ID:" + UserInfoUtil.getHiId());

        // The adapter starts empty; setAdapter later replaces its contents through update rather
        // than creating a new adapter.
        mAdapter = new SearchAdapter(new ArrayList<>());
        // A tapped row sends the adapter's string at that position to requestSearchFriend.
        mAdapter.setOnItemClickListener((view, position) -> mPresenter.requestSearchFriend(mAdapter.get(position)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mInputET.addTextChangedListener(new EditTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Every edit, including the clearing done by the clean button, reaches the
                // presenter, so it can refresh the hint, clear and QR views.
                mPresenter.onTextChange(s.toString());
            }
        });
        // Whatever onEditorAction returns is passed back to the EditText; true marks the action as
        // consumed.
        mInputET.setOnEditorActionListener((v, actionId, event) ->
                mPresenter.onEditorAction(v.getText().toString(), actionId));
    }

    @OnClick({R.id.search_clean_ib, R.id.search_cancel_tv, R.id.search_hint_tv, R.id.search_qr_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_clean_ib:
                // Setting empty text fires onTextChanged, so the presenter also sees the empty
                // input.
                mInputET.setText("");
                break;
            case R.id.search_cancel_tv:
                finishActivity();
                break;
            case R.id.search_hint_tv:
                // The hint row searches whatever is currently typed, not the text shown on the
                // row.
                mPresenter.startSearch(mInputET.getText().toString());
                break;
            case R.id.search_qr_tv:
                MyQRActivity.startActivity(this);
                break;
        }
    }

    @Override
    public SearchActivity getActivity() {
        return this;
    }

    @Override
    public void setAdapter(List<String> list) {
        mAdapter.update(list);
    }

    @Override
    public void setCleanViewVisible(int visible) {
        mCleanIB.setVisibility(visible);
    }

    @Override
    public void setNoDataVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden text takes no layout space.
        mNoDataTV.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 第二个参数是“搜索:关键字”这一行的可见性
     */
    @Override
    public void setSearchHint(String hintContent, int position) {
        // For example, hintContent "abc" shows as "搜索:abc".
        mHintTV.setText("搜索:" + hintContent);
        mHintTV.setVisibility(position);
    }

    @Override
    public void setQRViewVisible(int visible) {
        mQRTV.setVisibility(visible);
    }

    @Override
    public void finishActivity() {
        // Plays the shared-element transition back before finishing, instead of closing at once.
        supportFinishAfterTransition();
    }
}
