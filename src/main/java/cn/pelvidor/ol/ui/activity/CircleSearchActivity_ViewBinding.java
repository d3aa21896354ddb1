/*
 * Connects CircleSearchActivity's fields and click handler to its layout. The constructor looks up
 * each view by id under the given root and assigns it to the matching field. It also attaches
 * click listeners on create and cancel that route to target.onClick. unbind reverses all of this,
 * clearing the fields and listeners, and it works once per binding.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

public class CircleSearchActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private CircleSearchActivity target;

  /**
   * Kept only so that unbind can detach its click listener.
   */
  private View createTopicClickView;

  private View cancelClickView;

  @UiThread
  public CircleSearchActivity_ViewBinding(CircleSearchActivity target) {
    // Binds against the window's decor view, so the layout must already be set or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleSearchActivity_ViewBinding(final CircleSearchActivity target, View source) {
    this.target = target;

    target.mPageSearchView = Utils.findRequiredView(source, R.id.page_search_include, "field 'mPageSearchView'");
    target.mInputET = Utils.findRequiredViewAsType(source, R.id.search_title_input_et, "field 'mInputET'", EditText.class);
    target.mLikeTV = Utils.findRequiredViewAsType(source, R.id.circle_search_like_tv, "field 'mLikeTV'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoDataLLayout = Utils.findRequiredViewAsType(source, R.id.circle_search_no_data_ll, "field 'mNoDataLLayout'", LinearLayout.class);
    target.mNoFindTV = Utils.findRequiredViewAsType(source, R.id.circle_search_no_find_tv, "field 'mNoFindTV'", TextView.class);
    View view;
    // One lookup serves both the field and the click wiring; castView checks that the view is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.circle_search_create_tv, "field 'mCreateTopicTV' and method 'onClick'");
    target.mCreateTopicTV = Utils.castView(view, R.id.circle_search_create_tv, "field 'mCreateTopicTV'", TextView.class);
    createTopicClickView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // on create delivers one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Cancel has no field, only the click handler.
    view = Utils.findRequiredView(source, R.id.search_title_cancel_tv, "method 'onClick'");
    cancelClickView = view;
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
    CircleSearchActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageSearchView = null;
    target.mInputET = null;
    target.mLikeTV = null;
    target.mRecyclerView = null;
    target.mNoDataLLayout = null;
    target.mNoFindTV = null;
    target.mCreateTopicTV = null;

    createTopicClickView.setOnClickListener(null);
    createTopicClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
