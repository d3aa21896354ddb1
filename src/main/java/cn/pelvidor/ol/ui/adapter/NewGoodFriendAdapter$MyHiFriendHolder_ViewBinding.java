/*
 * Connects a NewGoodFriendAdapter.MyHiFriendHolder to its four item views: avatar, name, request
 * wording and action button. unbind sets all four fields back to null.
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

public class NewGoodFriendAdapter$MyHiFriendHolder_ViewBinding implements Unbinder {
  private NewGoodFriendAdapter.MyHiFriendHolder target;

  @UiThread
  public NewGoodFriendAdapter$MyHiFriendHolder_ViewBinding(
      NewGoodFriendAdapter.MyHiFriendHolder target, View source) {
    this.target = target;

    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.item_avatar_iv, "field 'mAvatarIV'", ImageView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.item_name_tv, "field 'mNameTV'", TextView.class);
    // The request wording goes into the view with id item_nickname_tv.
    target.mWordingTV = Utils.findRequiredViewAsType(source, R.id.item_nickname_tv, "field 'mWordingTV'", TextView.class);
    target.mAddTV = Utils.findRequiredViewAsType(source, R.id.item_add_tv, "field 'mAddTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGoodFriendAdapter.MyHiFriendHolder target = this.target;
    // A binding can be released only once; a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIV = null;
    target.mNameTV = null;
    target.mWordingTV = null;
    target.mAddTV = null;
  }
}
