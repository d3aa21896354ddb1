/*
 * Binds the rant page's four required views to the activity's fields. Clicks on the history text
 * and the complete button are forwarded to the activity's onClick through debouncing listeners.
 * Those two views are kept in fields so that unbind can remove their listeners after clearing the
 * activity's fields. target doubles as the bound flag, so a second unbind throws.
 */
package cn.pelvidor.ol.ui.activity.planet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

public class RantActivity_ViewBinding implements Unbinder {
  private RantActivity target;

  private View historyTVView;

  private View completeBtnView;

  @UiThread
  public RantActivity_ViewBinding(RantActivity target) {
    // Using the decor view as the root reaches the title bar's page_right_tv as well as the page
    // body.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RantActivity_ViewBinding(final RantActivity target, View source) {
    this.target = target;

    target.mMainLLayout = Utils.findRequiredViewAsType(source, R.id.rant_main_ll, "field 'mMainLLayout'", LinearLayout.class);
    View view;
    // One lookup serves both as the mHistoryTV field and as a click source; the description string
    // is quoted in the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.page_right_tv, "field 'mHistoryTV' and method 'onClick'");
    target.mHistoryTV = Utils.castView(view, R.id.page_right_tv, "field 'mHistoryTV'", TextView.class);
    historyTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rant_complete_btn, "field 'mCompleteBtn' and method 'onClick'");
    target.mCompleteBtn = Utils.castView(view, R.id.rant_complete_btn, "field 'mCompleteBtn'", Button.class);
    completeBtnView = view;
    // Both listeners call the same onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a listener; the activity only reads its text when submitting.
    target.mContentET = Utils.findRequiredViewAsType(source, R.id.rant_content_et, "field 'mContentET'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RantActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated call fails at the check above and never reaches the
    // already-nulled view fields.
    this.target = null;

    target.mMainLLayout = null;
    target.mHistoryTV = null;
    target.mCompleteBtn = null;
    target.mContentET = null;

    // Removing the listeners drops the anonymous classes that keep a reference to the activity.
    historyTVView.setOnClickListener(null);
    historyTVView = null;
    completeBtnView.setOnClickListener(null);
    completeBtnView = null;
  }
}
