/*
 * Links an image row holder's picture view and delete button to views found by id in the row, and
 * sets both fields back to null on unbind. A lookup throws if an id is missing or a view has the
 * wrong type. unbind throws on a second call because the stored target has already been cleared.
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

public class InformPersonShowImgAdapter$ShowImgHolder_ViewBinding implements Unbinder {
  private InformPersonShowImgAdapter.ShowImgHolder target;

  @UiThread
  public InformPersonShowImgAdapter$ShowImgHolder_ViewBinding(
      InformPersonShowImgAdapter.ShowImgHolder target, View source) {
    this.target = target;

    target.mShowImgIV = Utils.findRequiredViewAsType(source, R.id.item_show_img_tv, "field 'mShowImgIV'", ImageView.class);
    target.mDelIV = Utils.findRequiredViewAsType(source, R.id.item_del_ib, "field 'mDelIV'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformPersonShowImgAdapter.ShowImgHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowImgIV = null;
    target.mDelIV = null;
  }
}
