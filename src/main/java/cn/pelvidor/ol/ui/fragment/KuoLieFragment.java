/*
 * Runs a screen with a sphere view, a count of how many letters can still be fetched today, and a
 * rotating caption. When the view is set up, it asks the loader for the allowed and used counts.
 * It also starts a single-thread timer that slides in the next caption every 7.5 seconds unless
 * the fragment is paused. Long-pressing the sphere shows a particle dialog; releasing it spends
 * one use by fetching a letter, or offers a rant dialog if the fetch fails. Resume and pause
 * switch sphere rendering, looping audio and the caption flag on and off, and pause may move the
 * host pager back to page 0 once.
 */
package cn.pelvidor.ol.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.MainActivity;
import cn.pelvidor.ol.R;
import cn.pelvidor.ol.commonimpl.AnimatorListener;
import cn.pelvidor.ol.dialog.ParticleDialog;
import cn.pelvidor.ol.dialog.TreeHoleDialog;
import cn.pelvidor.ol.entities.LetterDetailEntity;
import cn.pelvidor.ol.entities.MateCountEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.KuoLieLoader;
import cn.pelvidor.ol.ui.activity.planet.LetterDetailActivity;
import cn.pelvidor.ol.ui.activity.planet.RantActivity;
import cn.pelvidor.ol.ui.activity.treehole.MatchingPersonActivity;
import cn.pelvidor.ol.ui.base.BaseFragment;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.ScreenStatus;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.widget.star.SphereSurfaceView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.jaygoo.widget.RangeSeekBar;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.utils.VibrateUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 扩列
 */
