/*
 * Binds the voice-room screen's views to fields of the activity and sends clicks on six of them to
 * the activity's one onClick method. unbind undoes this. The constructor keeps each clickable view
 * in a private field so unbind can remove its listener later. Each lookup is required, so a layout
 * without one of these ids fails as soon as the binding is built. unbind may run only once, and a
 * second call throws.
 */
package cn.pelvidor.ol.ui.activity.treehole;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.widget.VoiceRoomPersonInfo;

import com.opensource.svgaplayer.SVGAImageView;

public class VoiceRoomActivity_ViewBinding implements Unbinder {
  private VoiceRoomActivity target;

  /**
   * These six fields exist only so unbind can detach the click listeners; the back and hang-up
   * views have no matching field on the activity.
   */
  private View informTVView;
  private View muteCBView;
  private View handsFreeCBView;
  private View giftBoxView;
  private View backView;
  private View hangupView;

  @UiThread
  public VoiceRoomActivity_ViewBinding(VoiceRoomActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceRoomActivity_ViewBinding(final VoiceRoomActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent or the view is not the expected class. The
    // quoted description is what the error message names.
    target.mMainLLayout = Utils.findRequiredViewAsType(source, R.id.voice_room_main_ll, "field 'mMainLLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.page_right_tv, "field 'mInformTV' and method 'onClick'");
    target.mInformTV = Utils.castView(view, R.id.page_right_tv, "field 'mInformTV'", TextView.class);
    informTVView = view;
    // Butterknife's debouncing listener drops a click that arrives before the main thread has run
    // its reset, so a fast double tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here calls the same onClick, so the activity must tell the buttons apart
        // by the view it is passed.
        target.onClick(p0);
      }
    });
    target.mOppositeInfo = Utils.findRequiredViewAsType(source, R.id.voice_room_opposite_info, "field 'mOppositeInfo'", VoiceRoomPersonInfo.class);
    target.mSelfInfo = Utils.findRequiredViewAsType(source, R.id.voice_room_self_info, "field 'mSelfInfo'", VoiceRoomPersonInfo.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.voice_room_chat_rv, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.voice_room_mute_cb, "field 'mMuteCB' and method 'onClick'");
    target.mMuteCB = Utils.castView(view, R.id.voice_room_mute_cb, "field 'mMuteCB'", CheckBox.class);
    muteCBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_hands_free_cb, "field 'mHandsFreeCB' and method 'onClick'");
    target.mHandsFreeCB = Utils.castView(view, R.id.audio_hands_free_cb, "field 'mHandsFreeCB'", CheckBox.class);
    handsFreeCBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_room_gift_ib, "field 'mGiftBoxView' and method 'onClick'");
    target.mGiftBoxView = Utils.castView(view, R.id.voice_room_gift_ib, "field 'mGiftBoxView'", SVGAImageView.class);
    giftBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back and hang-up buttons are bound only for clicks and are never cast to a type.
    view = Utils.findRequiredView(source, R.id.page_back_ib, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_hangup_ib, "method 'onClick'");
    hangupView = view;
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
    // target is cleared before anything else, so a repeated unbind fails the null check.
    VoiceRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLLayout = null;
    target.mInformTV = null;
    target.mOppositeInfo = null;
    target.mSelfInfo = null;
    target.mRecyclerView = null;
    target.mMuteCB = null;
    target.mHandsFreeCB = null;
    target.mGiftBoxView = null;

    // The anonymous listeners capture the final target, so removing them stops these views from
    // keeping the activity reachable.
    informTVView.setOnClickListener(null);
    informTVView = null;
    muteCBView.setOnClickListener(null);
    muteCBView = null;
    handsFreeCBView.setOnClickListener(null);
    handsFreeCBView = null;
    giftBoxView.setOnClickListener(null);
    giftBoxView = null;
    backView.setOnClickListener(null);
    backView = null;
    hangupView.setOnClickListener(null);
    hangupView = null;
  }
}
