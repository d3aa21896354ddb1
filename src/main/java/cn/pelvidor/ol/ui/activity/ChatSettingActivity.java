/*
 * Shows chat settings for either a one-to-one or a group conversation, chosen by the type passed
 * from ChatActivity. The activity is the view of ChatSettingPresenter: it forwards clicks, switch
 * toggles, member taps and activity results to the presenter, and the presenter fills lists and
 * texts back through the IChatSettingView methods. In group mode a five-column member grid
 * replaces the avatar-and-name header. Deleting a friend posts an event that also closes the open
 * chat.
 */
package cn.pelvidor.ol.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.ChatSettingEntity;
import cn.pelvidor.ol.entities.MsgEventEntity;
import cn.pelvidor.ol.entities.MyGoodFriendEntity;
import cn.pelvidor.ol.rn.module.BaseReactModule;
import cn.pelvidor.ol.ui.adapter.ChatSettingAdapter;
import cn.pelvidor.ol.ui.adapter.ChatSettingGroupMemberAdapter;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.iview.IChatSettingView;
import cn.pelvidor.ol.ui.presenter.ChatSettingPresenter;
import cn.pelvidor.ol.utils.GlideUtil;
import cn.pelvidor.ol.utils.HyUtil;

import com.tencent.imsdk.v2.V2TIMConversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatSettingActivity extends BaseActivity implements IChatSettingView, BaseAdapter.OnItemClickListener, ChatSettingAdapter.OnSwitchClickListener {
    @BindView(R.id.chat_setting_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.chat_setting_group_member_recycler_view)
    RecyclerView mMemberRecyclerView;
    @BindView(R.id.del_friend_btn)
    Button mDelFriendBtn;
    @BindView(R.id.setting_avatar_iv)
    ImageView mAvatarIV;
    @BindView(R.id.setting_name_tv)
    TextView mNameTV;
    @BindView(R.id.setting_avatar_name_ll)
    LinearLayout mAvatarNameLLayout;
    @BindView(R.id.inform_tv)
    TextView mInformTV;

    private ChatSettingAdapter mAdapter;
    private ChatSettingGroupMemberAdapter mMemberAdapter;
    private ChatSettingPresenter mPresenter;

    private String mUserId;
    private int mEnterActivityFlag;

    /**
     * Started from ChatActivity with the conversation type and its ID; the ID is stored as the
     * user ID even for groups.
     */
    public static void startActivity(ChatActivity activity, int type, String id) {
        Intent intent = new Intent(activity, ChatSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("enterActivityFlag", type);
        intent.putExtra("userId", id);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_setting;
    }

    @Override
    public String pageName() {
        return "聊天设置";
    }

    @Override
    protected void initView() {
        // Without the extra the screen falls back to one-to-one mode.
        mEnterActivityFlag = getIntent().getIntExtra("enterActivityFlag", V2TIMConversation.V2TIM_C2C);
        mUserId = getIntent().getStringExtra("userId");
        mPresenter = new ChatSettingPresenter(this, mEnterActivityFlag);
        initAdapter();
        // Item data is requested after initAdapter so the adapters that the view methods fill
        // already exist.
        mPresenter.initItemData(mEnterActivityFlag);
    }

    private void initAdapter() {
        mAdapter = new ChatSettingAdapter(new ArrayList<>());
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnSwitchClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // The member grid and its adapter are created only for groups, so mMemberAdapter stays
        // null in one-to-one mode.
        if (mEnterActivityFlag == V2TIMConversation.V2TIM_GROUP) {
            mAvatarNameLLayout.setVisibility(View.GONE);
            mMemberRecyclerView.setVisibility(View.VISIBLE);
            mMemberAdapter = new ChatSettingGroupMemberAdapter(new ArrayList<>());
            mMemberAdapter.setOnItemClickListener(mMemberItemClick);
            mMemberRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
            mMemberRecyclerView.setAdapter(mMemberAdapter);
        }
    }

    /**
     * A member tap hands the presenter the whole member list plus the tapped entry.
     */
    private BaseAdapter.OnItemClickListener mMemberItemClick = (view, position) -> {
        mPresenter.onMemberItemClick(ChatSettingActivity.this, mMemberAdapter.getDataList(), mMemberAdapter.get(position));
    };

    @OnClick({R.id.del_friend_btn, R.id.inform_tv, R.id.setting_avatar_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.del_friend_btn:
                mPresenter.delFriend(ChatSettingActivity.this, mEnterActivityFlag);
                break;
            case R.id.setting_avatar_iv:
                // The avatar opens a profile only in one-to-one mode; the user ID is handed over
                // through the static BaseReactModule.mHiId before ProfileActivity starts.
                if (mEnterActivityFlag == V2TIMConversation.V2TIM_C2C) {
                    BaseReactModule.mHiId = mUserId;
                    ProfileActivity.startActivity(getActivity());
                }
                break;
            case R.id.inform_tv:
                InformUserActivity.startActivity(this, mUserId);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the presenter unchanged, whatever the request code.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(View view, int position) {
        mPresenter.onItemClick(this, position);
    }

    @Override
    public void setDelFriendBtnText(String text) {
        mDelFriendBtn.setText(text);
    }

    @Override
    public void setInformVisible(int text) {
        // The int is a View visibility constant such as View.GONE, not text.
        mInformTV.setVisibility(text);
    }

    @Override
    public void setAdapter(List<ChatSettingEntity> list) {
        mAdapter.update(list);
    }

    @Override
    public void setMemberAdapter(List<MyGoodFriendEntity> list) {
        // Only valid in group mode, where initAdapter has created mMemberAdapter.
        mMemberAdapter.update(list);
    }

    @Override
    public String getUserId_2() {
        return mUserId;
    }

    @Override
    public void setNickName(String name) {
        mNameTV.setText(name);
    }

    @Override
    public void setRemark(String remark) {
    }

    @Override
    public void setAvatarUrl(String url) {
        // The requested image size is the view's current width and height, which are zero until
        // the view has been laid out.
        GlideUtil.displayUserAvatar(HyUtil.getImgUrl(url, mAvatarIV.getWidth(), mAvatarIV.getHeight()), mAvatarIV);
    }

    @Override
    public void notifyAdapter() {
        // Redraws every setting row, while the overload below redraws just one position.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyAdapter(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void delFriend() {
        // Event 1 makes ChatActivity finish, so both the chat and this screen close.
        EventBus.getDefault().post(new MsgEventEntity(1));
        finish();
    }

    @Override
    public void setGroupMemberCount(int count) {
        // Puts the member count in the title, e.g. 8 members gives 聊天设置(8).
        mTitleTV.setText("聊天设置(" + count + ")");
    }


    @Override
    public void onSwitchClick(boolean isOpen, int position) {
        // Switch toggles carry the new state and row position straight to the presenter.
        mPresenter.onSwitchClick(isOpen, position);
    }

    @Override
    public ChatSettingActivity getActivity() {
        return this;
    }
}
