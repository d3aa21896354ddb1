/*
 * Finds the required recycler_view in the inflated view and stores it in MyGroupFragment's
 * mRecyclerView. unbind clears that field and the target reference.
 */
package cn.pelvidor.ol.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.widget.CustomRecyclerView;

public class MyGroupFragment_ViewBinding implements Unbinder {
  private MyGroupFragment target;

  @UiThread
  public MyGroupFragment_ViewBinding(MyGroupFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", CustomRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGroupFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
