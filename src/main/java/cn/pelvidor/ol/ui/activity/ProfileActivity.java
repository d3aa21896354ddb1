/*
 * Hosts a profile page whose user id comes from the static BaseReactModule.mHiId rather than from
 * the intent. initView shows it as "ID:" plus that value, and onResume reports this activity to
 * the React instance manager as the resumed host.
 */
package cn.pelvidor.ol.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.R;
import cn.pelvidor.ol.rn.module.BaseReactModule;
import cn.pelvidor.ol.ui.base.BaseActivity;

/**
 * 个人资料页 (RN 页面的原生宿主)，查看的用户由 BaseReactModule.mHiId 给出，RN 通过 rn2Native 8 取得
 */
public class ProfileActivity extends BaseActivity {
    @BindView(R.id.profile_hiid_tv)
    TextView mHiIdTV;

    /**
     * 调用前先设置 BaseReactModule.mHiId；NEW_TASK 让非 Activity 的 context 也能打开
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    public String pageName() {
        return "个人资料";
    }

    /**
     * RN 页面的宿主: 显示时是 React context 的当前页面 (同 ReactActivity)
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the base resume on every return to the front, so the React side treats this
        // page as current each time.
        MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().onHostResume(this);
    }

    @Override
    protected void initView() {
        // Read once at view setup; a later change to mHiId is not shown here.
        mHiIdTV.setText("ID:" + BaseReactModule.mHiId);
    }
}
