/*
 * Fills GiftCallActivity's avatar and name fields from the given view tree and routes clicks on
 * the send text to onClick. The send view is bound only for the click, so it is kept in view1 just
 * for unbind. unbind clears the two fields and the listener, and throws if called again.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

/**
 * Binds the author views of GiftCallActivity and routes the send button to its onClick.
 */
public class GiftCallActivity_ViewBinding implements Unbinder {
  private GiftCallActivity target;

  private View view1;

  @UiThread
  public GiftCallActivity_ViewBinding(GiftCallActivity target) {
    // Views are looked up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftCallActivity_ViewBinding(final GiftCallActivity target, View source) {
    this.target = target;

    View view;
    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.gift_call_avatar_iv, "field 'mAvatarIV'", ImageView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.gift_call_name_tv, "field 'mNameTV'", TextView.class);
    // No field is set here; the activity reaches this view only through the click callback's
    // argument.
    view = Utils.findRequiredView(source, R.id.gift_call_presented_tv, "method 'onClick'");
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
    GiftCallActivity target = this.target;
    // A second unbind fails loudly instead of clearing an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIV = null;
    target.mNameTV = null;

    view1.setOnClickListener(null);
    view1 = null;
  }
}
