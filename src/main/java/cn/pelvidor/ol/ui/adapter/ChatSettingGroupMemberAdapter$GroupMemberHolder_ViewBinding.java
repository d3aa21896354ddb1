/*
 * Finds the avatar image and name text of one group-member cell and stores them in the holder;
 * unbind clears both fields and throws if called twice.
 */
package cn.pelvidor.ol.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

public class ChatSettingGroupMemberAdapter$GroupMemberHolder_ViewBinding implements Unbinder {
  private ChatSettingGroupMemberAdapter.GroupMemberHolder target;

  @UiThread
  public ChatSettingGroupMemberAdapter$GroupMemberHolder_ViewBinding(
      ChatSettingGroupMemberAdapter.GroupMemberHolder target, View source) {
    this.target = target;

    // Throws if the cell layout has no such id or the view is not an ImageView or TextView.
    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.item_chat_setting_avatar_iv, "field 'mAvatarIV'", ImageView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.item_chat_setting_name_tv, "field 'mNameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatSettingGroupMemberAdapter.GroupMemberHolder target = this.target;
    // Nulling target first is what makes a repeated call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIV = null;
    target.mNameTV = null;
  }
}
