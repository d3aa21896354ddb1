/*
 * Finds the title, QR image, arrow text, switch and divider of one chat-setting row and stores
 * them in the holder; unbind nulls them and throws on a second call.
 */
package cn.pelvidor.ol.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

public class ChatSettingAdapter$ChatSettingHolder_ViewBinding implements Unbinder {
  private ChatSettingAdapter.ChatSettingHolder target;

  @UiThread
  public ChatSettingAdapter$ChatSettingHolder_ViewBinding(ChatSettingAdapter.ChatSettingHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or holds a view of another class.
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'mTitleTV'", TextView.class);
    target.mGroupQrIV = Utils.findRequiredViewAsType(source, R.id.item_group_qr_iv, "field 'mGroupQrIV'", ImageView.class);
    target.mArrowTV = Utils.findRequiredViewAsType(source, R.id.item_arrow_tv, "field 'mArrowTV'", TextView.class);
    target.mSwitchCB = Utils.findRequiredViewAsType(source, R.id.item_switch_cb, "field 'mSwitchCB'", CheckBox.class);
    // The divider is stored as a plain View, so no cast is needed.
    target.mDividerView = Utils.findRequiredView(source, R.id.item_divider_view, "field 'mDividerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatSettingAdapter.ChatSettingHolder target = this.target;
    // target is nulled before the fields are cleared, so the second unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTV = null;
    target.mGroupQrIV = null;
    target.mArrowTV = null;
    target.mSwitchCB = null;
    target.mDividerView = null;
  }
}
