/*
 * Binds SettingRemarkActivity's input field and title-bar complete button when constructed. The
 * button also gets a DebouncingOnClickListener that forwards to the activity's onClick, where the
 * save request starts. unbind nulls both fields and detaches that listener, and a second unbind
 * call throws because target is already null.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

/**
 * Binds the input and the complete button of SettingRemarkActivity.
 */
public class SettingRemarkActivity_ViewBinding implements Unbinder {
  private SettingRemarkActivity target;

  private View view1;

  @UiThread
  public SettingRemarkActivity_ViewBinding(SettingRemarkActivity target) {
    // Views are looked up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingRemarkActivity_ViewBinding(final SettingRemarkActivity target, View source) {
    this.target = target;

    View view;
    target.mRemarkET = Utils.findRequiredViewAsType(source, R.id.setting_remark_et, "field 'mRemarkET'", EditText.class);
    // One lookup serves both the mCompleteTV field and the click binding; the description names
    // both in case the view is missing.
    view = Utils.findRequiredView(source, R.id.page_right_tv, "field 'mCompleteTV' and method 'onClick'");
    target.mCompleteTV = Utils.castView(view, R.id.page_right_tv, "field 'mCompleteTV'", TextView.class);
    view1 = view;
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
    SettingRemarkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRemarkET = null;
    target.mCompleteTV = null;

    // The listener holds the activity through the captured target, so it is detached to release
    // that reference.
    view1.setOnClickListener(null);
    view1 = null;
  }
}
