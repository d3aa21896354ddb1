/*
 * Shows the waiting screen for anonymous matching: the user's avatar, a pulsing wave animation and
 * a gender choice, with the matching work done by MatchingPersonPresenter. initView builds the
 * presenter, asks it for the remaining match count, and forwards button clicks, gender changes and
 * EventBus event 7 to it. The presenter calls back through the IMatchingPersonView methods to
 * switch the wave between idle and matching pace, set texts and toggle the controls. An
 * enterActivityFlag of 2 also carries a receiver uid and opens the socket at once, both on first
 * launch and on a new intent.
 */
package cn.pelvidor.ol.ui.activity.treehole;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.MsgEventEntity;
import cn.pelvidor.ol.ui.base.BaseDarkActivity;
import cn.pelvidor.ol.ui.iview.IMatchingPersonView;
import cn.pelvidor.ol.ui.presenter.MatchingPersonPresenter;
import cn.pelvidor.ol.utils.GlideUtil;
import cn.pelvidor.ol.utils.HyUtil;
import cn.pelvidor.ol.utils.UserInfoUtil;
import cn.pelvidor.ol.widget.TreeHoleWaveView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 匹配中页面
 */
public class MatchingPersonActivity extends BaseDarkActivity implements IMatchingPersonView,
        RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.mate_main_ll)
    LinearLayout mMainLLayout;

    /**
     * 用户头像
     */
    @BindView(R.id.mate_avatar_iv)
    ImageView mAvatarIV;

    /**
     * 匿名匹配
     */
    @BindView(R.id.mate_anonymity_mate_btn)
    Button mAnonymityMateBtn;

    /**
     * 描述 文本
     */
    @BindView(R.id.mate_describe_tv)
    TextView mDescribeTV;

    /**
     * 消耗金币 文本
     */
    @BindView(R.id.mate_consume_gold_tv)
    TextView mConsumeGoldTV;

    /**
     * 性别选择 RadioGroup
     */
    @BindView(R.id.mate_gender_rg)
    RadioGroup mGenderRG;

    /**
     * 性别男 RadioButton
     */
    @BindView(R.id.mate_boy_rb)
    RadioButton mBoyRB;

    /**
     * 性别女 RadioButton
     */
    @BindView(R.id.mate_girl_rb)
    RadioButton mGirlRB;

    /**
     * 取消匹配 ImageButton
     */
    @BindView(R.id.mate_cancel_ib)
    ImageButton mCancelIB;

    /**
     * 等待匹配过程 动画
     */
    @BindView(R.id.info_wave_view)
    TreeHoleWaveView mWaveView;


    /**
     * Receiver uid is read from the "uid" extra only when the entry flag is 2. Otherwise it is
     * null on first launch, or keeps its earlier value after a new intent. getUid returns it.
     */
    private String mReceiverUid;

    /**
     * 页面进入标志
     */
    private int mEnterActivityFlag;

    private MatchingPersonPresenter mPresenter;

    /**
     * NEW_TASK lets callers pass any Context, not only an Activity. The flag and uid travel as the
     * "enterActivityFlag" and "uid" extras, which initView and onNewIntent read.
     */
    public static void starActivity(Context mContext, int enterActivityFlag, String uid) {
        Intent intent = new Intent(mContext, MatchingPersonActivity.class);
        intent.putExtra("enterActivityFlag", enterActivityFlag);
        intent.putExtra("uid", uid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Passes a null uid, which fits any flag other than 2 because the uid is only read for flag 2.
     */
    public static void starActivity(Context mContext, int enterActivityFlag) {
        starActivity(mContext, enterActivityFlag, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A missing extra defaults to 1, so the field is overwritten on every new intent. Only
        // flag 2 refreshes the uid, updates the presenter's flag and reopens the socket. For
        // example, flag 2 with uid "u1" makes getUid return "u1" before initWebSocket runs.
        mEnterActivityFlag = intent.getIntExtra("enterActivityFlag", 1);
        if (mEnterActivityFlag == 2) {
            mReceiverUid = intent.getStringExtra("uid");
            //设置页面进入标志
            mPresenter.setEnterActivityFlag(mEnterActivityFlag);

            //初始化socket
            mPresenter.initWebSocket();
        }
    }

    @Override
    protected void initView() {
        setStatusBarHeight(mMainLLayout);
        EventBus.getDefault().register(this);

        // Defaults to 1 when the extra is absent; the value is handed to the presenter's
        // constructor below.
        mEnterActivityFlag = getIntent().getIntExtra("enterActivityFlag", 1);

        GlideUtil.displayUserAvatar(HyUtil.getUserAvatarUrl(UserInfoUtil.getAvatar()), mAvatarIV);

        mGenderRG.setOnCheckedChangeListener(this);

        // The wave grows from radius 80 to 280 with accelerating motion; noMatching then sets the
        // idle timing and starts it.
        mWaveView.setStyle(Paint.Style.FILL);
        mWaveView.setColor(Color.parseColor("#292368"));
        mWaveView.setInitialRadius(80);
        mWaveView.setMaxRadius(280);
        mWaveView.setInterpolator(new AccelerateInterpolator(1));
        mWaveView.setMaxRadiusRate(0.85f);
        noMatching();


        //初始化presenter
        mPresenter = new MatchingPersonPresenter(this, mEnterActivityFlag);

        //请求当前剩余匹配次数
        mPresenter.requestMateSurplus();

        if (mEnterActivityFlag == 2) {
            // The uid is stored before initWebSocket, so getUid already returns it while the
            // socket is being set up.
            mReceiverUid = getIntent().getStringExtra("uid");
            //初始化socket
            mPresenter.initWebSocket();
        }
    }


    /**
     * 未匹配状态
     */
    private void noMatching() {
        // Idle pace uses twice the duration (3000 vs 1500) and a lower speed (350 vs 500) than
        // matchingWave.
        mWaveView.setDuration(3000);
        mWaveView.setSpeed(350);
        mWaveView.start();
    }

    /**
     * 匹配状态
     */
    private void matchingWave() {
        mWaveView.setDuration(1500);
        mWaveView.setSpeed(500);
        mWaveView.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_matching_person;
    }

    @Override
    public String pageName() {
        return "秘密树洞";
    }


    @OnClick({R.id.mate_anonymity_mate_btn, R.id.mate_cancel_ib})
    public void onClick(View v) {
        switch (v.getId()) {
            //匿名开黑
            case R.id.mate_anonymity_mate_btn:
                mPresenter.initWebSocket();
                break;
            case R.id.mate_cancel_ib:
                // The flag is set before cancelMatching so the presenter already sees it while
                // cancelling.
                mPresenter.isCloseWebSocket = true;
                mPresenter.cancelMatching();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEventEntity entity) {
        // Only event id 7 is handled and other ids are ignored. Events arrive on the main thread,
        // so the presenter may touch views here.
        switch (entity.getEventId()) {
            //收到对方进入房间通知
            case 7:
                mPresenter.notifyOppositeEnterRoom();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus registration from initView; without it, EventBus would keep a
        // reference to the destroyed activity.
        super.onDestroy();
        mWaveView.stop();
        mPresenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mPresenter.onCheckedChanged(checkedId);
    }

    //----------------- 外部调用方法


    @Override
    public ImageView getAvatarView() {
        return mAvatarIV;
    }

    @Override
    public TreeHoleWaveView getWaveView() {
        return mWaveView;
    }

    /**
     * 匹配中
     */
    @Override
    public void startMatching() {
        matchingWave();

    }

    /**
     * 结束匹配
     */
    @Override
    public void finishMatching() {
        noMatching();
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public boolean isGirl() {
        // True only when the girl button is checked; with no selection it returns false.
        return mGirlRB.isChecked();
    }

    @Override
    public String getUid() {
        return mReceiverUid;
    }

    //----------------- getter setter

    @Override
    public void setDescribeText(String text) {
        mDescribeTV.setText(text);
    }

    @Override
    public void setConsumerGoldText(String text) {
        mConsumeGoldTV.setText(text);
    }

    @Override
    public void setConsumerGoldVisible(int visible) {
        mConsumeGoldTV.setVisibility(visible);
    }

    @Override
    public void setBoyRBText(String text) {
        mBoyRB.setText(text);
    }

    @Override
    public void setGirlRBText(String text) {
        mGirlRB.setText(text);
    }

    @Override
    public void setCancelVisible(int visible) {
        mCancelIB.setVisibility(visible);
    }

    @Override
    public void setViewsVisible() {
        // Idle layout: the matching button and gender choice are shown and cancel is hidden.
        mAnonymityMateBtn.setVisibility(View.VISIBLE);
        mGenderRG.setVisibility(View.VISIBLE);
        mCancelIB.setVisibility(View.GONE);
    }

    @Override
    public void setViewsGone() {
        // Matching layout: the button becomes INVISIBLE and keeps its space, while the gender
        // group is GONE and frees its space.
        mAnonymityMateBtn.setVisibility(View.INVISIBLE);
        mGenderRG.setVisibility(View.GONE);
        mCancelIB.setVisibility(View.VISIBLE);
    }
}
