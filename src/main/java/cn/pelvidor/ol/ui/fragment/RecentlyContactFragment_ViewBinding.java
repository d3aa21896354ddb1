/*
 * Connects RecentlyContactFragment's mRecyclerView field to the R.id.recycler_view view of the
 * inflated layout, and clears the field again on unbind. The constructor looks the view up by id
 * and type and fails if it is missing.
 */
package cn.pelvidor.ol.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.widget.CustomRecyclerView;

public class RecentlyContactFragment_ViewBinding implements Unbinder {
  private RecentlyContactFragment target;

  @UiThread
  public RecentlyContactFragment_ViewBinding(RecentlyContactFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", CustomRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentlyContactFragment target = this.target;
    // Unbind works once only: the first call nulls target, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
