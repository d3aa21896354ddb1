/*
 * Counts down on a dialog for one custom message, then closes it. setMessage supplies the message,
 * and initOtherView loads its avatar and wires the button. display starts a timer of holdTime
 * seconds, and each tick rewrites the button text. A click or the timer's end dismisses the
 * dialog, and the dismiss listener then cancels the timer. setMessage must come before display,
 * since both the avatar load and the timer read the message.
 */
package cn.pelvidor.ol.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.utils.GlideUtil;

import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;

public class TaSecretDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    public static TaSecretDialog get(Context context) {
        return new TaSecretDialog(context);
    }

    private Button mReceiveBtn;
    private MessageCustom mMsg;
    private ReceiveTimer mReceiveTimer;

    public TaSecretDialog(Context context) {
        super(context);
        setTitle("嘘 ta有一个秘密想告诉你");
        setTittleColor(R.color.white_color);
    }

    public TaSecretDialog setMessage(MessageCustom msg) {
        mMsg = msg;
        return this;
    }

    @Override
    public void initOtherView(View view) {
        ImageView mAvatarIv = (ImageView) view.findViewById(R.id.dialog_avatar_ib);
        mReceiveBtn = (Button) view.findViewById(R.id.dialog_receive_btn);

        GlideUtil.displayUserAvatar(mMsg.headImg, mAvatarIv);
        // Starting label of 10 seconds, shown until the first timer tick replaces it.
        setReceiveBtn(10);

        mReceiveBtn.setOnClickListener(mReceiveClick);
        setOnDismissListener(this);
    }

    @Override
    public BaseDialog display() {
        BaseDialog dialog = super.display();

        // holdTime is in seconds, so 15 gives a 15000 ms countdown that ticks once a second.
        mReceiveTimer = new ReceiveTimer(mMsg.holdTime * 1000);
        mReceiveTimer.start();

        return dialog;
    }

    private void setReceiveBtn(int times) {
        String contentStr = getContext().getString(R.string.dialog_ta_secret_time, times);
        mReceiveBtn.setText(contentStr);
    }

    /**
     * Dismisses first, so the timer is cancelled before the confirm listener runs; if no listener
     * is set, only the dismiss happens.
     */
    private View.OnClickListener mReceiveClick = (v) -> {
        dismiss();
        if (mConfirmListener != null) {
            mConfirmListener.onClick(TaSecretDialog.this);
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mReceiveTimer != null) {
            mReceiveTimer.cancel();
            mReceiveTimer = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ta_secret;
    }

    class ReceiveTimer extends CountDownTimer {

        public ReceiveTimer(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 9500 ms left shows as 9.
            int time = (int) (millisUntilFinished / 1000);

            setReceiveBtn(time);
        }

        @Override
        public void onFinish() {
            dismiss();
        }
    }
}
