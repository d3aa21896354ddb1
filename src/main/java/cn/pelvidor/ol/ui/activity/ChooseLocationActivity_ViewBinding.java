/*
 * Wires ChooseLocationActivity's views by id: the constructor finds the send text and the list,
 * stores them into the activity's fields and routes send clicks to onClick, keeping the clicked
 * view in view1 so unbind can detach the listener. unbind may run only once; a second call throws.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

/**
 * Binds the send button and the place list of ChooseLocationActivity.
 */
public class ChooseLocationActivity_ViewBinding implements Unbinder {
  private ChooseLocationActivity target;

  private View view1;

  @UiThread
  public ChooseLocationActivity_ViewBinding(ChooseLocationActivity target) {
    // Views are looked up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseLocationActivity_ViewBinding(final ChooseLocationActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method; the description string names both in
    // the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.page_right_tv, "field 'mSendTV' and method 'onClick'");
    target.mSendTV = Utils.castView(view, R.id.page_right_tv, "field 'mSendTV'", TextView.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_location_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSendTV = null;
    target.mRecyclerView = null;

    // Clearing the listener means the send view no longer reaches the activity through it.
    view1.setOnClickListener(null);
    view1 = null;
  }
}
