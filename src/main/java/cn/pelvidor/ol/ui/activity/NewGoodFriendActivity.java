/*
 * Shows the signed-in user's pending friend applications from the Tencent IM SDK and lets the user
 * accept or delete them. initView builds the adapter, registers this activity as its long-click
 * and accept listener, and loads the list. Deleting goes through the IM SDK, while accepting goes
 * through the app's FriendLoader request. After either succeeds, the item leaves the adapter, a
 * MsgEventEntity with code 2 is posted on EventBus, and setNoData shows the empty state once no
 * rows remain. Loading is shown before each request starts.
 */
package cn.pelvidor.ol.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.HintDialog;
import cn.pelvidor.ol.entities.MsgEventEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.FriendLoader;
import cn.pelvidor.ol.service.VoiceRoomService;
import cn.pelvidor.ol.ui.adapter.NewGoodFriendAdapter;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.utils.UserInfoUtil;
import cn.pelvidor.ol.widget.CustomRecyclerView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NewGoodFriendActivity extends BaseActivity implements BaseAdapter.OnItemLongClickListener, NewGoodFriendAdapter.OnAcceptListener {

    @BindView(R.id.page_right_tv)
    TextView mCleanTV;
    @BindView(R.id.new_hi_recycler_view)
    CustomRecyclerView mRecyclerView;

    private NewGoodFriendAdapter mAdapter;
    private int mCleanTag;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, NewGoodFriendActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_good_friend;
    }

    @Override
    public String pageName() {
        return "新的好友";
    }

    @Override
    protected void initView() {
        mCleanTV.setText("清空");
        // Starts empty; requestNewFriend fills it when the IM SDK answers.
        mAdapter = new NewGoodFriendAdapter(new ArrayList<>());
        mAdapter.setOnItemLongClickListener(this);
        mAdapter.OnAcceptListener(this);
        mRecyclerView.setLayoutManager(this, mAdapter);
        requestNewFriend();
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Nothing is deleted until the user confirms. The row at position is read only then, and
        // flag 1 selects the single-item delete path.
        HintDialog.get(this)
                .setContent("确定删除申请的好友吗？")
                .setConfirmListener(dialog -> {
                    showLoading();
                    requestCleanApplyFriend(1, mAdapter.get(position));
                })
                .display();
        return false;
    }

    // 获取好友申请列表
    private void requestNewFriend() {
        showLoading();
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onError(int code, String desc) {
                cancelLoading();
            }

            @Override
            public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {
                cancelLoading();
                // A list of size 0 shows the no-data hint and image. Any other result, including a
                // null list, is handed to mAdapter.update. For example, 3 applications become 3
                // rows.
                if (v2TIMFriendApplicationResult.getFriendApplicationList() != null &&
                        v2TIMFriendApplicationResult.getFriendApplicationList().size() == 0) {
                    mRecyclerView.setNoDataVisible(true);
                    mRecyclerView.setNoDataHint("暂时没有新的好友申请哦");
                    mRecyclerView.setNoDataImg(R.mipmap.ic_no_data_friend);
                } else {
                    List<V2TIMFriendApplication> list = v2TIMFriendApplicationResult.getFriendApplicationList();
                    mAdapter.update(list);
                }
            }
        });
    }

    // 删除好友申请
    private void requestCleanApplyFriend(int flag, V2TIMFriendApplication v2TIMFriendApplication) {
        V2TIMManager.getFriendshipManager().deleteFriendApplication(v2TIMFriendApplication, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // With flag 1 the application is removed from the adapter by object rather than by
                // position.
                if (flag == 1) {
                    cancelLoading();
                    ToastUtil.show("删除成功");
                    mAdapter.removeItem(v2TIMFriendApplication);
                } else {
                    mCleanTag++;
                    if (mCleanTag == mAdapter.getDataList().size()) {
                        mAdapter.cleanItems();
                        cancelLoading();
                        LogUtil.i("NewGoodFriendActivity", " onSuccess mCleanTag==" + mCleanTag);
                    }
                }
                // The same event code that onAccept posts after a successful accept.
                EventBus.getDefault().post(new MsgEventEntity(2));
                // setNoData only turns the empty view on. It uses a different hint from
                // requestNewFriend and leaves the image as it is.
                setNoData();
            }

            @Override
            public void onError(int code, String desc) {
                // On failure the row stays in the list, and only the log records the code and
                // description.
                cancelLoading();
                LogUtil.i("NewGoodFriendActivity", " onError mCleanTag==" + mCleanTag + "code=" + code + "desc=" + desc);
            }
        });
    }

    @Override
    public void onAccept(int position) {
        showLoading();
        JSONObject jsonObject;
        try {
            // The server identifies the applicant by its IM user ID under the key hiid.
            jsonObject = new JSONObject().put("hiid", mAdapter.get(position).getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
            cancelLoading();
            return;
        }
        FriendLoader friendLoader = new FriendLoader();
        // onSuccess and onFailure are the two outcomes handled for the verify request.
        friendLoader.verifyFriend(jsonObject.toString()).subscribe(new ResultObserver<String>() {
            @Override
            public void onSuccess(String bean) {
                // Removes the row by the position captured when the accept tap happened.
                mAdapter.removeItem(position);
                EventBus.getDefault().post(new MsgEventEntity(2));
                cancelLoading();
                ToastUtil.show("同意成功");
                setNoData();
                // This runs only while the voice room service is running with a TRTC instance. The
                // acceptance is then also sent into the room as custom command 10. Its JSON
                // payload carries type 9, the opposite user's id as fromHiid and the current
                // user's id as toHiid, and the two true flags request reliable, ordered delivery.
                // Errors here are only printed.
                if (VoiceRoomService.isRunService && VoiceRoomService.getTRTCCloud() != null) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", 9);
                        object.put("fromHiid", VoiceRoomService.getOppositeUserId());
                        object.put("toHiid", UserInfoUtil.getHiId());
                        VoiceRoomService.getTRTCCloud().sendCustomCmdMsg(10, object.toString().getBytes(), true, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The application stays listed, and no message is shown.
                cancelLoading();
            }
        });
    }

    /**
     * Called after each successful removal, and it acts only when the adapter has no rows left.
     */
    private void setNoData() {
        if (mAdapter.getDataList().size() == 0) {
            mRecyclerView.setNoDataVisible(true);
            mRecyclerView.setNoDataHint("暂无好友申请");
        }
    }

}
