/*
 * Shows a task banner built from a custom chat message as soon as it is constructed: screen width
 * less 20 dp, 56 dp tall, centered at the top 54 dp down. The message fills avatar, title, detail
 * image and detail text, and a countdown of the message's hold time closes the banner on its own.
 * The claim button dismisses and passes a React Native bridge map to HyUtil.sendMsgRN; the close
 * button only dismisses. The dismiss listener and the timer's onFinish both clear the timer field.
 */
package cn.pelvidor.ol.popup;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.utils.GlideUtil;
import cn.pelvidor.ol.utils.HyUtil;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;

public class HomeTaskPopup extends PopupWindow implements View.OnClickListener {
    protected Context mContext;
    protected View mAnchorView;
    private MessageCustom mMsgCustom;
    private GameEnterCountDownTimer mCountDownTimer;

    /**
     * Needs a non-null anchor and message, because the constructor builds the view, starts the
     * timer and shows the window at once.
     */
    public HomeTaskPopup(Context context, View achor, MessageCustom msgCustom) {
        mContext = context;
        mAnchorView = achor;
        mMsgCustom = msgCustom;

        initPopup();
    }

    private void initPopup() {
        View contentView = getLayoutView();
        //设置弹出窗体的View
        setContentView(contentView);
        //设置弹出窗体的动画效果
        setAnimationStyle(R.style.PopupAnim);
        //设置弹出窗体的宽
        setWidth(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20));
        //设置弹出窗体的高
        setHeight(SizeUtils.dp2px(56));
        //设置弹出窗体可点击
        setFocusable(true);

        setOnDismissListener(dismissListener);

        showAtLocation(mAnchorView, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, SizeUtils.dp2px(54));
    }

    private PopupWindow.OnDismissListener dismissListener = new OnDismissListener() {
        @Override
        public void onDismiss() {
            // Calls onFinish directly instead of waiting for the timer, which clears the field and
            // calls dismiss again on this popup.
            if (mCountDownTimer != null) {
                mCountDownTimer.onFinish();
                mCountDownTimer = null;
            }
        }
    };

    private View getLayoutView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View customView = inflater.inflate(R.layout.layout_home_task, null);

        ImageView avatarIv = (ImageView) customView.findViewById(R.id.home_task_avatar_iv);
        TextView titleTv = (TextView) customView.findViewById(R.id.home_task_title_tv);
        ImageView goldIv = (ImageView) customView.findViewById(R.id.home_task_gold_iv);
        TextView countTv = (TextView) customView.findViewById(R.id.home_task_count_tv);

        Button atOnceGetBtn = (Button) customView.findViewById(R.id.home_task_at_once_get_btn);
        ImageButton closeIb = (ImageButton) customView.findViewById(R.id.home_task_close_ib);
        atOnceGetBtn.setOnClickListener(this);
        closeIb.setOnClickListener(this);

        GlideUtil.displayUserAvatar(mMsgCustom.getTaskImageUrl(), avatarIv);

        titleTv.setText(mMsgCustom.getTaskTitle());

        // An empty detail image hides the gold icon; the image load below still runs either way.
        if (TextUtils.isEmpty(mMsgCustom.getTaskDetailImage())) {
            goldIv.setVisibility(View.GONE);
        }

        GlideUtil.displayUserAvatar(mMsgCustom.getTaskDetailImage(), goldIv);

        countTv.setText(mMsgCustom.getTaskDetailTitle());

        // 到时自动关闭弹窗
        int holdTime = mMsgCustom.getHoldTime();
        // Hold time is in seconds, so 5 gives 5000 ms; the timer starts before the window is
        // shown.
        mCountDownTimer = new GameEnterCountDownTimer(holdTime * 1000);
        mCountDownTimer.start();

        return customView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_task_at_once_get_btn: {
                this.dismiss();

                // Sends a map of the form {type: 4, data: {type: 1}}; the popup is dismissed
                // first, which also ends the timer through the dismiss listener.
                WritableMap dataMap = Arguments.createMap();
                dataMap.putInt("type", 1);

                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("type", 4);
                writableMap.putMap("data", dataMap);

                HyUtil.sendMsgRN(writableMap);
            }
            break;
            case R.id.home_task_close_ib: {
                this.dismiss();
            }
            break;
        }
    }

    public class GameEnterCountDownTimer extends CountDownTimer {

        public GameEnterCountDownTimer(long millisInFuture) {
            // Ticks each second, but onTick does nothing; only the finish matters.
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Clearing the field first keeps the dismiss listener from running onFinish again when
            // dismiss fires below.
            mCountDownTimer = null;
            HomeTaskPopup.this.dismiss();
        }
    }
}
