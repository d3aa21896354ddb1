/*
 * Binds GiftActivity's annotated view fields and click handler to its inflated layout, and undoes
 * this on unbind. The constructor looks up each id under a root view, checks its type and assigns
 * it to the activity. For the six clickable ids it installs a debouncing listener that forwards to
 * GiftActivity.onClick. Those six views are also kept here so unbind can detach their listeners
 * after clearing the activity's fields; a binding can be undone only once.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

import com.tencent.qcloud.tim.uikit.component.UnreadCountTextView;

public class GiftActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value means the binding is already undone.
   */
  private GiftActivity target;

  /**
   * Held only so unbind can remove the click listeners; this one holds the gift_rb view.
   */
  private View giftPresentedGoldRbView;
  private View backpackRbView;
  private View giftPresentedCountRlView;
  private View giftPresentedTvView;
  private View giftGamePresentedTvView;
  private View goldAddIbView;

  @UiThread
  public GiftActivity_ViewBinding(GiftActivity target) {
    // With no root given, the search starts at the window's decor view, so the content layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftActivity_ViewBinding(final GiftActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
    // another type; the quoted text names the field in that message.
    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.gift_avatar_iv, "field 'mAvatarIV'", ImageView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.gift_name_tv, "field 'mNameTV'", TextView.class);
    target.mGoldCountTV = Utils.findRequiredViewAsType(source, R.id.gift_gold_count_tv, "field 'mGoldCountTV'", TextView.class);
    target.mSilverCountTV = Utils.findRequiredViewAsType(source, R.id.gift_silver_count_tv, "field 'mSilverCountTV'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.gift_view_pager, "field 'mViewPager'", ViewPager2.class);
    target.mBackpackNoDataLLayout = Utils.findRequiredViewAsType(source, R.id.backpack_no_data_ll, "field 'mBackpackNoDataLLayout'", LinearLayout.class);
    // A clickable view is found once, cast for its field and given a listener; the same View
    // object serves both.
    view = Utils.findRequiredView(source, R.id.gift_rb, "field 'mGiftRB' and method 'onClick'");
    target.mGiftRB = Utils.castView(view, R.id.gift_rb, "field 'mGiftRB'", RadioButton.class);
    giftPresentedGoldRbView = view;
    // DebouncingOnClickListener ignores repeat clicks until the main thread re-enables it, then
    // passes the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backpack_rb, "field 'mBackpackRB' and method 'onClick'");
    target.mBackpackRB = Utils.castView(view, R.id.backpack_rb, "field 'mBackpackRB'", RadioButton.class);
    backpackRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBackpackCountTV = Utils.findRequiredViewAsType(source, R.id.gift_backpack_count_tv, "field 'mBackpackCountTV'", UnreadCountTextView.class);
    target.mDescribeTV = Utils.findRequiredViewAsType(source, R.id.gift_describe_tv, "field 'mDescribeTV'", TextView.class);
    target.mGiftPresentedLLayout = Utils.findRequiredViewAsType(source, R.id.gift_presented_ll, "field 'mGiftPresentedLLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.gift_presented_count_rl, "field 'mGiftPresentedCountRLayout' and method 'onClick'");
    target.mGiftPresentedCountRLayout = Utils.castView(view, R.id.gift_presented_count_rl, "field 'mGiftPresentedCountRLayout'", RelativeLayout.class);
    giftPresentedCountRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPresentedCountTV = Utils.findRequiredViewAsType(source, R.id.gift_presented_count_tv, "field 'mPresentedCountTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gift_presented_tv, "field 'mPresentedTV' and method 'onClick'");
    target.mPresentedTV = Utils.castView(view, R.id.gift_presented_tv, "field 'mPresentedTV'", TextView.class);
    giftPresentedTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_game_presented_tv, "field 'mGamePresentedTV' and method 'onClick'");
    target.mGamePresentedTV = Utils.castView(view, R.id.gift_game_presented_tv, "field 'mGamePresentedTV'", TextView.class);
    giftGamePresentedTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // gift_gold_add_ib has no field in the activity; only its listener is installed and its view
    // kept.
    view = Utils.findRequiredView(source, R.id.gift_gold_add_ib, "method 'onClick'");
    goldAddIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftActivity target = this.target;
    // A second unbind fails fast instead of touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to all 15 bound views so they can be collected with the
    // layout.
    target.mAvatarIV = null;
    target.mNameTV = null;
    target.mGoldCountTV = null;
    target.mSilverCountTV = null;
    target.mViewPager = null;
    target.mBackpackNoDataLLayout = null;
    target.mGiftRB = null;
    target.mBackpackRB = null;
    target.mBackpackCountTV = null;
    target.mDescribeTV = null;
    target.mGiftPresentedLLayout = null;
    target.mGiftPresentedCountRLayout = null;
    target.mPresentedCountTV = null;
    target.mPresentedTV = null;
    target.mGamePresentedTV = null;

    // Removing the listeners, which capture target, stops the views from keeping the activity
    // reachable.
    giftPresentedGoldRbView.setOnClickListener(null);
    giftPresentedGoldRbView = null;
    backpackRbView.setOnClickListener(null);
    backpackRbView = null;
    giftPresentedCountRlView.setOnClickListener(null);
    giftPresentedCountRlView = null;
    giftPresentedTvView.setOnClickListener(null);
    giftPresentedTvView = null;
    giftGamePresentedTvView.setOnClickListener(null);
    giftGamePresentedTvView = null;
    goldAddIbView.setOnClickListener(null);
    goldAddIbView = null;
  }
}
