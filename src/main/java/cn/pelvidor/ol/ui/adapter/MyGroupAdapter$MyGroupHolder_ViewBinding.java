/*
 * Connects a MyGroupAdapter.MyGroupHolder to its item views: the constructor fills the avatar and
 * name fields from the source view, and unbind sets both back to null.
 */
package cn.pelvidor.ol.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

public class MyGroupAdapter$MyGroupHolder_ViewBinding implements Unbinder {
  private MyGroupAdapter.MyGroupHolder target;

  @UiThread
  public MyGroupAdapter$MyGroupHolder_ViewBinding(MyGroupAdapter.MyGroupHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws at once instead of leaving the field null.
    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.item_avatar_iv, "field 'mAvatarIV'", ImageView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.item_name_tv, "field 'mNameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGroupAdapter.MyGroupHolder target = this.target;
    // Clearing target first makes a second unbind call fail with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIV = null;
    target.mNameTV = null;
  }
}
