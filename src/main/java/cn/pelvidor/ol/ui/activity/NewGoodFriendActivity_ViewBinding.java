/*
 * Binds NewGoodFriendActivity's title-bar text view and recycler view to its fields with
 * ButterKnife, and unbind nulls them again. No click handlers are attached here, since the
 * activity wires its own listeners.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.widget.CustomRecyclerView;

public class NewGoodFriendActivity_ViewBinding implements Unbinder {
  private NewGoodFriendActivity target;

  @UiThread
  public NewGoodFriendActivity_ViewBinding(NewGoodFriendActivity target) {
    // The views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewGoodFriendActivity_ViewBinding(NewGoodFriendActivity target, View source) {
    this.target = target;

    // Throws if either id is missing or holds a view of another class.
    target.mCleanTV = Utils.findRequiredViewAsType(source, R.id.page_right_tv, "field 'mCleanTV'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.new_hi_recycler_view, "field 'mRecyclerView'", CustomRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGoodFriendActivity target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCleanTV = null;
    target.mRecyclerView = null;
  }
}
