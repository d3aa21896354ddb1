/*
 * Fills a report row holder's name text, arrow image and check box from the row view by id, and
 * clears all three fields on unbind. Each lookup throws if the id is missing or the view has
 * another type. unbind can run once: it nulls the stored target first, so a second call throws
 * instead of touching the holder.
 */
package cn.pelvidor.ol.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

public class InformPersonInfoAdapter$InformHolder_ViewBinding implements Unbinder {
  private InformPersonInfoAdapter.InformHolder target;

  @UiThread
  public InformPersonInfoAdapter$InformHolder_ViewBinding(
      InformPersonInfoAdapter.InformHolder target, View source) {
    this.target = target;

    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.item_inform_user_name_tv, "field 'mNameTV'", TextView.class);
    target.mArrowIV = Utils.findRequiredViewAsType(source, R.id.item_inform_user_right_arrow_iv, "field 'mArrowIV'", ImageView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.item_inform_user_check_box, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformPersonInfoAdapter.InformHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTV = null;
    target.mArrowIV = null;
    target.mCheckBox = null;
  }
}
