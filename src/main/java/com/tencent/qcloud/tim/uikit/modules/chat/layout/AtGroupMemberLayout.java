/*
 * A panel that lists group members for picking whom to mention. showGroupMember fetches the
 * members once, leaves out the logged-in user, caches them in mMemberList and shows the panel;
 * later calls only make it visible. searchGroupMember shows the cached members whose nickname
 * contains the key. goneGroupMember hides the panel and gives the adapter the full cache again. A
 * tap on the line frame hides the panel, and a tap on a row passes its position and member to the
 * click listener. setGroupInfo must run before the first show, because the request reads the group
 * id from it.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class AtGroupMemberLayout extends RelativeLayout implements View.OnClickListener {

    private GroupInfo mGroupInfo;
    private FrameLayout mLineFLayout;
    private RecyclerView mRecyclerView;
    private GroupMemberAdapter mAdapter;
    /**
     * Cache of fetched members, without the current user. It is filled by addAll and never
     * cleared, and the adapter holds this same object whenever the unfiltered list is shown.
     */
    private List<V2TIMGroupMemberFullInfo> mMemberList;
    private OnMemberItemClickListener mOnItemMemberClick;

    public AtGroupMemberLayout(Context context) {
        super(context);
        initViews();
    }

    public AtGroupMemberLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AtGroupMemberLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor ends here. The list is created first so showGroupMember sees an empty
     * cache rather than null.
     */
    private void initViews() {
        mMemberList = new ArrayList<>();
        setBackgroundColor(Color.TRANSPARENT);
        inflate(getContext(), R.layout.at_group_member_layout, this);
        mLineFLayout = findViewById(R.id.group_member_line_fl);
        mRecyclerView = findViewById(R.id.group_member_rv);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with its own empty list until the fetch succeeds.
        mAdapter = new GroupMemberAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);

        mLineFLayout.setOnClickListener(this);
    }

    public void setGroupInfo(GroupInfo info) {
        this.mGroupInfo = info;
    }

    public void showGroupMember() {
        // An empty cache starts a fetch, and visibility is set only in the success callback, so
        // nothing appears until the response arrives and the panel stays hidden on error. If the
        // current user is the only member, the cache stays empty and every call fetches again.
        if (mMemberList != null && mMemberList.size() == 0) {
            requestGroupMembers();
        } else {
            setVisibility(VISIBLE);
        }

    }

    public void goneGroupMember() {
        setVisibility(GONE);
        // Puts the full cache back so the next show is not left filtered by an old search.
        mAdapter.updateList(mMemberList);
    }

    public void setOnItemMemberClick(OnMemberItemClickListener onItemClick) {
        mOnItemMemberClick = onItemClick;
    }

    public void searchGroupMember(String key) {
        // A null or empty key changes nothing, so clearing the search text does not bring back the
        // full list here.
        if (!TextUtils.isEmpty(key)) {
            List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
            for (V2TIMGroupMemberFullInfo memberFullInfo : mMemberList) {
                String member = memberFullInfo.getNickName();
                // Case-sensitive substring match. For example, key "an" matches "Dan" but not
                // "Ann".
                if (member.contains(key)) {
                    list.add(memberFullInfo);
                }
            }
            // The filtered list is a new object, so mMemberList itself is untouched.
            mAdapter.updateList(list);
        }
    }

    @Override
    public void onClick(View v) {
        goneGroupMember();
    }

    private void requestGroupMembers() {
        V2TIMManager.getGroupManager().getGroupMemberList(mGroupInfo.getId(), 0, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult memberInfoResult) {
                List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
                String loginuser = V2TIMManager.getInstance().getLoginUser();
                for (int i = 0; i < memberInfoResult.getMemberInfoList().size(); i++) {
                    V2TIMGroupMemberFullInfo member = memberInfoResult.getMemberInfoList().get(i);
                    // Leaves out the logged-in user by user ID.
                    if (!member.getUserID().equals(loginuser)) {
                        list.add(member);
                    }
                }
                mMemberList.addAll(list);
                // After this the adapter's list is mMemberList itself, not a copy.
                mAdapter.updateList(mMemberList);
                setVisibility(VISIBLE);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Stores whatever list it is given, without copying, and shows it in a vertical list.
     */
    class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberHolder> {

        private List<V2TIMGroupMemberFullInfo> mDataList;

        public GroupMemberAdapter(List<V2TIMGroupMemberFullInfo> dataList) {
            mDataList = dataList;
        }

        @NonNull
        @Override
        public GroupMemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_at_group_member, parent, false);
            return new GroupMemberHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GroupMemberHolder holder, final int position) {
            // position is the index in the list currently shown, filtered or full, not in
            // mMemberList.
            final V2TIMGroupMemberFullInfo item = mDataList.get(position);
            GlideEngine.loadImage(holder.mAvatarIV, item.getFaceUrl());
            holder.mNameTV.setText(item.getNickName());
            // Both branches set the badge because holders are reused for other members.
            if (V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER == item.getRole()) {
                holder.mGroupOwnerTV.setVisibility(View.VISIBLE);
            } else {
                holder.mGroupOwnerTV.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemMemberClick != null) {
                        mOnItemMemberClick.onMemberItemClick(position, item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Swaps the reference and redraws every row.
         */
        public void updateList(List<V2TIMGroupMemberFullInfo> list) {
            mDataList = list;
            notifyDataSetChanged();
        }
    }

    class GroupMemberHolder extends RecyclerView.ViewHolder {

        ImageView mAvatarIV;
        TextView mNameTV;
        TextView mGroupOwnerTV;

        public GroupMemberHolder(@NonNull View itemView) {
            super(itemView);
            mAvatarIV = itemView.findViewById(R.id.item_avatar_iv);
            mNameTV = itemView.findViewById(R.id.item_name_tv);
            mGroupOwnerTV = itemView.findViewById(R.id.group_owner_tv);
        }
    }

    public interface OnMemberItemClickListener {
        /**
         * position is relative to the list shown when the row was bound.
         */
        void onMemberItemClick(int position, V2TIMGroupMemberFullInfo item);
    }
}
