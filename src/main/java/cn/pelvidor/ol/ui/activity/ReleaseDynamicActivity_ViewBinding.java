/*
 * Wires ReleaseDynamicActivity's views into its fields when constructed and undoes the wiring in
 * unbind. Each of the four clickable views gets a DebouncingOnClickListener that captures the
 * final target, so the activity's onClick has to tell them apart by view id. Those views are also
 * kept in view1 to view4 so unbind can detach the listeners later. unbind may run only once per
 * instance.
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

import com.google.android.flexbox.FlexboxLayout;
import com.sunhapper.x.spedit.view.SpXEditText;

/**
 * Binds the views of ReleaseDynamicActivity and routes the send button and the @, circle and
 * permission rows to its single onClick.
 */
public class ReleaseDynamicActivity_ViewBinding implements Unbinder {
  /**
   * The only link back to the activity; unbind nulls it first, so a second unbind call finds null
   * and throws instead of touching the activity again.
   */
  private ReleaseDynamicActivity target;

  /**
   * view1 to view4 hold the send, @, circle and permission views in that order, so unbind can
   * remove their listeners without looking them up again.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  @UiThread
  public ReleaseDynamicActivity_ViewBinding(ReleaseDynamicActivity target) {
    // Views are looked up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleaseDynamicActivity_ViewBinding(final ReleaseDynamicActivity target, View source) {
    this.target = target;

    View view;
    target.mPermissionTV = Utils.findRequiredViewAsType(source, R.id.release_dynamic_permission_tv, "field 'mPermissionTV'", TextView.class);
    target.mContentET = Utils.findRequiredViewAsType(source, R.id.release_dynamic_content_et, "field 'mContentET'", SpXEditText.class);
    target.mCircleFLayout = Utils.findRequiredViewAsType(source, R.id.release_dynamic_circle_fl, "field 'mCircleFLayout'", FlexboxLayout.class);
    // Looked up once as a plain View so the same instance is both cast into mSendTV and given the
    // click listener; the description names both bindings so a missing-view error says which one
    // failed.
    view = Utils.findRequiredView(source, R.id.page_right_tv, "field 'mSendTV' and method 'onClick'");
    target.mSendTV = Utils.castView(view, R.id.page_right_tv, "field 'mSendTV'", TextView.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.release_dynamic_rv, "field 'mRecyclerView'", RecyclerView.class);
    // The @ button has no field on the activity, only a click binding, so view2 is its only
    // reference.
    view = Utils.findRequiredView(source, R.id.release_dynamic_at_ib, "method 'onClick'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.release_dynamic_circle_rl, "method 'onClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.release_dynamic_permission_rl, "method 'onClick'");
    view4 = view;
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
    ReleaseDynamicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPermissionTV = null;
    target.mContentET = null;
    target.mCircleFLayout = null;
    target.mSendTV = null;
    target.mRecyclerView = null;

    // Each listener holds the activity through the captured target, so detaching it lets the
    // activity be collected even if a view outlives the binding.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
