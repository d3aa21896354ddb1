/*
 * Generated ButterKnife binding that fills ShowImgHolder's image view and delete button from
 * item_show_img_tv and item_del_ib. Each lookup fails if its view is absent or of the wrong type,
 * and both fields are set to null on unbind.
 */
package cn.pelvidor.ol.ui.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

public class TakePhotoPictureAdapter$ShowImgHolder_ViewBinding implements Unbinder {
  private TakePhotoPictureAdapter.ShowImgHolder target;

  @UiThread
  public TakePhotoPictureAdapter$ShowImgHolder_ViewBinding(TakePhotoPictureAdapter.ShowImgHolder target,
      View source) {
    this.target = target;

    target.mShowImgIV = Utils.findRequiredViewAsType(source, R.id.item_show_img_tv, "field 'mShowImgIV'", ImageView.class);
    target.mDelIV = Utils.findRequiredViewAsType(source, R.id.item_del_ib, "field 'mDelIV'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TakePhotoPictureAdapter.ShowImgHolder target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowImgIV = null;
    target.mDelIV = null;
  }
}
