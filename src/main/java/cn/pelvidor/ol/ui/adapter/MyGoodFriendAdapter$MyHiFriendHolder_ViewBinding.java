/*
 * Connects a MyGoodFriendAdapter.MyHiFriendHolder to the views of its item layout: the constructor
 * fills the holder's three view fields from the source view, and unbind clears them again.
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

public class MyGoodFriendAdapter$MyHiFriendHolder_ViewBinding implements Unbinder {
  private MyGoodFriendAdapter.MyHiFriendHolder target;

  @UiThread
  public MyGoodFriendAdapter$MyHiFriendHolder_ViewBinding(
      MyGoodFriendAdapter.MyHiFriendHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // so the layout must hold all three views.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", CheckBox.class);
    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.item_avatar_iv, "field 'mAvatarIV'", ImageView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.item_name_tv, "field 'mNameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGoodFriendAdapter.MyHiFriendHolder target = this.target;
    // unbind may run only once per binding, since target is set to null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
    target.mAvatarIV = null;
    target.mNameTV = null;
  }
}
