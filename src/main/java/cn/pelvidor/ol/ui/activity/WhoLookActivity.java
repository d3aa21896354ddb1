package cn.pelvidor.ol.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.InformPersonInfoEntity;
import cn.pelvidor.ol.ui.adapter.InformPersonInfoAdapter;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态：谁可以看，单选后返回 permissionText 和 permissionPosition
 */
public class WhoLookActivity extends BaseActivity {
    @BindView(R.id.page_right_tv)
    TextView mCompleteTV;
    @BindView(R.id.who_look_rv)
    RecyclerView mRecyclerView;

    private InformPersonInfoAdapter mAdapter;

    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, WhoLookActivity.class), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_who_look;
    }

    @Override
    public String pageName() {
        return "谁可以看";
    }

    @Override
    protected void initView() {
        mCompleteTV.setText(R.string.complete);
        mCompleteTV.setVisibility(View.VISIBLE);
        // 位置即 authorize 的值：0 公开，1 好友可见，2 仅自己可见
        List<InformPersonInfoEntity> list = new ArrayList<>();
        list.add(new InformPersonInfoEntity("公开"));
        list.add(new InformPersonInfoEntity("好友可见"));
        list.add(new InformPersonInfoEntity("仅自己可见"));
        list.get(0).setChecked(true);
        mAdapter = new InformPersonInfoAdapter(list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick(R.id.page_right_tv)
    public void onClick(View view) {
        List<InformPersonInfoEntity> list = mAdapter.getDataList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                Intent data = new Intent();
                data.putExtra("permissionText", list.get(i).getName());
                data.putExtra("permissionPosition", i);
                setResult(RESULT_OK, data);
                finish();
                return;
            }
        }
        ToastUtil.show("请选择谁可以看");
    }
}
