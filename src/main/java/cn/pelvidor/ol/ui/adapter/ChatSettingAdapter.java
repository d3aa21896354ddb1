/*
 * Lists chat settings, and each entity's type picks a row style. Type 1 is an arrow with optional
 * text, 2 a switch, 3 an arrow with a QR image, and any other value a plain title. Every switch
 * shares one click listener that reads the row position from the view tag and reports the new
 * checked state. A divider appears only on the second-to-last row.
 */
package cn.pelvidor.ol.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.ChatSettingEntity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseViewHolder;

import java.util.List;

public class ChatSettingAdapter extends BaseAdapter<ChatSettingEntity> {

  /**
   * May be null; switch clicks are then ignored.
   */
  public OnSwitchClickListener mOnSwitchClickListener;

  public ChatSettingAdapter(List<ChatSettingEntity> data) {
    super(data);
  }

  @NonNull
  @Override
  public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_setting, parent, false);
    return new ChatSettingHolder(itemView);
  }

  public void setOnSwitchClickListener(OnSwitchClickListener onSwitchClickListener) {
    this.mOnSwitchClickListener = onSwitchClickListener;
  }

  /**
   * One instance serves every switch row. A CheckBox toggles before its click listener runs, so
   * isChecked already gives the new state.
   */
  public View.OnClickListener mSwitchClickListener = view -> {
    int position = (int) view.getTag();
    if (mOnSwitchClickListener != null) {
      mOnSwitchClickListener.onSwitchClick(((CheckBox) view).isChecked(), position);
    }
  };

  class ChatSettingHolder extends BaseViewHolder {
    @BindView(R.id.item_title_tv)
    TextView mTitleTV;  //名称
    @BindView(R.id.item_group_qr_iv)
    ImageView mGroupQrIV; //群二维码
    @BindView(R.id.item_arrow_tv)
    TextView mArrowTV; //箭头
    @BindView(R.id.item_switch_cb)
    CheckBox mSwitchCB; //switch
    @BindView(R.id.item_divider_view)
    View mDividerView;

    public ChatSettingHolder(@NonNull View itemView) {
      super(itemView);
    }

    @Override
    public void onBindView(int position) {
      ChatSettingEntity data = get(position);
      //处理名称
      mTitleTV.setText(data.getTitle());
      if (data.getType() == 1) { //箭头
        mArrowTV.setVisibility(View.VISIBLE);
        mSwitchCB.setVisibility(View.GONE);
        mGroupQrIV.setVisibility(View.GONE);

        //处理群名称
        String groupName = data.getGroupName();
        if (!TextUtils.isEmpty(groupName)) {
          mArrowTV.setText(groupName);
        }
        String friendRemark = data.getFriendRemark();
        if (!TextUtils.isEmpty(friendRemark)) {
          mArrowTV.setText(friendRemark);
        }

      } else if (data.getType() == 2) { //Switch
        mArrowTV.setVisibility(View.GONE);
        mSwitchCB.setVisibility(View.VISIBLE);
        mGroupQrIV.setVisibility(View.GONE);
        // The tag and listener are set before setChecked. setChecked does not fire an
        // OnClickListener, so rebinding does not report a click.
        mSwitchCB.setTag(position);
        mSwitchCB.setOnClickListener(mSwitchClickListener);
        mSwitchCB.setChecked(data.isOpen());
      } else if (data.getType() == 3) { //二维码
        mArrowTV.setVisibility(View.VISIBLE);
        mGroupQrIV.setVisibility(View.VISIBLE);
        mSwitchCB.setVisibility(View.GONE);
      } else {  //纯标题
        mArrowTV.setVisibility(View.GONE);
        mSwitchCB.setVisibility(View.GONE);
        mGroupQrIV.setVisibility(View.GONE);
      }
      //Switch 底部横线，菜单和切换的中间
      if (position == getItemCount() - 2) {
        mDividerView.setVisibility(View.VISIBLE);
      } else {
        mDividerView.setVisibility(View.GONE);
      }
    }
  }

  public interface OnSwitchClickListener {
    void onSwitchClick(boolean open, int position);
  }
}
