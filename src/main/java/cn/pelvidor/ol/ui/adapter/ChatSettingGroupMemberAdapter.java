/*
 * Shows a chat's group members, where an item type of 1 or 2 marks an add or remove action cell
 * instead of a person. Action cells show a fixed icon with blank text. Member cells load an avatar
 * URL sized for the cell and show the nickname.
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
import cn.pelvidor.ol.entities.MyGoodFriendEntity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseViewHolder;
import cn.pelvidor.ol.utils.GlideUtil;
import cn.pelvidor.ol.utils.HyUtil;
import cn.pelvidor.ol.utils.LogUtil;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class ChatSettingGroupMemberAdapter extends BaseAdapter<MyGoodFriendEntity> {


  public ChatSettingGroupMemberAdapter(List<MyGoodFriendEntity> data) {
    super(data);
  }

  @NonNull
  @Override
  public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_setting_group_member, parent, false);
    return new GroupMemberHolder(itemView);
  }

  class GroupMemberHolder extends BaseViewHolder {
    @BindView(R.id.item_chat_setting_avatar_iv)
    ImageView mAvatarIV;  //头像
    @BindView(R.id.item_chat_setting_name_tv)
    TextView mNameTV; //名称


    /**
     * 47dp in pixels, passed to HyUtil.getImgUrl so the requested image matches the cell.
     */
    private int mAvatarSize;

    public GroupMemberHolder(@NonNull View itemView) {
      super(itemView);
      mAvatarSize = SizeUtils.dp2px(47);
    }

    @Override
    public void onBindView(int position) {
      MyGoodFriendEntity data = get(position);
      String nickname = data.getNickname();
      //根据类型显示添加、删除按钮或成员头像
      int itemType = data.getItemType();
      if (itemType == 1) { //添加
        mAvatarIV.setImageResource(R.mipmap.ic_chat_group_member_add);
        // Text is cleared because a recycled holder may still show a member's name.
        mNameTV.setText("");
      } else if (itemType == 2) {
        mAvatarIV.setImageResource(R.mipmap.ic_chat_group_member_del);
        mNameTV.setText("");
      } else {
        // Any item type other than 1 or 2 is treated as a member; the built URL is logged before
        // loading.
        String imgUrl = HyUtil.getImgUrl(data.getHeadImg(), mAvatarSize);
        LogUtil.i("TAG", imgUrl);
        GlideUtil.displayUserAvatar(imgUrl, mAvatarIV);
        mNameTV.setText(nickname);
      }

    }
  }

}
