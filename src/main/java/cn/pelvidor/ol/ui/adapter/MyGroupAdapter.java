/*
 * Lists groups in the same row layout as the friend list. Each holder hides the single avatar
 * ImageView, shows a ConversationIconView built from the group's member face URLs, and writes the
 * group name followed by its member count.
 */
package cn.pelvidor.ol.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.MyGroupEntity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseViewHolder;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;

import java.util.List;

public class MyGroupAdapter extends BaseAdapter<MyGroupEntity> {

    public MyGroupAdapter(List<MyGroupEntity> entityList) {
        super(entityList);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the friend-row layout, so that layout must also contain the conversation_icon
        // view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_good_friend, parent, false);
        return new MyGroupHolder(view);
    }

    class MyGroupHolder extends BaseViewHolder {
        @BindView(R.id.item_avatar_iv)
        ImageView mAvatarIV;
        /**
         * 群头像
         */

        private ConversationIconView mGroupAvatarIV;
        @BindView(R.id.item_name_tv)
        TextView mNameTV;

        public MyGroupHolder(@NonNull View itemView) {
            super(itemView);
            // The group icon is not an annotated field; it is looked up by hand once per holder.
            mGroupAvatarIV = itemView.findViewById(R.id.conversation_icon);
        }

        @Override
        public void onBindView(int position) {
            MyGroupEntity groupEntity = get(position);
            // Both visibilities are set on every bind so the group icon, not the plain avatar,
            // always shows in this list.
            mAvatarIV.setVisibility(View.GONE);
            mGroupAvatarIV.setVisibility(View.VISIBLE);
            //显示群头像
            List faceList = groupEntity.getFaceList();
            if (faceList != null) {
                mGroupAvatarIV.setIconUrls(faceList);
            }
            //显示群 成员数量
            mNameTV.setText(groupEntity.getName() + "(" + groupEntity.getMemberCount() + ")");
        }

    }

}
