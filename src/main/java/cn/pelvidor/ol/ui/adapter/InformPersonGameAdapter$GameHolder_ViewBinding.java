/*
 * Assigns the check box of a game-info row to its holder field by id and clears that field on
 * unbind. The lookup fails with an exception if the layout lacks the id or the view is not a check
 * box. A second unbind throws because the target is already null.
 */
package cn.pelvidor.ol.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

public class InformPersonGameAdapter$GameHolder_ViewBinding implements Unbinder {
  private InformPersonGameAdapter.GameHolder target;

  @UiThread
  public InformPersonGameAdapter$GameHolder_ViewBinding(
      InformPersonGameAdapter.GameHolder target, View source) {
    this.target = target;

    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.item_inform_person_game_cb, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformPersonGameAdapter.GameHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
  }
}
