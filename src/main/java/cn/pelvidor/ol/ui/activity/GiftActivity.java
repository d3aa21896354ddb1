/*
 * Shows a bottom-anchored panel for sending gifts to a user, split between this view and
 * GiftPresenter. startActivity passes a user id and an entry flag and expects a result. initView
 * sizes the window, then hands the intent to the presenter, which calls back through the IGiftView
 * setters to fill in the name, avatar, balances, pages and visibility. Clicks on the two tabs, the
 * send buttons, the count selector and the top-up button become presenter requests or navigation.
 * onDestroy releases the presenter before the activity goes away.
 */
package cn.pelvidor.ol.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.ui.fragment.GiftFragment;
import cn.pelvidor.ol.ui.iview.IGiftView;
import cn.pelvidor.ol.ui.pageadapter.GiftPageAdapter;
import cn.pelvidor.ol.ui.presenter.GiftPresenter;
import cn.pelvidor.ol.utils.GlideUtil;

import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.component.UnreadCountTextView;

import java.util.List;

public class GiftActivity extends BaseActivity implements IGiftView, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.gift_avatar_iv)
    ImageView mAvatarIV;
    @BindView(R.id.gift_name_tv)
    TextView mNameTV;
    @BindView(R.id.gift_gold_count_tv)
    TextView mGoldCountTV;
    @BindView(R.id.gift_silver_count_tv)
    TextView mSilverCountTV;
    @BindView(R.id.gift_view_pager)
    ViewPager2 mViewPager;
    @BindView(R.id.backpack_no_data_ll)
    LinearLayout mBackpackNoDataLLayout;
    @BindView(R.id.gift_rb)
    RadioButton mGiftRB;
    @BindView(R.id.backpack_rb)
    RadioButton mBackpackRB;
    @BindView(R.id.gift_backpack_count_tv)
    UnreadCountTextView mBackpackCountTV;
    @BindView(R.id.gift_describe_tv)
    TextView mDescribeTV;
    @BindView(R.id.gift_presented_ll)
    LinearLayout mGiftPresentedLLayout;
    @BindView(R.id.gift_presented_count_rl)
    RelativeLayout mGiftPresentedCountRLayout;
    @BindView(R.id.gift_presented_count_tv)
    TextView mPresentedCountTV;
    @BindView(R.id.gift_presented_tv)
    TextView mPresentedTV;
    @BindView(R.id.gift_game_presented_tv)
    TextView mGamePresentedTV;

    /**
     * Created in initView; onClick, onCheckedChanged and onDestroy all assume it exists.
     */
    private GiftPresenter mPresenter;
    private int mEnterActivityFlag;

    /**
     * The request code comes back in the caller's onActivityResult; enterActivityFlag reaches the
     * presenter through getActivityFlag.
     */
    public static void startActivity(Activity activity, String userId,int enterActivityFlag,int requestCode) {
        Intent intent = new Intent(activity, GiftActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("enterActivityFlag", enterActivityFlag);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent status bar and black navigation bar, with both bars kept visible.
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_color)
                .navigationBarColor(R.color.black_color)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift;
    }

    @Override
    protected void initView() {
        // Turns the activity window into a full-width strip 390dp tall, pinned to the bottom of
        // the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(390.0f));
        getWindow().setGravity(Gravity.BOTTOM);
        mBackpackCountTV.setGoneBorder(true);

        // Read before the presenter is built, so getActivityFlag already holds the real value
        // during init; a missing extra means 0.
        mEnterActivityFlag = getIntent().getIntExtra("enterActivityFlag",0);
        mPresenter = new GiftPresenter(this);
        mPresenter.init(getIntent());
    }

    @OnClick({R.id.gift_presented_count_rl, R.id.gift_presented_tv, R.id.gift_game_presented_tv, R.id.gift_gold_add_ib,R.id.gift_rb,R.id.backpack_rb})
    public void onClick(View v) {
        switch (v.getId()) {

            // Both send buttons issue the same request; gamePresentedVisible and
            // presentedLayoutVisible decide which one the user sees.
            case R.id.gift_game_presented_tv:
            case R.id.gift_presented_tv:
                mPresenter.requestPresentedGift();
                break;
            case R.id.gift_presented_count_rl:
                mPresenter.showPresentedCountPopup(this,mGiftPresentedCountRLayout);
                break;
            // Top-up opens on top of this panel without closing it.
            case R.id.gift_gold_add_ib:
                TopUpActivity.startActivity(this);
                break;
            // Each tab click unchecks the other button by hand, so only one tab stays checked.
            case R.id.backpack_rb:
                mPresenter.requestBackpackGift();
                mGiftRB.setChecked(false);
                break;
            case R.id.gift_rb:
                mPresenter.requestGiveRewardGift();
                mBackpackRB.setChecked(false);
                break;

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.gift_rb:
                mPresenter.requestGiveRewardGift();
                break;
            case R.id.backpack_rb:
                mPresenter.requestBackpackGift();
                break;
        }
    }

    @Override
    public int getActivityFlag() {
        return mEnterActivityFlag;
    }

    @Override
    public String getUserId_2() {
        // Read from the intent on each call; null if the caller gave no userId.
        return getIntent().getStringExtra("userId");
    }

    @Override
    public void setPresentedCountTV(String count) {
        mPresentedCountTV.setText(count);
    }

    @Override
    public void setGoldTV(String gold) {
        mGoldCountTV.setText(gold);
    }

    @Override
    public void setSliverTV(String silver) {
        mSilverCountTV.setText(silver);
    }

    @Override
    public void setViewPagerVisible(int visible) {
        mViewPager.setVisibility(visible);
    }

    @Override
    public void setBackpackNoDataVisible(int visible) {
        mBackpackNoDataLLayout.setVisibility(visible);
    }

    @Override
    public void setEnabled(boolean arg) {
        mGiftPresentedCountRLayout.setEnabled(arg);
        mPresentedTV.setEnabled(arg);
        mPresentedCountTV.setEnabled(arg);
    }

    @Override
    public void setPagerAdapter(List<GiftFragment> fragmentList) {
        mViewPager.setAdapter(new GiftPageAdapter(this, fragmentList));
    }

    @Override
    public void setFriendName(String name) {
        mNameTV.setText(name);
    }

    @Override
    public void setFriendAvatar(String avatar) {
        GlideUtil.displayUserAvatar(avatar,mAvatarIV);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same slide-out as finishActivity, so closing by back or by the presenter looks alike.
        overridePendingTransition(0, R.anim.anim_activity_bottom_out);
    }

    @Override
    public void finishActivity() {
        finish();
        overridePendingTransition(0, R.anim.anim_activity_bottom_out);
    }


    @Override
    public void setBackpackCount(int count) {
        // The number becomes text and the badge is always shown, so a count of 0 appears as 0;
        // setBackpackCountVisible hides it.
        mBackpackCountTV.setText(count+"");
        setBackpackCountVisible(View.VISIBLE);
    }

    @Override
    public void setBackpackCountVisible(int visible) {
        mBackpackCountTV.setVisibility(visible);
    }

    @Override
    public void gamePresentedVisible(int visible) {
        mGamePresentedTV.setVisibility(visible);
    }

    @Override
    public void presentedLayoutVisible(int visible) {
        mGiftPresentedLLayout.setVisibility(visible);
    }

    @Override
    public void setDescribeTV(String describe) {
        mDescribeTV.setText(describe);
    }

    @Override
    public void setDescribeTV(String describe, String coin, String silver) {
        // describe fills the placeholder of the gift_grade_value string resource.
        mDescribeTV.setText(getString(R.string.gift_grade_value,describe));
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String pageName() {
        return "";
    }
}
