/*
 * Binds the friend-chooser screen's views after the base search screen's own views are bound. The
 * constructor looks up each required view, stores it in the activity's field, and routes clicks on
 * both radio buttons to the activity's onClick. unbind clears those fields and listeners, then
 * calls the base unbind.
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

public class ReleaseChooseHiFriendActivity_ViewBinding extends BaseSearchActivity_ViewBinding {
  private ReleaseChooseHiFriendActivity target;

  private View contactRBView;

  private View friendRBView;

  @UiThread
  public ReleaseChooseHiFriendActivity_ViewBinding(ReleaseChooseHiFriendActivity target) {
    // With no source view given, binding runs against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleaseChooseHiFriendActivity_ViewBinding(ReleaseChooseHiFriendActivity target,
      View source) {
    // The base class binds its own views first, before this screen's fields are set.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. The text names the field and method so the
    // error shows which binding failed.
    view = Utils.findRequiredView(source, R.id.release_choose_friend_contact_rb, "field 'mContactRB' and method 'onClick'");
    target.mContactRB = Utils.castView(view, R.id.release_choose_friend_contact_rb, "field 'mContactRB'", RadioButton.class);
    contactRBView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive too quickly after one another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.release_choose_friend_hi_rb, "field 'mFriendRB' and method 'onClick'");
    target.mFriendRB = Utils.castView(view, R.id.release_choose_friend_hi_rb, "field 'mFriendRB'", RadioButton.class);
    friendRBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'mSearchRecyclerView'", CustomRecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.choose_good_vp, "field 'mViewPager'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    ReleaseChooseHiFriendActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactRB = null;
    target.mFriendRB = null;
    target.mSearchRecyclerView = null;
    target.mViewPager = null;

    // The listeners are cleared so the views no longer point back at the activity.
    contactRBView.setOnClickListener(null);
    contactRBView = null;
    friendRBView.setOnClickListener(null);
    friendRBView = null;

    super.unbind();
  }
}
