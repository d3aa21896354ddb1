/*
 * Binds the four annotated view fields of MyGoodFriendActivity to views found by id in a source
 * view, after the base class binds its own fields. The one-argument constructor uses the window's
 * decor view as the source. unbind nulls these fields, then lets the base class clear its own. A
 * second unbind throws IllegalStateException because the target is already cleared.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.base.BaseSearchActivity_ViewBinding;
import cn.pelvidor.ol.widget.CustomRecyclerView;

public class MyGoodFriendActivity_ViewBinding extends BaseSearchActivity_ViewBinding {
  private MyGoodFriendActivity target;

  @UiThread
  public MyGoodFriendActivity_ViewBinding(MyGoodFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGoodFriendActivity_ViewBinding(MyGoodFriendActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws when the id is missing from the layout or has the wrong view
    // type, naming the quoted field in the message.
    target.mAddIV = Utils.findRequiredViewAsType(source, R.id.page_right_ib, "field 'mAddIV'", ImageButton.class);
    target.mNewHiInclude = Utils.findRequiredView(source, R.id.my_hi_new_hi_include, "field 'mNewHiInclude'");
    target.mGroupInclude = Utils.findRequiredView(source, R.id.my_hi_group_include, "field 'mGroupInclude'");
    target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'mSearchRecyclerView'", CustomRecyclerView.class);
  }

  @Override
  public void unbind() {
    MyGoodFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddIV = null;
    target.mNewHiInclude = null;
    target.mGroupInclude = null;
    target.mSearchRecyclerView = null;

    super.unbind();
  }
}
