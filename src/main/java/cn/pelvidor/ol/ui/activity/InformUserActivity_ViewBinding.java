/*
 * Attaches the same click forwarder to the profile, chat and game report rows of
 * InformUserActivity and keeps each row in view1 to view3. The activity has no bound fields, so
 * unbind only checks that it has not already run, drops the target and removes the three
 * listeners.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

/**
 * Routes the three report-type rows of InformUserActivity to its single onClick.
 */
public class InformUserActivity_ViewBinding implements Unbinder {
  private InformUserActivity target;

  private View view1;

  private View view2;

  private View view3;

  @UiThread
  public InformUserActivity_ViewBinding(InformUserActivity target) {
    // Views are looked up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformUserActivity_ViewBinding(final InformUserActivity target, View source) {
    this.target = target;

    View view;
    // Each row is found with findRequiredView, so a layout missing any of the three ids fails
    // during binding rather than on click.
    view = Utils.findRequiredView(source, R.id.inform_user_profile_tv, "method 'onClick'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on unchanged; onClick uses its id to pick the report type.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inform_user_chat_tv, "method 'onClick'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inform_user_game_tv, "method 'onClick'");
    view3 = view;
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
    InformUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nothing else is cleared on the activity, because no field was bound.
    this.target = null;


    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
