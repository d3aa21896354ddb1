/*
 * Binds the views of MyQRActivity's layout into the activity's fields with ButterKnife, and sends
 * clicks on the title bar's right image button to the activity's onClick. The constructor finds
 * each view under a source view and assigns it. unbind later nulls those same fields and detaches
 * the listener, so the two must change together whenever a bound field is added or removed. unbind
 * may be called only once per binding.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;

public class MyQRActivity_ViewBinding implements Unbinder {
  private MyQRActivity target;

  /**
   * Kept apart from target.mMoreIB so unbind can still remove the click listener after the
   * activity's fields have been nulled.
   */
  private View mMoreIBView;

  @UiThread
  public MyQRActivity_ViewBinding(MyQRActivity target) {
    // The window's decor view is the search root, so each bound id must be inside the activity's
    // own content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQRActivity_ViewBinding(final MyQRActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // text names the field in that error.
    target.mMainLLayout = Utils.findRequiredViewAsType(source, R.id.my_ar_main_ll, "field 'mMainLLayout'", LinearLayout.class);
    target.mTitleMainRLayout = Utils.findRequiredViewAsType(source, R.id.page_title_main_rl, "field 'mTitleMainRLayout'", RelativeLayout.class);
    target.mMyQrRLayout = Utils.findRequiredViewAsType(source, R.id.my_qr_rl, "field 'mMyQrRLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.page_right_ib, "field 'mMoreIB' and method 'onClick'");
    target.mMoreIB = Utils.castView(view, R.id.page_right_ib, "field 'mMoreIB'", ImageButton.class);
    mMoreIBView = view;
    // DebouncingOnClickListener drops a click that follows too soon after one it already passed
    // on, so a burst of taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.my_qr_avatar_iv, "field 'mAvatarIV'", ConversationIconView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.my_qr_name_tv, "field 'mNameTV'", TextView.class);
    target.mAreaTV = Utils.findRequiredViewAsType(source, R.id.my_qr_area_tv, "field 'mAreaTV'", TextView.class);
    target.mQrIdTV = Utils.findRequiredViewAsType(source, R.id.my_qr_id_tv, "field 'mQrIdTV'", TextView.class);
    target.mMyQrIV = Utils.findRequiredViewAsType(source, R.id.my_qr_iv, "field 'mMyQrIV'", ImageView.class);
    target.mScanHintTV = Utils.findRequiredViewAsType(source, R.id.my_qr_scan_hint_tv, "field 'mScanHintTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQRActivity target = this.target;
    // target is cleared before the fields, so a second call fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLLayout = null;
    target.mTitleMainRLayout = null;
    target.mMyQrRLayout = null;
    target.mMoreIB = null;
    target.mAvatarIV = null;
    target.mNameTV = null;
    target.mAreaTV = null;
    target.mQrIdTV = null;
    target.mMyQrIV = null;
    target.mScanHintTV = null;

    mMoreIBView.setOnClickListener(null);
    mMoreIBView = null;
  }
}
