/*
 * Hosts the group chat list fragment in its container. The fragment gets a mode derived from the
 * launch flag, plus an empty-list hint text and image. startActivity stores the flag as an intent
 * extra, and initView reads it back, using 1 when it is absent.
 */
package cn.pelvidor.ol.ui.activity;

import android.content.Context;
import android.content.Intent;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.ui.fragment.MyGroupFragment;

/**
 * 我是 我的群聊 页面，如果没有 群聊 则显示提示：您还未加入或创建过群聊
 */
public class MyGroupActivity extends BaseActivity {

    private MyGroupFragment mFragment;
    private int mEnterFragmentFlag;

    public static void startActivity(Context context) {
        startActivity(context, 1);
    }

    public static void startActivity(Context context, int enterFlag) {
        Intent intent = new Intent(context, MyGroupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("enterActivityFlag", enterFlag);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        mEnterFragmentFlag = getIntent().getIntExtra("enterActivityFlag", 1);
        mFragment = new MyGroupFragment();
        // Flag 1 or a missing extra gives fragment mode 1; any other flag, e.g. 2, gives mode 3.
        int enterFlag = 1;
        if (mEnterFragmentFlag != 1) {
            enterFlag = 3;
        }
        mFragment.setArguments(MyGroupFragment.getBundle(enterFlag));
        // This commit is queued rather than run at once, so the hint and image below are set on
        // the fragment object before it is attached.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.my_group_content_fl, mFragment)
                .commitAllowingStateLoss();
        //没有数据提示设置
        mFragment.setNoDataHint("您还未加入或创建过群聊哦");
        mFragment.setNoDataImg(R.mipmap.ic_no_data_group);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_group;
    }

    @Override
    public String pageName() {
        return "我的群聊";
    }

}
