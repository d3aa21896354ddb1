/*
 * A bottom invite dialog with a WeChat button and a QQ button. Either tap calls the matching share
 * utility, then reports the share task to the server through CommonLoader, then dismisses the
 * dialog. The server result is passed to the optional React Native callback as a success or
 * failure message.
 */
package cn.pelvidor.ol.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.CommonLoader;
import cn.pelvidor.ol.utils.tencentutils.QQUtil;
import cn.pelvidor.ol.utils.tencentutils.WeChatUtil;

import com.facebook.react.bridge.Callback;

/**
 * 类描述 : 邀请
 */
public class ShareQQWeiChatDialog extends BaseBottomDialog {

    private TextView mWeChatTV;
    private TextView qqTV;
    static String TAG = "ShareQQWeiChatDialog";
    private View.OnClickListener mOnClick;
    /**
     * React Native callback told the result of the server report; it may be null.
     */
    private Callback mCallback;

    public static ShareQQWeiChatDialog get(Activity context) {
        return new ShareQQWeiChatDialog(context);
    }

    /**
     * Takes an Activity because the QQ branch casts mContext back to Activity.
     */
    public ShareQQWeiChatDialog(@NonNull Activity context) {
        super(context);
    }

    public ShareQQWeiChatDialog setOnClick(View.OnClickListener listener) {
        mOnClick = listener;
        return this;
    }

    public ShareQQWeiChatDialog setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public void initOtherView(View inflate) {
        mWeChatTV = inflate.findViewById(R.id.dialog_invite_we_chat_tv);
        qqTV = inflate.findViewById(R.id.dialog_invite_qq_tv);
        mWeChatTV.setOnClickListener(onWeChatQqClick);
        qqTV.setOnClickListener(onWeChatQqClick);
    }

    public ShareQQWeiChatDialog display() {
        displayDialog();
        return this;
    }

    private View.OnClickListener onWeChatQqClick = v -> {
        switch (v.getId()) {

            case R.id.dialog_invite_we_chat_tv:
                WeChatUtil.share();
                break;
            case R.id.dialog_invite_qq_tv:
                QQUtil.share(((Activity) mContext));
                break;
        }
        // The report is sent for either button right after the share call returns, without any
        // share result from it, and the dialog is then dismissed.
        requestQQWeiChatShare();
        dismiss();
    };

    /**
     * qq,wx分享提交数据
     */
    private void requestQQWeiChatShare() {
        new CommonLoader()
                .shareTaskQQWeiChat()
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Log.i(TAG, "qq分享 提交数据成功");
                        if (mCallback != null) {
                            // On success the callback gets an empty string followed by the
                            // message. On failure it gets only the message.
                            mCallback.invoke("", "分享成功");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.i(TAG, "qq分享 提交数据失败");
                        if (mCallback != null) {
                            mCallback.invoke("分享失败");
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_invite;
    }
}
