/*
 * A text-entry dialog built on BaseDialog. Builder setters store the hint, input type and message
 * visibility. initOtherView applies these once, together with the inherited mContent and
 * mInputContent, then focuses the field and opens the soft keyboard. getInputContent returns the
 * typed text, or shakes the input row and returns "" when the field is empty. dismiss closes the
 * keyboard before the dialog.
 */
package cn.pelvidor.ol.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelvidor.ol.R;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;

public class InputDialog extends BaseDialog {

    private TextView mMsgHintTV;
    private String mMsgHintText;
    public EditText mInputET;
    private String mInputHintText;
    public LinearLayout mInputLLayout;
    /**
     * False by default, so the message line is shown unless setMsgHintTVGone(true) is called.
     */
    private boolean isMsgHintTVGone;
    private int mInputType = InputType.TYPE_CLASS_TEXT;

    public InputDialog(Context context) {
        super(context);
    }

    public static InputDialog get(Context context) {
        return new InputDialog(context);
    }

    /**
     * 设置提示消息内容是否隐藏，默认为显示
     */
    public InputDialog setMsgHintTVGone(boolean gone) {
        isMsgHintTVGone = gone;
        return this;
    }

    public InputDialog setInputHint(String hint) {
        mInputHintText = hint;
        return this;
    }

    public InputDialog setInputType(int type) {
        // Takes an InputType flag. Like the other setters, it is read only when the views are
        // built, so it must be set before then.
        mInputType = type;
        return this;
    }

    @Override
    public void initOtherView(View inflate) {
        mMsgHintTV = inflate.findViewById(R.id.dialog_msg_hint_tv);
        ImageButton cleanIB = inflate.findViewById(R.id.dialog_clean_ib);
        mInputET = inflate.findViewById(R.id.dialog_input_et);
        mInputLLayout = inflate.findViewById(R.id.dialog_input_ll);
        // The message is replaced only when mContent is non-empty; otherwise the layout's text
        // stays.
        if (ObjectUtils.isNotEmpty(mContent)) {
            mMsgHintTV.setText(mContent);
        }

        if (isMsgHintTVGone) {
            mMsgHintTV.setVisibility(View.GONE);
        }
        mInputET.setText(mInputContent);
        mInputET.setInputType(mInputType);
        if (ObjectUtils.isNotEmpty(mInputHintText)) {
            mInputET.setHint(mInputHintText);
        }
        cleanIB.setOnClickListener(this);
        // Focus is requested before the keyboard is shown, so the keyboard targets this field.
        mInputET.requestFocus();
        mInputET.requestFocusFromTouch();
        KeyboardUtils.showSoftInput(mInputET);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard for the input field before the dialog closes.
        KeyboardUtils.hideSoftInput(mInputET);
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first so any handling in BaseDialog still takes place; this switch
        // adds only the clear button.
        super.onClick(view);
        switch (view.getId()) {

            case R.id.dialog_clean_ib:
                // 清空
                mInputET.setText("");
                break;
        }
    }

    /**
     * 获取输入的内容
     */
    @Override
    public String getInputContent() {
        // An empty field shakes the row and returns "", so callers must treat "" as no input. Any
        // other text is returned as typed; for example, a single space is returned unchanged.
        String inputString = mInputET.getText().toString();
        if (TextUtils.isEmpty(inputString)) {
            errorGreetAnim();
            return "";
        }
        return inputString;
    }

    /**
     * 输入框晃动动画
     */
    public void errorGreetAnim () {
        Animation errorAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_add_friend_error);
        // The listener swaps the row to the error background when the animation starts and back to
        // the normal background when it ends.
        errorAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mInputLLayout.setBackgroundResource(R.drawable.shape_dialog_add_friend_error);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mInputLLayout.setBackgroundResource(R.drawable.shape_dialog_add_friend_bg);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mInputLLayout.startAnimation(errorAnim);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_friend;
    }
}
