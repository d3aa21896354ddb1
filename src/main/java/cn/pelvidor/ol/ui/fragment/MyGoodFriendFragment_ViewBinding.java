/*
 * Finds the required recycler_view in the inflated view and assigns it to the fragment's
 * mRecyclerView, typed as CustomRecyclerView. unbind clears that field and the stored target.
 */
package cn.pelvidor.ol.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.widget.CustomRecyclerView;

public class MyGoodFriendFragment_ViewBinding implements Unbinder {
  private MyGoodFriendFragment target;

  @UiThread
  public MyGoodFriendFragment_ViewBinding(MyGoodFriendFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", CustomRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGoodFriendFragment target = this.target;
    // Clearing target on the first unbind makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
