/*
 * Binds AddFriendActivity's fields and clicks. The constructor finds each required view under the
 * source root (the window decor view by default), stores it in the activity's field and attaches a
 * debouncing listener that forwards to target.onClick. unbind nulls those fields and removes the
 * four listeners, so the activity's content must already be set before binding.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

public class AddFriendActivity_ViewBinding implements Unbinder {
  private AddFriendActivity target;

  /**
   * view1 to view4 keep the clicked views so unbind can detach their listeners.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  @UiThread
  public AddFriendActivity_ViewBinding(AddFriendActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout is
    // reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.add_friend_scan_qr_include, "field 'mScanQRIncluded' and method 'onClick'");
    target.mScanQRIncluded = view;
    view1 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not open
    // the target screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_friend_contact_include, "field 'mContactIncluded' and method 'onClick'");
    target.mContactIncluded = view;
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_shape_ll, "field 'mSearchShapeLLayout' and method 'onClick'");
    // castView checks that the found view is a LinearLayout and throws with the description if it
    // is not.
    target.mSearchShapeLLayout = Utils.castView(view, R.id.search_shape_ll, "field 'mSearchShapeLLayout'", LinearLayout.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The icon and hint are bound as fields only; they get no click listener.
    target.mSearchIconIV = Utils.findRequiredViewAsType(source, R.id.search_shape_icon_iv, "field 'mSearchIconIV'", ImageView.class);
    target.mSearchHintTV = Utils.findRequiredViewAsType(source, R.id.search_shape_hint_tv, "field 'mSearchHintTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_friend_my_qr_tv, "field 'mMyQrTV' and method 'onClick'");
    target.mMyQrTV = Utils.castView(view, R.id.add_friend_my_qr_tv, "field 'mMyQrTV'", TextView.class);
    view4 = view;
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
    AddFriendActivity target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScanQRIncluded = null;
    target.mContactIncluded = null;
    target.mSearchShapeLLayout = null;
    target.mSearchIconIV = null;
    target.mSearchHintTV = null;
    target.mMyQrTV = null;

    // Removing the listeners drops the views' references to the anonymous classes that hold the
    // activity.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
