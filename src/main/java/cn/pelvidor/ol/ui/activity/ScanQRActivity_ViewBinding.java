/*
 * Binds the scanner view and the album entry of ScanQRActivity when constructed. The album entry
 * also gets a debounced click listener that forwards to the activity's onClick, which opens the
 * image picker. unbind nulls both fields and detaches that listener, and a second unbind call
 * throws because target is already null.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.zxing.ZXingView;

/**
 * Binds the scanner view of ScanQRActivity and the album entry in the title bar.
 */
public class ScanQRActivity_ViewBinding implements Unbinder {
  private ScanQRActivity target;

  private View view1;

  @UiThread
  public ScanQRActivity_ViewBinding(ScanQRActivity target) {
    // Views are looked up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanQRActivity_ViewBinding(final ScanQRActivity target, View source) {
    this.target = target;

    View view;
    target.mZXingView = Utils.findRequiredViewAsType(source, R.id.scan_qr_zxing_view, "field 'mZXingView'", ZXingView.class);
    // One lookup serves both the mAlbumTV field and the click binding, so they always refer to the
    // same view.
    view = Utils.findRequiredView(source, R.id.page_right_tv, "field 'mAlbumTV' and method 'onClick'");
    target.mAlbumTV = Utils.castView(view, R.id.page_right_tv, "field 'mAlbumTV'", TextView.class);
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
    ScanQRActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mZXingView = null;
    target.mAlbumTV = null;

    // The listener captures the activity, so it is removed here to break that reference.
    view1.setOnClickListener(null);
    view1 = null;
  }
}
