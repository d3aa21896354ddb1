/*
 * Looks up a blacklist row's avatar image and name text views in the given row view and assigns
 * them to the holder's fields, then clears those fields on unbind. Each lookup throws if its id is
 * missing from the row layout or the view found has another type.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

public class BlacklistActivity$BlacklistAdapter$BlacklistHolder_ViewBinding implements Unbinder {
  private BlacklistActivity.BlacklistAdapter.BlacklistHolder target;

  @UiThread
  public BlacklistActivity$BlacklistAdapter$BlacklistHolder_ViewBinding(
      BlacklistActivity.BlacklistAdapter.BlacklistHolder target, View source) {
    this.target = target;

    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.item_avatar_iv, "field 'mAvatarIV'", ImageView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.item_name_tv, "field 'mNameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlacklistActivity.BlacklistAdapter.BlacklistHolder target = this.target;
    // A second unbind finds no target left and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIV = null;
    target.mNameTV = null;
  }
}
