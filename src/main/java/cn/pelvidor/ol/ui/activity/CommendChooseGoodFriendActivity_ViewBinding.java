/*
 * Connects CommendChooseGoodFriendActivity to its views through ButterKnife. The constructor finds
 * two radio buttons, two CustomRecyclerView lists and a ViewPager2 under the source view and
 * stores them in the activity's fields. Both radio buttons send their clicks to target.onClick
 * through debounced listeners. unbind undoes all of this and can succeed only once per binding.
 * Both the constructor and unbind chain to BaseSearchActivity_ViewBinding.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.base.BaseSearchActivity_ViewBinding;
import cn.pelvidor.ol.widget.CustomRecyclerView;

public class CommendChooseGoodFriendActivity_ViewBinding extends BaseSearchActivity_ViewBinding {
  private CommendChooseGoodFriendActivity target;

  private View view7f0900a7;

  private View view7f0900b4;

  @UiThread
  public CommendChooseGoodFriendActivity_ViewBinding(CommendChooseGoodFriendActivity target) {
    // The search starts at the window's decor view, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommendChooseGoodFriendActivity_ViewBinding(final CommendChooseGoodFriendActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is missing under source, and the quoted description
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.release_choose_friend_contact_rb, "field 'mGoodFriendRB' and method 'onClick'");
    target.mGoodFriendRB = Utils.castView(view, R.id.release_choose_friend_contact_rb, "field 'mGoodFriendRB'", RadioButton.class);
    // The raw view is kept so that unbind can detach its listener later.
    view7f0900a7 = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier one is still pending,
    // so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.release_choose_friend_hi_rb, "field 'mGroupRB' and method 'onClick'");
    target.mGroupRB = Utils.castView(view, R.id.release_choose_friend_hi_rb, "field 'mGroupRB'", RadioButton.class);
    view7f0900b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'mSearchRecyclerView'", CustomRecyclerView.class);
    target.mSearchGroupRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_group_recycler_view, "field 'mSearchGroupRecyclerView'", CustomRecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.choose_good_vp, "field 'mViewPager'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    CommendChooseGoodFriendActivity target = this.target;
    // A second call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodFriendRB = null;
    target.mGroupRB = null;
    target.mSearchRecyclerView = null;
    target.mSearchGroupRecyclerView = null;
    target.mViewPager = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // anonymous listeners.
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
    view7f0900b4.setOnClickListener(null);
    view7f0900b4 = null;

    super.unbind();
  }
}
