package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

/**
 * Binds the gold balance text of TopUpActivity.
 */
public class TopUpActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and null afterwards.
   */
  private TopUpActivity target;

  @UiThread
  public TopUpActivity_ViewBinding(TopUpActivity target) {
    // Views are looked up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopUpActivity_ViewBinding(TopUpActivity target, View source) {
    this.target = target;

    // The layout must contain top_up_gold_tv as a TextView, or binding throws and the message
    // names mGoldTV.
    target.mGoldTV = Utils.findRequiredViewAsType(source, R.id.top_up_gold_tv, "field 'mGoldTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopUpActivity target = this.target;
    // unbind may run only once; a second call throws, because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoldTV = null;
  }
}
