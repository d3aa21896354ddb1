/*
 * Shows the user's gold balance when the page opens, taken from one FriendLoader.userBaseInfo
 * request. On failure the message is only logged and the text keeps whatever the layout gives it.
 */
package cn.pelvidor.ol.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.UserBaseInfoEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.FriendLoader;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.utils.LogUtil;

/**
 * 充值页 (RN 页面的原生宿主)，显示当前金币余额
 */
public class TopUpActivity extends BaseActivity {
    static String TAG = "TopUpActivity";
    @BindView(R.id.top_up_gold_tv)
    TextView mGoldTV;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TopUpActivity.class);
        // NEW_TASK lets callers without an Activity context open this page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_up;
    }

    @Override
    public String pageName() {
        return "充值";
    }

    @Override
    protected void initView() {
        new FriendLoader().userBaseInfo().subscribe(new ResultObserver<UserBaseInfoEntity>() {
            @Override
            public void onSuccess(UserBaseInfoEntity result) {
                // For example, a balance of 120 shows as "金币:120".
                mGoldTV.setText("金币:" + result.getGoldBalance());
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.e(TAG, "获取用户基础信息失败-->" + msg);
            }
        });
    }
}
