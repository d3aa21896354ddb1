/*
 * Binds SearchActivity's input, buttons, labels and list into its fields when constructed. The
 * clear button, hint row, QR row and cancel text each get a DebouncingOnClickListener that
 * captures the activity and forwards to its single onClick. unbind nulls every field and detaches
 * those four listeners. It must run only once, because a second call throws.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

/**
 * Binds the views of SearchActivity and routes the clear, search, QR and cancel views to its single
 * onClick.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null first, so a repeated unbind fails fast instead of clearing the fields
   * twice.
   */
  private SearchActivity target;

  /**
   * view1 to view4 are the clear, hint, QR and cancel views in that order, kept only so unbind can
   * remove their listeners.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Views are looked up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mInputET = Utils.findRequiredViewAsType(source, R.id.search_input_et, "field 'mInputET'", EditText.class);
    // Looked up once and then cast, so the mCleanIB field and the clicked view are the same
    // instance; the description names both bindings for the error message.
    view = Utils.findRequiredView(source, R.id.search_clean_ib, "field 'mCleanIB' and method 'onClick'");
    target.mCleanIB = Utils.castView(view, R.id.search_clean_ib, "field 'mCleanIB'", ImageButton.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_hint_tv, "field 'mHintTV' and method 'onClick'");
    target.mHintTV = Utils.castView(view, R.id.search_hint_tv, "field 'mHintTV'", TextView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_qr_tv, "field 'mQRTV' and method 'onClick'");
    target.mQRTV = Utils.castView(view, R.id.search_qr_tv, "field 'mQRTV'", TextView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNoDataTV = Utils.findRequiredViewAsType(source, R.id.search_no_data_tv, "field 'mNoDataTV'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'mRecyclerView'", RecyclerView.class);
    // The cancel text has no field on the activity, so view4 is the only reference to it here.
    view = Utils.findRequiredView(source, R.id.search_cancel_tv, "method 'onClick'");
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
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputET = null;
    target.mCleanIB = null;
    target.mHintTV = null;
    target.mQRTV = null;
    target.mNoDataTV = null;
    target.mRecyclerView = null;

    // Removing each listener drops its captured reference to the activity, so the activity can be
    // collected even if the views outlive this binding.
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
