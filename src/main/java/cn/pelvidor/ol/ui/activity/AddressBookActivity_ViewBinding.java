/*
 * Binds AddressBookActivity's register title and its two CustomRecyclerView fields on top of the
 * base search activity binding. The constructor lets the base bind its views first. unbind clears
 * these fields and then calls the base unbind, and a second call throws.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.base.BaseSearchActivity_ViewBinding;
import cn.pelvidor.ol.widget.CustomRecyclerView;

public class AddressBookActivity_ViewBinding extends BaseSearchActivity_ViewBinding {
  private AddressBookActivity target;

  @UiThread
  public AddressBookActivity_ViewBinding(AddressBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressBookActivity_ViewBinding(AddressBookActivity target, View source) {
    // The base binding runs first so the inherited search views are bound before this class's
    // fields.
    super(target, source);

    this.target = target;

    target.mRegisterTitleTV = Utils.findRequiredViewAsType(source, R.id.register_title_tv, "field 'mRegisterTitleTV'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", CustomRecyclerView.class);
    target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'mSearchRecyclerView'", CustomRecyclerView.class);
  }

  @Override
  public void unbind() {
    AddressBookActivity target = this.target;
    // Fails on a repeated unbind instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegisterTitleTV = null;
    target.mRecyclerView = null;
    target.mSearchRecyclerView = null;

    // The base fields are cleared after this class's own fields.
    super.unbind();
  }
}
