/*
 * Binds HistoryActivity's seven annotated views on top of the base class's bindings. Debounced
 * clicks from the title text, the select-all checkbox and the delete button all go to
 * HistoryActivity.onClick. These three clickable views are also kept in this class's own fields,
 * so unbind can remove their listeners after the activity's fields have been nulled. unbind clears
 * this class's state first and then calls super.unbind; a second call throws.
 */
package cn.pelvidor.ol.ui.activity.planet;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.base.BaseRefreshActivity_ViewBinding;

public class HistoryActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private HistoryActivity target;

  private View mEditCancelTVView;

  private View mSelectAllItemCBView;

  private View mDelItemBtnView;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Using the window's decor view as the source covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    // The base class binds its own views before this class binds the history views.
    super(target, source);

    this.target = target;

    View view;
    target.mMainLLayout = Utils.findRequiredViewAsType(source, R.id.history_main_ll, "field 'mMainLLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.page_right_tv, "field 'mEditCancelTV' and method 'onClick'");
    target.mEditCancelTV = Utils.castView(view, R.id.page_right_tv, "field 'mEditCancelTV'", TextView.class);
    mEditCancelTVView = view;
    // Debounced, so a burst of taps reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoDataTV = Utils.findRequiredViewAsType(source, R.id.history_no_data_tv, "field 'mNoDataTV'", TextView.class);
    target.mBottomRLayout = Utils.findRequiredViewAsType(source, R.id.history_bottom_rl, "field 'mBottomRLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.history_select_all_item_cb, "field 'mSelectAllItemCB' and method 'onClick'");
    target.mSelectAllItemCB = Utils.castView(view, R.id.history_select_all_item_cb, "field 'mSelectAllItemCB'", CheckBox.class);
    mSelectAllItemCBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_del_item_btn, "field 'mDelItemBtn' and method 'onClick'");
    target.mDelItemBtn = Utils.castView(view, R.id.history_del_item_btn, "field 'mDelItemBtn'", Button.class);
    mDelItemBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HistoryActivity target = this.target;
    // target doubles as the "still bound" flag, which makes a second unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLLayout = null;
    target.mEditCancelTV = null;
    target.mRecyclerView = null;
    target.mNoDataTV = null;
    target.mBottomRLayout = null;
    target.mSelectAllItemCB = null;
    target.mDelItemBtn = null;

    mEditCancelTVView.setOnClickListener(null);
    mEditCancelTVView = null;
    mSelectAllItemCBView.setOnClickListener(null);
    mSelectAllItemCBView = null;
    mDelItemBtnView.setOnClickListener(null);
    mDelItemBtnView = null;

    // The base bindings are released last, in reverse order of the constructor.
    super.unbind();
  }
}
