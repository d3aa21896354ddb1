/*
 * Binds a WhoLookActivity's views. It looks up the right-hand title text and the recycler view
 * inside a source view, stores them in the activity's fields, and sends debounced clicks on the
 * text view to the activity's onClick. unbind undoes this once. A second call throws, because
 * target is already null by then.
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

public class WhoLookActivity_ViewBinding implements Unbinder {
  private WhoLookActivity target;

  private View mCompleteTVView;

  @UiThread
  public WhoLookActivity_ViewBinding(WhoLookActivity target) {
    // Searching from the window's decor view lets the lookup reach any view in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WhoLookActivity_ViewBinding(final WhoLookActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.page_right_tv, "field 'mCompleteTV' and method 'onClick'");
    target.mCompleteTV = Utils.castView(view, R.id.page_right_tv, "field 'mCompleteTV'", TextView.class);
    // The clickable view is kept here, so unbind can still detach its listener after the
    // activity's own field has been nulled.
    mCompleteTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.who_look_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhoLookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCompleteTV = null;
    target.mRecyclerView = null;

    mCompleteTVView.setOnClickListener(null);
    mCompleteTVView = null;
  }
}
