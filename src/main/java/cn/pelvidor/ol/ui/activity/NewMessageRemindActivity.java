/*
 * Lets the user switch three message alerts, for notifications, sound and vibration. Each is kept
 * both in local MMKV storage and in the signed-in user's Tencent IM custom profile fields, under
 * the keys notice, voice and shock. initView shows the locally stored states first. requestMyInfo
 * then reads the profile and overwrites both the boxes and the local copies. A click writes the
 * new value through requestModifyMyInfo, which stores the local copy only after the IM SDK accepts
 * it. The notification switch also changes the receive option of the joined groups.
 */
package cn.pelvidor.ol.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.MMKVUtil;
import cn.pelvidor.ol.utils.ToastUtil;

import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新消息提醒设置
 */
public class NewMessageRemindActivity extends BaseActivity {

    static String TAG = "NewMessageRemindActivity";
    @BindView(R.id.new_message_notify_include)
    View mNotifyInclude;
    @BindView(R.id.new_message_voice_include)
    View mVoiceInclude;
    @BindView(R.id.new_message_vibration_include)
    View mVibrationInclude;

    /**
     * Custom profile fields from the last profile read, with values stored as the bytes of "1" or
     * "0". Both the read and every later write use this map.
     */
    private HashMap<String, byte[]> mCustomInfo;
    private CheckBox mNotifyCB, mVoiceCB, mVibrateCB;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, NewMessageRemindActivity.class);
        // NEW_TASK lets a context that is not an activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_message_remind;
    }

    @Override
    public String pageName() {
        return "新消息提醒";
    }

    @Override
    protected void initView() {
        // Each included row uses the same item layout, so its title and switch are found inside
        // that row rather than the whole window.
        TextView notifyTitleTV = mNotifyInclude.findViewById(R.id.item_title_tv);
        mNotifyCB = mNotifyInclude.findViewById(R.id.item_switch_cb);
        TextView voiceTitleTV = mVoiceInclude.findViewById(R.id.item_title_tv);
        mVoiceCB = mVoiceInclude.findViewById(R.id.item_switch_cb);
        TextView vibrationTitleTV = mVibrationInclude.findViewById(R.id.item_title_tv);
        mVibrateCB = mVibrationInclude.findViewById(R.id.item_switch_cb);

        notifyTitleTV.setText("接受新消息通知");
        // Local values show at once; requestMyInfo corrects them when the server replies.
        mNotifyCB.setChecked(MMKVUtil.getBool("notice"));

        voiceTitleTV.setText("声音");
        mVoiceCB.setChecked(MMKVUtil.getBool("voice"));

        vibrationTitleTV.setText("震动");
        mVibrateCB.setChecked(MMKVUtil.getBool("shock"));

        mNotifyCB.setOnClickListener(v -> {
            // The group options are changed before the profile field, and both use the box's state
            // after the click.
            requestGroupList(mNotifyCB.isChecked());
            // 接收新消息通知
            requestModifyMyInfo("notice", mNotifyCB.isChecked());
        });
        mVoiceCB.setOnClickListener(v -> {
            // 声音
            requestModifyMyInfo("voice", mVoiceCB.isChecked());
        });
        mVibrateCB.setOnClickListener(v -> {
            requestModifyMyInfo("shock", mVibrateCB.isChecked());
        });
        requestMyInfo();

    }

    // 获取自己的信息
    private void requestMyInfo() {
        List<String> list = new ArrayList<>();
        list.add(V2TIMManager.getInstance().getLoginUser());
        V2TIMManager.getInstance().getUsersInfo(list, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onError(int i, String s) {
                LogUtil.i(TAG, "获取失败-->");
            }

            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // Only the first entry is read, because the request list holds just the logged-in
                // user.
                mCustomInfo = v2TIMUserFullInfos.get(0).getCustomInfo();
                setCheckBox("notice", mNotifyCB);
                setCheckBox("voice", mVoiceCB);
                setCheckBox("shock", mVibrateCB);
            }
        });
    }

    public void setCheckBox(String s, CheckBox box) {
        // A missing key counts as on, and a present key is on only for the exact text "1". For
        // example, no voice key means checked, and "0" means unchecked.
        if (mCustomInfo.containsKey(s)) {
            if (new String(mCustomInfo.get(s)).equals("1")) {
                box.setChecked(true);
            } else {
                box.setChecked(false);
            }
        } else {
            box.setChecked(true);
        }
        // 记录到本地，下次进入时先显示本地的状态
        MMKVUtil.set(s, box.isChecked());
    }

    // 修改个人信息
    private void requestModifyMyInfo(String key, boolean isChecked) {
        // A click before requestMyInfo has returned starts a new map, so that write carries only
        // this one key.
        if (mCustomInfo == null) {
            mCustomInfo = new HashMap<>();
        }
        String value = "0";
        if (isChecked) {
            value = "1";
        }
        // The whole map is sent, so the other switches' last known values are written along with
        // this one.
        mCustomInfo.put(key, value.getBytes());

        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setCustomInfo(mCustomInfo);

        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                // On failure the box keeps its new state, while MMKV keeps the old value until the
                // next profile read.
                LogUtil.i(TAG, "修改失败-->" + s);
            }

            @Override
            public void onSuccess() {
                ToastUtil.show("修改成功~");
                MMKVUtil.set(key, isChecked);
            }
        });
    }

    private void requestGroupList(boolean isChecked) {
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e(TAG, "获取列表失败");
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                // An empty or null group list leaves every group unchanged.
                if (ObjectUtils.isNotEmpty(v2TIMGroupInfos)) {
                    for (V2TIMGroupInfo v2TIMGroupInfo : v2TIMGroupInfos) {
                        requestSetGroupInfo(v2TIMGroupInfo.getGroupID(), isChecked);
                    }
                }
            }
        });
    }

    private void requestSetGroupInfo(String groupId, boolean isChecked) {
        int status;
        if (isChecked) {
            // Status 0 is used when notifications are turned on and 2 when they are turned off, as
            // the group's receive option.
            status = 0;
            // When turning on, a group whose ID appears in the stored groupN string is left as it
            // is. contains is a substring test on that whole string.
            if (MMKVUtil.getString("groupN").contains(groupId)) {
                return;
            }
        } else {
            status = 2;
        }
        V2TIMManager.getGroupManager().setReceiveMessageOpt(groupId, status, new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                // Each group is set on its own, so one failure is only logged and does not stop
                // the others.
                LogUtil.e(TAG, "设置群 消息免打扰 失败" + s);
            }

            @Override
            public void onSuccess() {
                LogUtil.e(TAG, "设置群 消息免打扰 成功");
            }
        });
    }

}
