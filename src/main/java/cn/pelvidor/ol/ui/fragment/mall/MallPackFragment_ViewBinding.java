/*
 * Connects MallPackFragment's mRecyclerView field to the R.id.mall_pack_rv RecyclerView of the
 * inflated layout. It clears the field on unbind; the constructor fails if that view is missing.
 */
package cn.pelvidor.ol.ui.fragment.mall;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

public class MallPackFragment_ViewBinding implements Unbinder {
  private MallPackFragment target;

  @UiThread
  public MallPackFragment_ViewBinding(MallPackFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mall_pack_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallPackFragment target = this.target;
    // Unbind works once only: the first call nulls target, so a repeat throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
