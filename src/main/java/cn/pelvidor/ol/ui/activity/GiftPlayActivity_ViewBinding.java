package cn.pelvidor.ol.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * Binds the SVGA view of GiftPlayActivity; a tap on it closes the page.
 */
public class GiftPlayActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind. Null marks this binding as released.
   */
  private GiftPlayActivity target;

  /**
   * Kept only so unbind can detach the tap listener.
   */
  private View view1;

  @UiThread
  public GiftPlayActivity_ViewBinding(GiftPlayActivity target) {
    // Views are looked up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftPlayActivity_ViewBinding(final GiftPlayActivity target, View source) {
    this.target = target;

    View view;
    // The SVGA view is both the field and the tap target. A tap closes the page.
    view = Utils.findRequiredView(source, R.id.gift_play_svga_iv, "field 'mSVGAImageView' and method 'onClick'");
    target.mSVGAImageView = Utils.castView(view, R.id.gift_play_svga_iv, "field 'mSVGAImageView'", SVGAImageView.class);
    view1 = view;
    // Debounced: a second tap that arrives before the first is handled is ignored.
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
    GiftPlayActivity target = this.target;
    // unbind may run only once; a second call throws, because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSVGAImageView = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    view1.setOnClickListener(null);
    view1 = null;
  }
}
