/*
 * Lets the user pick what kind of report to file against a user and opens the report form for it:
 * each of the three rows maps to a type flag, which is passed with the userId extra to
 * InformPersonInfoPresenter.startActivity.
 */
package cn.pelvidor.ol.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.ui.presenter.InformPersonInfoPresenter;

/**
 * 举报用户：选择举报类型 (个人资料、私聊、游戏作弊) 后进入 InformPersonInfoActivity
 */
public class InformUserActivity extends BaseActivity {

    public static void startActivity(Context context, String userId) {
        Intent intent = new Intent(context, InformUserActivity.class);
        // NEW_TASK lets callers pass a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inform_user;
    }

    @Override
    public String pageName() {
        return "举报";
    }

    @Override
    protected void initView() {
    }

    /**
     * 入口标识与 InformPersonInfoPresenter 一致，1：举报个人资料，2：举报私聊，3：举报游戏
     */
    @OnClick({R.id.inform_user_profile_tv, R.id.inform_user_chat_tv, R.id.inform_user_game_tv})
    public void onClick(View view) {
        // Defaults to 1, so the profile row, or any other id, gives the profile report; the game
        // row, for example, gives 3.
        int flag = 1;
        if (view.getId() == R.id.inform_user_chat_tv) {
            flag = 2;
        } else if (view.getId() == R.id.inform_user_game_tv) {
            flag = 3;
        }
        InformPersonInfoPresenter.startActivity(this, flag, getIntent().getStringExtra("userId"));
    }
}
