/*
 * Connects the three views of a location row holder to fields on that holder and releases them
 * again. The constructor looks each view up by id inside the row's root view and assigns it.
 * unbind may be called once, after which the holder's fields are null.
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

public class ChooseLocationAdapter$ChooseLocationHolder_ViewBinding implements Unbinder {
  private ChooseLocationAdapter.ChooseLocationHolder target;

  @UiThread
  public ChooseLocationAdapter$ChooseLocationHolder_ViewBinding(
      ChooseLocationAdapter.ChooseLocationHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type, so the row layout must contain all three views.
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.item_choose_location_name_tv, "field 'mNameTV'", TextView.class);
    target.mAddressTV = Utils.findRequiredViewAsType(source, R.id.item_choose_location_address_tv, "field 'mAddressTV'", TextView.class);
    target.mCheckedIV = Utils.findRequiredViewAsType(source, R.id.item_choose_location_checked_iv, "field 'mCheckedIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseLocationAdapter.ChooseLocationHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTV = null;
    target.mAddressTV = null;
    target.mCheckedIV = null;
  }
}
