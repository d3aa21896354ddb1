/*
 * Looks up LocationDetailActivity's name and address texts and the navigation button under the
 * given root, stores the texts into the activity and routes button clicks to onClick. The button
 * is kept in view1 only so unbind can detach its listener; unbind runs once and throws on a
 * repeat.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

/**
 * Binds the place texts of LocationDetailActivity and routes the navigation button to its onClick.
 */
public class LocationDetailActivity_ViewBinding implements Unbinder {
  private LocationDetailActivity target;

  private View view1;

  @UiThread
  public LocationDetailActivity_ViewBinding(LocationDetailActivity target) {
    // Views are looked up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationDetailActivity_ViewBinding(final LocationDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.location_detail_name_tv, "field 'mNameTV'", TextView.class);
    target.mAddressTV = Utils.findRequiredViewAsType(source, R.id.location_detail_address_tv, "field 'mAddressTV'", TextView.class);
    // The navigation button has no field, so this lookup exists only to attach the click.
    view = Utils.findRequiredView(source, R.id.location_detail_navigation_tv, "method 'onClick'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields removes the activity's references to the bound views.
    target.mNameTV = null;
    target.mAddressTV = null;

    view1.setOnClickListener(null);
    view1 = null;
  }
}
