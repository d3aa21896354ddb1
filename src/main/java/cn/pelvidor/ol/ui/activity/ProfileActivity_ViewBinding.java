package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

/**
 * Binds the user id text of ProfileActivity.
 */
public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Views are looked up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // The layout must contain profile_hiid_tv as a TextView, or binding throws and the message
    // names mHiIdTV.
    target.mHiIdTV = Utils.findRequiredViewAsType(source, R.id.profile_hiid_tv, "field 'mHiIdTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // unbind may run only once; a second call throws, because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity no longer holds the view, so mHiIdTV is null and must not be used.
    target.mHiIdTV = null;
  }
}