public class KuoLieFragment extends BaseFragment implements SphereSurfaceView.OnLongClickListener,
        ScreenStatus.ScreenStatusListener {

    static String TAG = "KuoLieFragment";
    @BindView(R.id.kuo_lie_main_rl)
    RelativeLayout mMainRLayout;
    @BindView(R.id.kuo_lie_mate_count_tv)
    TextView mMateCountTV;
    @BindView(R.id.kuo_lie_seek_bar)
    RangeSeekBar mSeekBar;

    private SphereSurfaceView mStarSV;
    /**
     * Remaining uses: total minus used from the server, then decremented locally after each
     * successful fetch instead of being requested again.
     */
    private int mMateCount;
    private int mTotalCount;
    private ParticleDialog mParticleDialog;
    private ViewPager2 mViewPager;
    /**
     * Set when changePage schedules a switch and never cleared in this class, so the automatic
     * switch happens at most once per fragment instance.
     */
    private boolean isChangePage;
    private final Handler mHandler = new Handler();
    private MediaPlayer mPlayer;
    private ScreenStatus mScreenStatus;

    private KuoLieLoader mKuoLieLoader;

    private AnimatorSet mAnimatorSet;

    /**
     * The ticks run on a background thread and only post UI work to the main thread.
     */
    private ScheduledExecutorService mTimer;
    private int mScreenWidth;
    private int mMoodWidth;
    /**
     * Advances only when a caption's fade ends, and is taken modulo the array length, so the
     * captions repeat in order.
     */
    private int mMoodIndex;
    private TextView mMoodTV;
    /**
     * Written in onResume/onPause and read by the timer thread. While it is true, ticks are
     * skipped but the timer keeps running.
     */
    private boolean isStopAnima;

    private static String[] mMoodArr = {"这里有很多秘密~", "快来吐槽今天的烦心事~",
            "长按星球后会收到来信哦~", "在星球上留个痕迹吧~", "有话不说憋着难受~", "没有人知道你是谁~"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kuo_lie;
    }

    @Override
    protected void initView() {
        // The loader must be built before requestMateCount uses it. The timer's first tick fires
        // right away because its initial delay is 0.
        mStarSV = mView.findViewById(R.id.kuo_lie_star_sv);
        mStarSV.requestFocus();
        mStarSV.setFocusableInTouchMode(true);
        mStarSV.setOnLongClickListener(this);
        mScreenWidth = ScreenUtils.getScreenWidth();
        mMoodWidth = SizeUtils.dp2px(190f);
        mKuoLieLoader = new KuoLieLoader();
        requestMateCount();
        initTimer();
        mScreenStatus = new ScreenStatus(getActivity());
        mScreenStatus.registerListener(this);
    }

    private void initTimer() {
        // Stops a second initView call from starting a second timer.
        if (mTimer != null) return;
        mTimer = Executors.newSingleThreadScheduledExecutor();
        // The period is 7500 ms. The fade starts at 5000 ms and lasts 2000 ms, so each caption
        // finishes at 7000 ms, 500 ms before the next tick.
        mTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (!isStopAnima) startMoodAnimaPlay();
            }
        }, 0, 1000 * 7 + 500, TimeUnit.MILLISECONDS);
    }

    @OnClick({R.id.kuo_lie_tre_hole_ll, R.id.kuo_lie_dormitory_ll})
    public void onClick(View view) {
        if (view.getId() == R.id.kuo_lie_tre_hole_ll) {
            // Opens the matching screen with argument 1; no other id is acted on here.
            MatchingPersonActivity.starActivity(getActivity(), 1);
        }
    }

    @Override
    public void onLongClick(View view, int action) {
        // Action 0 vibrates and shows the particle dialog, which is created once and reused;
        // action 1 dismisses it and tries to fetch a letter.
        if (action == 0) {
            VibrateUtil.vibrate50();
            if (mParticleDialog == null) {
                mParticleDialog = new ParticleDialog(getActivity());
            }
            mParticleDialog.show();
        } else if (action == 1) {
            if (mParticleDialog != null) {
                mParticleDialog.dismiss();
            }
            requestMateDynamic();
        }
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i(TAG, "onStart");
    }

    @Override
    public void onResume() {
        LogUtil.i(TAG, "onResume");
        super.onResume();
        // Rendering resumes and the audio restarts from the beginning. Clearing isStopAnima lets
        // the next tick show a caption again.
        mStarSV.onResume();
        mStarSV.setVisibility(View.VISIBLE);
        playMp3();
        isStopAnima = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        mStarSV.onPause();
        // The player is released, not just paused, so onResume always creates a new one.
        stopPlay();
        isStopAnima = true;
        changePage();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        // Cleanup order: stop the screen listener and the timer, drop any page switch still
        // pending from changePage, then cancel the running caption animation.
        mScreenStatus.unregisterListener();
        stopTimer();
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        if (mAnimatorSet != null) mAnimatorSet.cancel();
    }

    public void setViewPager(ViewPager2 viewPager) {
        mViewPager = viewPager;
    }

    public void starGone() {
        // Posted to the UI thread so callers on any thread can hide the sphere.
        getActivity().runOnUiThread(() -> mStarSV.setVisibility(View.GONE));
    }

    private void mateCountTV() {
        // The bar is disabled so it only displays, and its progress is the used count. For
        // example, total 5 and remaining 3 give range 0..5, progress 2, and text formatted with 3
        // and 5.
        mSeekBar.setEnabled(false);
        mSeekBar.setRange(0, mTotalCount);
        mSeekBar.setProgress(mTotalCount - mMateCount);
        String string = getString(R.string.kuo_lie_mate_count, mMateCount, mTotalCount);
        mMateCountTV.setText(string);
    }

    private void changePage() {
        // The switch only happens if it has not already run, the pager is on item 1, the top
        // activity is MainActivity, and the API level is above Q. It is then posted with a 700 ms
        // delay.
        if (!isChangePage && mViewPager.getCurrentItem() == 1
                && ActivityUtils.getTopActivity() instanceof MainActivity
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            isChangePage = true;
            mHandler.postDelayed(() -> mViewPager.setCurrentItem(0), 700);
        }
    }

    /**
     * 请求扩列次数
     */
    private void requestMateCount() {
        mKuoLieLoader.mateCount().subscribe(new ResultObserver<MateCountEntity>() {
            @Override
            public void onSuccess(MateCountEntity entity) {
                // Count is the total and num is the number used; count 5 and num 2 leave 3. If the
                // request fails, both counts stay 0, so every later long press gets the limit
                // toast.
                mTotalCount = entity.getCount();
                mMateCount = mTotalCount - entity.getNum();
                mateCountTV();
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 请求扩列一封信
     */
    private void requestMateDynamic() {
        // Checked locally, so no request is sent once the count reaches zero.
        if (mMateCount <= 0) {
            ToastUtil.show("今日次数已用完");
            return;
        }
        mKuoLieLoader.mateDynamic().subscribe(new ResultObserver<LetterDetailEntity>() {
            @Override
            public void onSuccess(LetterDetailEntity entity) {
                LetterDetailActivity.startActivity(getActivity(), entity.getMid(), 1);
                // The count drops only after a letter is actually received.
                mMateCount--;
                mateCountTV();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Any failure code shows the same dialog, which can open the rant screen.
                rantDialog();
            }
        });
    }

    private void rantDialog() {
        TreeHoleDialog.get(getActivity()).setContent("暂时没有接受到新的吐槽哦")
                .setCancelText("我知道了").setConfirmText("去吐槽")
                .setConfirmListener(dialog -> RantActivity.startActivity(getActivity())).display();
    }

    private void startMoodAnimaPlay() {
        // Called from the timer thread, so all view work is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The previous caption is removed before a new one is inflated, so only one is
                // attached at a time.
                if (mMoodTV != null) {
                    mMainRLayout.removeView(mMoodTV);
                }
                mMoodTV = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_kuo_lie_mood, null);
                mMoodTV.setText(mMoodArr[mMoodIndex % mMoodArr.length]);
                mMoodTV.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mMoodWidth,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = SizeUtils.dp2px(90f);
                mMainRLayout.addView(mMoodTV, params);
                // Slides from the right edge to the horizontal center. For example, a 1080 px
                // screen and a 570 px caption move from 1080 to 540 − 285 = 255.
                ObjectAnimator translationX = ObjectAnimator.ofFloat(mMoodTV,
                        View.TRANSLATION_X, mScreenWidth, mScreenWidth / 2 - mMoodWidth / 2);
                ObjectAnimator moodAlpha = ObjectAnimator.ofFloat(mMoodTV, View.ALPHA, 1, 0);
                moodAlpha.setStartDelay(5000);
                mAnimatorSet = new AnimatorSet();
                mAnimatorSet.play(translationX).with(moodAlpha);
                // This duration also applies to the fade, which still waits its own 5000 ms start
                // delay.
                mAnimatorSet.setDuration(2000);
                mAnimatorSet.start();

                moodAlpha.addListener(new AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mMoodIndex++;
                    }
                });
            }
        });
    }

    public void playMp3() {
        // Any earlier player is released first, so repeated calls never leave two players looping.
        stopPlay();
        // Built from the TUIKit application context rather than the fragment's activity.
        mPlayer = MediaPlayer.create(TUIKit.getAppContext(), R.raw.kuo_lie);
        mPlayer.setLooping(true);
        mPlayer.start();
    }

    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            // Shutdown stops future ticks, and nulling the field lets initTimer create a new
            // timer.
            mTimer.shutdown();
            mTimer = null;
        }
    }

    @Override
    public void onScreenOn() {
        LogUtil.i(TAG, "onScreenOn");
    }

    @Override
    public void onScreenOff() {
        LogUtil.i(TAG, "onScreenOff");
    }

    @Override
    public void onUserPresent() {
        LogUtil.i(TAG, "onUserPresent");
    }
}
