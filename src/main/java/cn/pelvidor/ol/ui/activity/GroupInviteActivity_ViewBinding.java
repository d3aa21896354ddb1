/*
 * Binds the activity's annotated fields to views found by id in a source view and routes clicks on
 * the agree button to the activity's onClick. unbind reverses this. The one-argument constructor
 * uses the window's decor view as the source, so the layout must already be set.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

public class GroupInviteActivity_ViewBinding implements Unbinder {
  private GroupInviteActivity target;

  /**
   * Holds the button so unbind can remove its click listener.
   */
  private View view7f0a01c0;

  @UiThread
  public GroupInviteActivity_ViewBinding(GroupInviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupInviteActivity_ViewBinding(final GroupInviteActivity target, View source) {
    this.target = target;

    // A required lookup throws if the layout lacks the id, so a layout mismatch fails at bind
    // time.
    target.mOverdueLLayout = Utils.findRequiredViewAsType(source, R.id.group_invite_overdue_ll, "field 'mOverdueLLayout'", LinearLayout.class);
    target.mStatusInclude = Utils.findRequiredView(source, R.id.group_invite_statue_include, "field 'mStatusInclude'");
    target.mInviteStatusTV = Utils.findRequiredViewAsType(source, R.id.group_invite_status_tv, "field 'mInviteStatusTV'", TextView.class);
    target.mStatusGroupAvatarIV = Utils.findRequiredViewAsType(source, R.id.statue_group_invite_avatar_iv, "field 'mStatusGroupAvatarIV'", ImageView.class);
    target.mGroupNameTV = Utils.findRequiredViewAsType(source, R.id.statue_group_invite_name_tv, "field 'mGroupNameTV'", TextView.class);
    target.mDetailInclude = Utils.findRequiredView(source, R.id.group_invite_detail_include, "field 'mDetailInclude'");
    target.mDetailGroupAvatarIV = Utils.findRequiredViewAsType(source, R.id.detail_group_avatar_iv, "field 'mDetailGroupAvatarIV'", ImageView.class);
    target.mUserAvatarIV = Utils.findRequiredViewAsType(source, R.id.user_avatar_iv, "field 'mUserAvatarIV'", ImageView.class);
    target.mUserNameTV = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'mUserNameTV'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.group_invite_agree_btn, "field 'mAgreeBtn' and method 'onClick'");
    target.mAgreeBtn = Utils.castView(view, R.id.group_invite_agree_btn, "field 'mAgreeBtn'", Button.class);
    view7f0a01c0 = view;
    // The debouncing listener ignores repeat clicks in the same frame, so a double tap does not
    // start two join or accept requests.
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
    GroupInviteActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOverdueLLayout = null;
    target.mStatusInclude = null;
    target.mInviteStatusTV = null;
    target.mStatusGroupAvatarIV = null;
    target.mGroupNameTV = null;
    target.mDetailInclude = null;
    target.mDetailGroupAvatarIV = null;
    target.mUserAvatarIV = null;
    target.mUserNameTV = null;
    target.mAgreeBtn = null;

    // Removing the listener keeps the button from holding the anonymous listener and, through it,
    // the activity.
    view7f0a01c0.setOnClickListener(null);
    view7f0a01c0 = null;
  }
}
