/*
 * Screen for reporting a user, working as the view side of InformPersonInfoPresenter. The
 * presenter loads the options for the enter flag and pushes them in through setAdapter,
 * setGameAdapter and setImgAdapter. On submit it pulls the input back through the getters: the
 * description text, the blacklist checkbox, the proof image list, and the target ids from the
 * Intent. A reason list and an image grid are always shown, plus a game grid when the flag is 3,
 * while flag 4 hides the blacklist row.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.InformPersonInfoEntity;
import cn.pelvidor.ol.ui.adapter.InformPersonGameAdapter;
import cn.pelvidor.ol.ui.adapter.InformPersonInfoAdapter;
import cn.pelvidor.ol.ui.adapter.InformPersonShowImgAdapter;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.iview.IInformPersonInfoView;
import cn.pelvidor.ol.ui.presenter.InformPersonInfoPresenter;
import cn.pelvidor.ol.utils.ToastUtil;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class InformPersonInfoActivity extends BaseActivity implements IInformPersonInfoView, BaseAdapter.OnItemClickListener {
    @BindView(R.id.inform_person_describe_et) EditText mDescribeET;
    @BindView(R.id.inform_person_text_count_tv) TextView mTextCountTV;
    @BindView(R.id.inform_person_img_count_tv) TextView mImgCountTV;
    @BindView(R.id.inform_person_proof_count_tv) TextView mProofCountTV;
    @BindView(R.id.inform_person_switch_cb) CheckBox mBlackListCB;
    @BindView(R.id.inform_person_show_img_rv) RecyclerView mShowImgRecyclerView;

    @BindView(R.id.inform_person_game_include) View mGameInclude;
    private TextView mGameHintTV;
    private RecyclerView mGameRecyclerView;
    @BindView(R.id.inform_person_reason_include) View mReasonInclude;
    private TextView mReasonHintTV;
    private RecyclerView mReasonRecyclerView;
    @BindView(R.id.inform_blacklist_rl) RelativeLayout mBlackListRLayout;
    @BindView(R.id.inform_person_proof_rl) RelativeLayout mProofRLayout;

    private InformPersonGameAdapter mGameAdapter;
    private InformPersonInfoAdapter mAdapter;
    private InformPersonShowImgAdapter mShowImgAdapter;
    private InformPersonInfoPresenter mPresenter;

    private int mEnterActivityFlag;//进入此activity标志

    /**
     * Delegates to the presenter, which initView creates, so this needs initView to have run.
     */
    @Override public String pageName() {
        return mPresenter.getPageName();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_inform_person_info;
    }

    /**
     * Both included layouts use the same child ids, so each lookup is scoped to its include view.
     * Views and presenter are set up before initAdapter, and adapters exist before
     * requestInformContent, whose results are delivered into them.
     */
    @Override protected void initView() {
        mGameHintTV = mGameInclude.findViewById(R.id.layout_inform_hint_tv);
        mGameRecyclerView = mGameInclude.findViewById(R.id.recycler_view);
        mReasonHintTV = mReasonInclude.findViewById(R.id.layout_inform_hint_tv);
        mReasonRecyclerView = mReasonInclude.findViewById(R.id.recycler_view);
        mPresenter = new InformPersonInfoPresenter(this);
        mEnterActivityFlag = getIntent().getIntExtra("enterActivityFlag", 1);
        if (mEnterActivityFlag == 4) {
            mBlackListRLayout.setVisibility(View.GONE);
        }
        initAdapter();
        mPresenter.requestInformContent(mEnterActivityFlag);
    }

    /**
     * mGameAdapter is created only when the flag is 3, so setGameAdapter is usable only in that
     * case.
     */
    private void initAdapter() {
        if (mEnterActivityFlag == 3) {//检举游戏人
            mGameInclude.setVisibility(View.VISIBLE);
            mGameHintTV.setText("请选择作弊发生的游戏");
            mGameAdapter = new InformPersonGameAdapter(new ArrayList<>());
            mGameRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            mGameRecyclerView.setAdapter(mGameAdapter);
        }

        mReasonHintTV.setText("请告诉我们举报的原因");
        mAdapter = new InformPersonInfoAdapter(new ArrayList<>());
        mAdapter.setOnItemClickListener(this);
        mReasonRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mReasonRecyclerView.setAdapter(mAdapter);

        mShowImgAdapter = new InformPersonShowImgAdapter(new ArrayList<>());
        mShowImgAdapter.setOnItemClickListener(mImgItemClick);
        mShowImgRecyclerView.setAdapter(mShowImgAdapter);
        // Four image cells per row; image clicks go to mImgItemClick and not to onItemClick.
        mShowImgRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
    }

    /**
     * Returning false lets the EditText still handle the touch itself.
     */
    @OnTouch(R.id.inform_person_describe_et) public boolean onTouch(View v, MotionEvent event) {
        //处理scrollView 嵌套EditText滑动冲突
        if (mDescribeET.canScrollVertically(1) || mDescribeET.canScrollVertically(-1)) {//canScrollVertically可以向该方向滚动时返回TRUE
            v.getParent().requestDisallowInterceptTouchEvent(true);//禁止父类布局拦截该控件的触控事件
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    @OnTextChanged(R.id.inform_person_describe_et) public void onTextChanged(CharSequence s) {
        // Shows the character count, s.length(), of the current description.
        mTextCountTV.setText(getString(R.string.inform_person_input_count, s.length()));
    }

    @OnClick({R.id.inform_person_proof_rl, R.id.inform_person_submit_btn}) public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inform_person_proof_rl:
                int count = 12;
                mProofCountTV.setText(getString(R.string.inform_person_proof_count, count));
                break;
            case R.id.inform_person_submit_btn:
                mPresenter.submit();
                break;
        }
    }

    /**
     * Feeds the reason list loaded by the presenter.
     */
    @Override public void setAdapter(List<InformPersonInfoEntity> list) {
        mAdapter.update(list);
    }

    @Override public void setGameAdapter(List<InformPersonInfoEntity> list) {
        mGameAdapter.update(list);
    }

    @Override public void setImgAdapter(List<LocalMedia> list) {
        mShowImgAdapter.update(list);
    }

    @Override public void notifyImgAdapter() {
        mShowImgAdapter.notifyDataSetChanged();
    }

    @Override public void setImgCount(int count) {
        mImgCountTV.setText(getString(R.string.inform_person_img_count, count));
    }

    @Override public List<LocalMedia> getImgListData() {
        return mShowImgAdapter.getDataList();
    }

    /**
     * Passes this activity and the tapped cell's index to the presenter, which handles adding or
     * replacing proof images.
     */
    private BaseAdapter.OnItemClickListener mImgItemClick = (view, position) -> mPresenter.takePhoto(this, position);

    @Override public boolean isBlacklist() {
        return mBlackListCB.isChecked();
    }

    @OnCheckedChanged(R.id.inform_person_switch_cb) public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override public String getReason() {
        // Returns the free-text description; an empty field gives an empty string.
        return mDescribeET.getText().toString();
    }

    @Override public void shotToast(String str) {
        ToastUtil.show(str);
    }

    @Override public void finishActivity() {
        finish();
    }

    @Override public InformPersonShowImgAdapter getAdapter() {
        return mShowImgAdapter;
    }

    /**
     * Read from the Intent on every call; null when the "userId" extra is absent.
     */
    @Override public String getUserId_2() {
        return getIntent().getStringExtra("userId");
    }

    @Override public String getGroupOwnerId() {
        return getIntent().getStringExtra("groupOwnerId");
    }

    @Override public void onItemClick(View view, int pos) {
        // The adapter's reset runs before the presenter handles the item at pos, so the presenter
        // sees the list after that reset.
        mAdapter.resetChecked();
        mPresenter.onItemClick(view, pos);
    }

    @Override public BaseActivity getActivity() {
        return this;
    }
}
