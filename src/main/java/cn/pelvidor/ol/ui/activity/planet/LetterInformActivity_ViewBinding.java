/*
 * Binds three required views of the report page to the activity's fields from a given root view
 * and clears them on unbind. No click listener is attached here; the activity wires the submit
 * text itself in initView.
 */
package cn.pelvidor.ol.ui.activity.planet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

public class LetterInformActivity_ViewBinding implements Unbinder {
  private LetterInformActivity target;

  @UiThread
  public LetterInformActivity_ViewBinding(LetterInformActivity target) {
    // The decor view root also covers the title bar's page_right_tv.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LetterInformActivity_ViewBinding(LetterInformActivity target, View source) {
    this.target = target;

    target.mSubmitTV = Utils.findRequiredViewAsType(source, R.id.page_right_tv, "field 'mSubmitTV'", TextView.class);
    target.mContentTV = Utils.findRequiredViewAsType(source, R.id.letter_inform_content_tv, "field 'mContentTV'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LetterInformActivity target = this.target;
    // A second unbind throws; target doubles as the "still bound" flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubmitTV = null;
    target.mContentTV = null;
    target.mRecyclerView = null;
  }
}
