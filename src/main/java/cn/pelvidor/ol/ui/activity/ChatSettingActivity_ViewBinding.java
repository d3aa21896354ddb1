/*
 * Looks up ChatSettingActivity's views by id, assigns them to its fields, and routes its three
 * clickable views to its single onClick. unbind reverses this: it nulls the fields and detaches
 * the listeners, and a second unbind throws.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

/**
 * Binds the views of ChatSettingActivity and routes its three clickable views to the single onClick.
 */
public class ChatSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the guard against unbinding twice.
   */
  private ChatSettingActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View view1;

  private View view2;

  private View view3;

  @UiThread
  public ChatSettingActivity_ViewBinding(ChatSettingActivity target) {
    // Views are looked up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatSettingActivity_ViewBinding(final ChatSettingActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw IllegalStateException, with the quoted field description, if the
    // id is missing or the view is the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_setting_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mMemberRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_setting_group_member_recycler_view, "field 'mMemberRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.del_friend_btn, "field 'mDelFriendBtn' and method 'onClick'");
    target.mDelFriendBtn = Utils.castView(view, R.id.del_friend_btn, "field 'mDelFriendBtn'", Button.class);
    view1 = view;
    // The debouncing listener ignores further clicks until its re-enable runs on the main thread,
    // so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the shared onClick can tell the three views apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_avatar_iv, "field 'mAvatarIV' and method 'onClick'");
    target.mAvatarIV = Utils.castView(view, R.id.setting_avatar_iv, "field 'mAvatarIV'", ImageView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.setting_name_tv, "field 'mNameTV'", TextView.class);
    target.mAvatarNameLLayout = Utils.findRequiredViewAsType(source, R.id.setting_avatar_name_ll, "field 'mAvatarNameLLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.inform_tv, "field 'mInformTV' and method 'onClick'");
    target.mInformTV = Utils.castView(view, R.id.inform_tv, "field 'mInformTV'", TextView.class);
    view3 = view;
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
    ChatSettingActivity target = this.target;
    // A second unbind fails here, before anything else is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mMemberRecyclerView = null;
    target.mDelFriendBtn = null;
    target.mAvatarIV = null;
    target.mNameTV = null;
    target.mAvatarNameLLayout = null;
    target.mInformTV = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // click listeners.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
