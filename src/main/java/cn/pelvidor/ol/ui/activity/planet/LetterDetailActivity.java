/*
 * Shows one letter's conversation in a list and lets the user reply to it. LetterDetailPresenter
 * makes the requests and calls back through the ILetterDetailView methods here. The letter id and
 * an entry flag come from the start intent. Flag 2 shows the more button and a white title and
 * hides the exile/reply bar. Refresh asks the presenter for the detail. reply opens the input
 * area, and send passes the text and the presenter's static mCid to requestSubmitReply. Item
 * clicks and long clicks go to the presenter by position.
 */
package cn.pelvidor.ol.ui.activity.planet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.commonimpl.EditTextChangeListener;
import cn.pelvidor.ol.entities.LetterDetailEntity;
import cn.pelvidor.ol.ui.adapter.LetterDetailAdapter;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseRefreshActivity;
import cn.pelvidor.ol.ui.iview.ILetterDetailView;
import cn.pelvidor.ol.ui.presenter.LetterDetailPresenter;

import com.blankj.utilcode.util.KeyboardUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import kotlin.collections.ArrayDeque;

public class LetterDetailActivity extends BaseRefreshActivity implements ILetterDetailView,
        BaseAdapter.OnItemClickListener, BaseAdapter.OnItemLongClickListener {
    @BindView(R.id.page_right_ib)
    ImageButton mMoreIB;
    @BindView(R.id.letter_detail_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.letter_detail_input_fl)
    FrameLayout mInputFLayout;
    @BindView(R.id.letter_detail_input_content_et)
    EditText mInputContentET;
    @BindView(R.id.letter_detail_send_btn)
    Button mSendBtn;
    @BindView(R.id.letter_detail_exile_reply_ll)
    LinearLayout mExileReplyLLayout;
    @BindView(R.id.letter_detail_main_ll)
    LinearLayout mMainLLayout;
    private LetterDetailAdapter mAdapter;
    private LetterDetailPresenter mPresenter;
    private int mEnterActivityFlag;
    private int mLetterId;

    /**
     * FLAG_ACTIVITY_NEW_TASK is always added. initView reads both extras back by the same keys.
     */
    public static void startActivity(Activity activity, int letterId, int enterActivityFlag) {
        Intent intent = new Intent(activity, LetterDetailActivity.class);
        intent.putExtra("enterActivityFlag", enterActivityFlag);
        intent.putExtra("letterId", letterId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public boolean isDark() {
        return false;
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public int statusBarColor() {
        return R.color.transparent_color;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_letter_detail;
    }

    @Override
    public String pageName() {
        // Only entry flag 2 gets a title; every other flag gets an empty one.
        return mEnterActivityFlag == 2 ? "信件详情" : "";
    }

    @OnClick(value = {R.id.letter_detail_exile_btn, R.id.letter_detail_reply_btn, R.id.letter_detail_send_btn,
            R.id.letter_detail_input_fl, R.id.page_right_ib})
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.letter_detail_exile_btn:
                finish();
                break;
            case R.id.letter_detail_input_fl:
                hideInput();
                break;
            case R.id.letter_detail_reply_btn:
                // Resetting the shared static mCid means a reply started from this button is sent
                // with id 0, not with a value left from earlier.
                LetterDetailPresenter.mCid = 0;
                reply();
                break;
            case R.id.letter_detail_send_btn:
                send();
                break;
            case R.id.page_right_ib:
                // Hands the presenter the first item in the adapter's list.
                mPresenter.informDel(this, mAdapter.get(0));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        // A missing flag defaults to 1 and a missing letter id to 0.
        mEnterActivityFlag = getIntent().getIntExtra("enterActivityFlag", 1);
        mLetterId = getIntent().getIntExtra("letterId", 0);
        mBackIB.setImageResource(R.mipmap.ic_back_light);
        mTitleMainRLayout.setBackgroundResource(R.color.transparent_color);
        mAdapter = new LetterDetailAdapter(new ArrayDeque<>());
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mPresenter = new LetterDetailPresenter(this);
        mInputContentET.addTextChangedListener(new EditTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Typing a first character (start 0, count 1) disables and then enables send.
                // Deleting the last character (start 0, count 0) leaves it disabled. Deleting
                // mid-text (start > 0, count 0) leaves it as it was.
                if (start == 0) setSendEnable(false);
                if (count > 0) setSendEnable(true);
            }
        });
        if (mEnterActivityFlag == 2) {
            mMoreIB.setVisibility(View.VISIBLE);
            mMoreIB.setImageResource(R.mipmap.ic_more_light);
            mTitleTV.setTextColor(Color.WHITE);
            mExileReplyLLayout.setVisibility(View.GONE);
        }
        // Goes through the refresh layout, which ends in onRefresh and the presenter's detail
        // request.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void onRefresh() {
        mPresenter.requestDetail(mLetterId);
    }

    @Override
    public void reply() {
        mExileReplyLLayout.setVisibility(View.GONE);
        mInputFLayout.setVisibility(View.VISIBLE);
        // The field takes focus before showSoftInput, so the keyboard opens for this field.
        mInputContentET.requestFocus();
        mInputContentET.requestFocusFromTouch();
        KeyboardUtils.showSoftInput(mInputContentET);
    }

    @Override
    public int getEnterActivityFlag() {
        return mEnterActivityFlag;
    }

    // 发送信件
    private void send() {
        mInputFLayout.setVisibility(View.GONE);
        mExileReplyLLayout.setVisibility(View.VISIBLE);
        KeyboardUtils.hideSoftInput(mInputContentET);

        // The text is read before the field is cleared. Clearing then fires the watcher with start
        // 0 and count 0, which disables send again.
        mPresenter.requestSubmitReply(mInputContentET.getText().toString(), LetterDetailPresenter.mCid);
        mInputContentET.setText("");
    }

    private void hideInput() {
        mInputFLayout.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(mInputContentET);
        // The reply bar reappears 150 ms after the input area is hidden and the keyboard is asked
        // to close.
        mInputFLayout.postDelayed(() -> mExileReplyLLayout.setVisibility(View.VISIBLE), 150);
    }

    @Override
    public void setAdapter(List<LetterDetailEntity> list) {
        mAdapter.update(list);
    }

    // 设置要更新的item的数据
    @Override
    public void setItemData(LetterDetailEntity entity) {
        mAdapter.addItem(entity);
        // Scrolls to the new last index; for example, with 5 items it scrolls to position 4.
        mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Override
    public void setSendEnable(boolean enable) {
        mSendBtn.setEnabled(enable);
    }

    @Override
    public SmartRefreshLayout refreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onItemClick(View view, int position) {
        mPresenter.onItemClick(position);
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // A long click that showed its menu is consumed, so no normal click follows.
        return mPresenter.onItemLongClick(position);
    }

    @Override
    public Activity getActivity() {
        // Lets the presenter reach this screen as an Activity through the view interface.
        return this;
    }
}
