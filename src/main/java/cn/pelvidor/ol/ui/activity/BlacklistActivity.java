/*
 * Fetches the current account's blacklist from the IM SDK's friendship manager and shows each
 * blocked user as a row with avatar and nickname. initView builds an empty adapter, wires row
 * long-presses to a confirmation dialog, attaches the list and starts the fetch, which either
 * fills the adapter or shows the empty-state view. Confirming a removal sends that row's user ID
 * as JSON through ChatLoader, and a successful reply deletes the row locally at the same position.
 */
package cn.pelvidor.ol.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.HintDialog;
import cn.pelvidor.ol.dialog.LoadingDialog;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.ChatLoader;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseViewHolder;
import cn.pelvidor.ol.utils.GlideUtil;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.widget.CustomRecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlacklistActivity extends BaseActivity {
    static String TAG = "BlacklistActivity";
    @BindView(R.id.blacklist_recycler_view)
    CustomRecyclerView mRecyclerView;

    private BlacklistAdapter mAdapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BlacklistActivity.class);
        // The new-task flag lets callers pass a context that is not an activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blacklist;
    }

    @Override
    public String pageName() {
        return "黑名单列表";
    }

    @Override
    protected void initView() {
        mAdapter = new BlacklistAdapter(new ArrayList<>());
        BlacklistActivity activity = this;
        // A long-press on any row asks whether to remove that row's user.
        mAdapter.setOnItemLongClickListener((view, position) -> {
            activity.cancelBlacklistDialog(position);
            return false;
        });
        mRecyclerView.setLayoutManager(this, mAdapter);
        // The adapter must exist before the fetch starts, because both fetch callbacks write to
        // mAdapter and mRecyclerView.
        requestBlacklist();
    }

    private void cancelBlacklistDialog(final int position) {
        BlacklistActivity activity = this;
        new HintDialog(this).setContent("确定移除黑名单？")
                .setConfirmListener(dialog -> activity.requestCancelBlacklist(position)).display();
    }

    private void requestBlacklist() {
        showLoading();
        V2TIMManager.getFriendshipManager().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> list) {
                cancelLoading();
                // A null or empty result leaves the adapter empty and shows the no-data view
                // instead.
                if (ObjectUtils.isNotEmpty(list)) {
                    mRecyclerView.setNoDataVisible(false);
                    mAdapter.update(list);
                } else {
                    mRecyclerView.setNoDataVisible(true);
                }
            }

            @Override
            public void onError(int code, String message) {
                // On failure the list is left as it was and only a toast reports it.
                cancelLoading();
                ToastUtil.show("获取黑名单失败");
            }
        });
    }

    /**
     * The position is the one captured at long-press time, so it names the intended row only while
     * the list is unchanged; it is used again to drop the row after the server confirms.
     */
    private void requestCancelBlacklist(final int position) {
        LoadingDialog.showLoading(this);
        JSONObject obj;
        try {
            V2TIMFriendInfo bean = mAdapter.get(position);
            obj = new JSONObject();
            // The server request carries the blocked user's IM user ID under the key hiid.
            obj.put("hiid", bean.getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "取消黑名单失败-->" + e.getMessage());
            return;
        }
        new ChatLoader().cancelBlacklist(obj.toString()).subscribe(new ResultObserver<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.cancelLoading();
                ToastUtil.show("移除成功");
                mAdapter.removeItem(position);
                // Removing the last row switches the list to its no-data view.
                if (ObjectUtils.isEmpty(mAdapter.getDataList())) {
                    mRecyclerView.setNoDataVisible(true);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                LoadingDialog.cancelLoading();
                ToastUtil.show("移除失败");
            }
        });
    }

    /**
     * Each row is inflated from item_my_good_friend and filled from the V2TIMFriendInfo at its
     * position.
     */
    class BlacklistAdapter extends BaseAdapter<V2TIMFriendInfo> {

        public BlacklistAdapter(List<V2TIMFriendInfo> arr) {
            super(arr);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_good_friend, viewGroup, false);
            return new BlacklistHolder(view);
        }

        class BlacklistHolder extends BaseViewHolder {
            @BindView(R.id.item_avatar_iv)
            ImageView mAvatarIV;
            @BindView(R.id.item_name_tv)
            TextView mNameTV;

            public BlacklistHolder(@NonNull View itemView) {
                super(itemView);
            }

            @Override
            public void onBindView(int position) {
                // Avatar URL and nickname both come from the entry's user profile.
                V2TIMFriendInfo bean = get(position);
                GlideUtil.displayUserAvatar(bean.getUserProfile().getFaceUrl(), mAvatarIV);
                mNameTV.setText(bean.getUserProfile().getNickName());
            }
        }
    }
}
