/*
 * Finds the settings image button by id, stores it in the activity's mMoreIB and routes its clicks
 * to the activity's onClick; unbinding clears both the field and the listener.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View mMoreIBView;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.page_right_ib, "field 'mMoreIB' and method 'onClick'");
    target.mMoreIB = Utils.castView(view, R.id.page_right_ib, "field 'mMoreIB'", ImageButton.class);
    // The view is also kept here so unbind can detach the click listener after the activity's
    // field has been cleared.
    mMoreIBView = view;
    // Clicks go through Butter Knife's debouncing listener, which ignores a second click that
    // arrives before the first one is handled.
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
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoreIB = null;

    mMoreIBView.setOnClickListener(null);
    mMoreIBView = null;
  }
}
