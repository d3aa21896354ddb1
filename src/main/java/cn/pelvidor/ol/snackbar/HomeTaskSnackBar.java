/*
 * Shows a task-reward banner at the top of the activity's content view as a Material Snackbar,
 * with its default text hidden and a custom layout filled from a MessageCustom. The snackbar is
 * kept in a static field, so each new instance first dismisses any banner still showing. The
 * constructor styles the bar, starts the entry animation, shows it and starts a countdown of
 * holdTime seconds. When that countdown finishes, or the user taps claim or close, dismiss plays
 * the exit animation, drops the snackbar when the animation ends and cancels the countdown; claim
 * also sends a message to the React Native side.
 */
package cn.pelvidor.ol.snackbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.utils.GlideUtil;
import cn.pelvidor.ol.utils.HyUtil;
import cn.pelvidor.ol.utils.ScreenUtil;

import com.blankj.utilcode.util.SizeUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.android.material.snackbar.Snackbar;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;

/**
 * @Name HomeTaskSnackBar
 * @Description 任务奖励snack bar
 */
public class HomeTaskSnackBar implements View.OnClickListener {

    /**
     * Static so that a later banner can find and dismiss one that is still on screen; it is set to
     * null only after the exit animation ends.
     */
    private static Snackbar mSnackBar;
    private Snackbar.SnackbarLayout mSnackBarLayout;
    private View mRootView;
    private MessageCustom mMsgCustom;
    private Context mContext;
    private GameEnterCountDownTimer mCountDownTimer;

    public HomeTaskSnackBar(Activity context, MessageCustom msgCustom) {
        mContext = context;
        mMsgCustom = msgCustom;
        if (mSnackBar != null && mSnackBar.isShown()) {
            mSnackBar.dismiss();
        }

        // make错误将不会创建snackbar，也不会初始化rootview
        mSnackBar = Snackbar.make(context.findViewById(android.R.id.content), "", (mMsgCustom.getHoldTime() + 1) * 1000);
        mRootView = mSnackBar.getView();
        mSnackBarLayout = (Snackbar.SnackbarLayout) mRootView;
        // 设置自定义的样式
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams
                (ScreenUtil.getScreenWidth() - SizeUtils.dp2px(10), SizeUtils.dp2px(56));
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        lp.topMargin = SizeUtils.dp2px(54);
        mSnackBarLayout.setLayoutParams(lp);
        // A fully transparent background leaves only the inflated layout visible.
        mSnackBarLayout.setBackgroundColor(Color.parseColor("#00000000"));
        TextView snackBarInitText = (TextView) mSnackBarLayout.findViewById(R.id.snackbar_text);
        // INVISIBLE hides the built-in message but still keeps its space in the layout.
        snackBarInitText.setVisibility(View.INVISIBLE);
        // Inserted at index 0, ahead of the existing content child.
        mSnackBarLayout.addView(getLayoutView(context), 0);
        mRootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_home_task_top_in));
        mSnackBar.show();

        int holdTime = mMsgCustom.getHoldTime();
        mCountDownTimer = new GameEnterCountDownTimer(holdTime * 1000);
        mCountDownTimer.start();
    }

    // 获取布局view
    private View getLayoutView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_task, null);
        ImageView avatarIV = view.findViewById(R.id.home_task_avatar_iv);
        TextView titleTV = view.findViewById(R.id.home_task_title_tv);
        ImageView goldIV = view.findViewById(R.id.home_task_gold_iv);
        TextView countTV = view.findViewById(R.id.home_task_count_tv);
        Button atOnceGetBtn = view.findViewById(R.id.home_task_at_once_get_btn);
        ImageButton closeIb = view.findViewById(R.id.home_task_close_ib);

        atOnceGetBtn.setOnClickListener(this);
        closeIb.setOnClickListener(this);

        GlideUtil.displayUserAvatar(mMsgCustom.getTaskImageUrl(), avatarIV);
        titleTV.setText(mMsgCustom.getTaskTitle());
        // The gold icon is hidden when the message has no detail image URL.
        if(TextUtils.isEmpty(mMsgCustom.getTaskDetailImage())){
            goldIV.setVisibility(View.GONE);
        }
        GlideUtil.displayUserAvatar(mMsgCustom.getTaskDetailImage(), goldIV);
        countTV.setText(mMsgCustom.getTaskDetailTitle());
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dismisses first, then sends {type: 4, data: {type: 1}} through HyUtil.sendMsgRN.
            case R.id.home_task_at_once_get_btn:    // 立即领取
                dismiss();
                WritableMap map = Arguments.createMap();
                map.putInt("type", 1);
                WritableMap map2 = Arguments.createMap();
                map2.putInt("type", 4);
                map2.putMap("data", map);
                HyUtil.sendMsgRN(map2);
                break;

            case R.id.home_task_close_ib:   // 关闭
                dismiss();
                break;
        }
    }

    /**
     * The exit animation only runs while the bar is shown, but the countdown is cancelled in every
     * case. That makes a later call, such as the timer after a click, a no-op once both fields are
     * null.
     */
    private void dismiss() {
        if (mSnackBar != null && mSnackBar.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_home_task_top_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Dismisses whatever snackbar the static field holds at that moment, then
                    // clears it so the next constructor or dismiss sees none.
                    if (mSnackBar != null) {
                        mSnackBar.dismiss();
                        mSnackBar = null;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Attaching the animation before setting the view to GONE lets the exit animation play
            // while the view disappears. Its end triggers the real Snackbar dismiss.
            mRootView.setAnimation(animation);
            mRootView.setVisibility(View.GONE);
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Ticks once per second and does nothing on each tick; the only effect is dismiss when the
     * full hold time has passed.
     */
    public class GameEnterCountDownTimer extends CountDownTimer {

        public GameEnterCountDownTimer(long millisInFuture) {
            super(millisInFuture, 1000L);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            dismiss();
        }
    }
}
