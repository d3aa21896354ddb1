/*
 * Finds the five child views of one address-book row by id and stores them in the holder's fields;
 * unbind nulls them again and refuses a second call.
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

public class AddressBookFriendAdapter$AddressBookFriendHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check below relies on this.
   */
  private AddressBookFriendAdapter.AddressBookFriendHolder target;

  @UiThread
  public AddressBookFriendAdapter$AddressBookFriendHolder_ViewBinding(AddressBookFriendAdapter.AddressBookFriendHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has a different type, so the
    // holder's fields are never left null after construction.
    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.item_avatar_iv, "field 'mAvatarIV'", ImageView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.item_name_tv, "field 'mNameTV'", TextView.class);
    target.mNicknameTV = Utils.findRequiredViewAsType(source, R.id.item_nickname_tv, "field 'mNicknameTV'", TextView.class);
    target.mAddTV = Utils.findRequiredViewAsType(source, R.id.item_add_tv, "field 'mAddTV'", TextView.class);
    target.mUnregisterHintTV = Utils.findRequiredViewAsType(source, R.id.item_unregister_hint_tv, "field 'mUnregisterHintTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressBookFriendAdapter.AddressBookFriendHolder target = this.target;
    // No listeners are attached here, so unbind only has to clear the holder's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIV = null;
    target.mNameTV = null;
    target.mNicknameTV = null;
    target.mAddTV = null;
    target.mUnregisterHintTV = null;
  }
}
