/*
 * Edits either a friend's remark or a group's name through the Tencent IM SDK. The
 * enterActivityFlag extra chooses the mode, and startActivity sets it equal to the requestCode. On
 * success the trimmed text is returned as "remark" with RESULT_OK and the page finishes. On
 * failure the error is logged and shown as a toast, and the page stays open for another try.
 */
package cn.pelvidor.ol.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.ToastUtil;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * 设置好友备注 / 修改群聊名称，保存成功后以 "remark" 返回
 */
public class SettingRemarkActivity extends BaseActivity {
    static String TAG = "SettingRemarkActivity";
    @BindView(R.id.setting_remark_et)
    EditText mRemarkET;
    @BindView(R.id.page_right_tv)
    TextView mCompleteTV;

    /**
     * @param id          好友 id 或群 id
     * @param remark      当前的备注 / 群名称
     * @param requestCode 1：好友备注，2：群聊名称 (同时作为入口标识)
     */
    public static void startActivity(Activity activity, String id, String remark, int requestCode) {
        Intent intent = new Intent(activity, SettingRemarkActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("remark", remark);
        // The requestCode doubles as the mode flag: 2 means group and any other value, such as 1,
        // means friend remark.
        intent.putExtra("enterActivityFlag", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    private boolean isGroup() {
        // A missing extra reads as 1, so the page falls back to friend-remark mode.
        return getIntent().getIntExtra("enterActivityFlag", 1) == 2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_remark;
    }

    @Override
    public String pageName() {
        return isGroup() ? "群聊名称" : "设置备注";
    }

    @Override
    protected void initView() {
        mCompleteTV.setText(R.string.complete);
        mCompleteTV.setVisibility(View.VISIBLE);
        mRemarkET.setText(getIntent().getStringExtra("remark"));
    }

    @OnClick(R.id.page_right_tv)
    public void onClick(View view) {
        // Trimmed before both the check and the save, so "  abc " is stored as "abc", and input
        // made only of spaces counts as empty.
        String remark = mRemarkET.getText().toString().trim();
        // Only a group name must be non-empty; an empty friend remark is still sent to the SDK.
        if (isGroup() && TextUtils.isEmpty(remark)) {
            ToastUtil.show("群聊名称不能为空");
            return;
        }
        String id = getIntent().getStringExtra("id");
        // Both callback branches call cancelLoading, so the indicator is shown exactly for the
        // length of one SDK request.
        showLoading();
        V2TIMCallback callback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                cancelLoading();
                Intent data = new Intent();
                // The trimmed value that was saved is returned, not the raw EditText text.
                data.putExtra("remark", remark);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.e(TAG, "修改失败-->" + code + " " + desc);
                cancelLoading();
                ToastUtil.show("修改失败");
            }
        };
        // The same callback serves both requests; only the SDK call and the info object differ by
        // mode.
        if (isGroup()) {
            V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
            groupInfo.setGroupID(id);
            groupInfo.setGroupName(remark);
            V2TIMManager.getGroupManager().setGroupInfo(groupInfo, callback);
        } else {
            V2TIMFriendInfo friendInfo = new V2TIMFriendInfo();
            friendInfo.setUserID(id);
            friendInfo.setFriendRemark(remark);
            V2TIMManager.getFriendshipManager().setFriendInfo(friendInfo, callback);
        }
    }
}
