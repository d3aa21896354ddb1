/*
 * Binds KuoLieFragment's annotated fields and its click handler to views found under the given
 * root. The constructor looks up three required views by id and fails with the field name if one
 * is missing or has the wrong type. It then attaches debounced click listeners to two containers,
 * and both forward to target.onClick. unbind clears the fields and detaches those listeners;
 * calling it a second time throws.
 */
package cn.pelvidor.ol.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

import com.jaygoo.widget.RangeSeekBar;

public class KuoLieFragment_ViewBinding implements Unbinder {
  private KuoLieFragment target;

  /**
   * Kept so unbind can remove the listener it attached to this view.
   */
  private View view2131362439;

  private View view2131362434;

  @UiThread
  public KuoLieFragment_ViewBinding(final KuoLieFragment target, View source) {
    this.target = target;

    View view;
    target.mMainRLayout = Utils.findRequiredViewAsType(source, R.id.kuo_lie_main_rl, "field 'mMainRLayout'", RelativeLayout.class);
    target.mMateCountTV = Utils.findRequiredViewAsType(source, R.id.kuo_lie_mate_count_tv, "field 'mMateCountTV'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.kuo_lie_seek_bar, "field 'mSeekBar'", RangeSeekBar.class);
    view = Utils.findRequiredView(source, R.id.kuo_lie_tre_hole_ll, "method 'onClick'");
    view2131362439 = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.kuo_lie_dormitory_ll, "method 'onClick'");
    view2131362434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KuoLieFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainRLayout = null;
    target.mMateCountTV = null;
    target.mSeekBar = null;

    view2131362439.setOnClickListener(null);
    view2131362439 = null;
    view2131362434.setOnClickListener(null);
    view2131362434 = null;
  }
}
