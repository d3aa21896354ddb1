/*
 * Wires MatchingPersonActivity's view fields to the views with their ids under a root view. It
 * also routes clicks on the matching button and the cancel button to the activity's onClick. The
 * constructor does every lookup at once. unbind clears the fields and both listeners, after which
 * this binding cannot be used again.
 */
package cn.pelvidor.ol.ui.activity.treehole;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.widget.TreeHoleWaveView;

public class MatchingPersonActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds it null and throws.
   */
  private MatchingPersonActivity target;

  /**
   * The cancel and matching buttons are kept here so unbind can detach their listeners after the
   * target's fields are cleared.
   */
  private View view7f0900e6;

  private View view7f0900e9;

  @UiThread
  public MatchingPersonActivity_ViewBinding(MatchingPersonActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchingPersonActivity_ViewBinding(final MatchingPersonActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws, with the quoted field name in the message.
    target.mMainLLayout = Utils.findRequiredViewAsType(source, R.id.mate_main_ll, "field 'mMainLLayout'", LinearLayout.class);
    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.mate_avatar_iv, "field 'mAvatarIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mate_anonymity_mate_btn, "field 'mAnonymityMateBtn' and method 'onClick'");
    target.mAnonymityMateBtn = Utils.castView(view, R.id.mate_anonymity_mate_btn, "field 'mAnonymityMateBtn'", Button.class);
    view7f0900e9 = view;
    // The debouncing listener drops repeated clicks that arrive before the previous one is
    // handled, so a quick double tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDescribeTV = Utils.findRequiredViewAsType(source, R.id.mate_describe_tv, "field 'mDescribeTV'", TextView.class);
    target.mConsumeGoldTV = Utils.findRequiredViewAsType(source, R.id.mate_consume_gold_tv, "field 'mConsumeGoldTV'", TextView.class);
    target.mGenderRG = Utils.findRequiredViewAsType(source, R.id.mate_gender_rg, "field 'mGenderRG'", RadioGroup.class);
    target.mBoyRB = Utils.findRequiredViewAsType(source, R.id.mate_boy_rb, "field 'mBoyRB'", RadioButton.class);
    target.mGirlRB = Utils.findRequiredViewAsType(source, R.id.mate_girl_rb, "field 'mGirlRB'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.mate_cancel_ib, "field 'mCancelIB' and method 'onClick'");
    target.mCancelIB = Utils.castView(view, R.id.mate_cancel_ib, "field 'mCancelIB'", ImageButton.class);
    view7f0900e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.info_wave_view, "field 'mWaveView'", TreeHoleWaveView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchingPersonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLLayout = null;
    target.mAvatarIV = null;
    target.mAnonymityMateBtn = null;
    target.mDescribeTV = null;
    target.mConsumeGoldTV = null;
    target.mGenderRG = null;
    target.mBoyRB = null;
    target.mGirlRB = null;
    target.mCancelIB = null;
    target.mWaveView = null;

    // Listeners are removed through the stored views because the target's button fields are
    // already null.
    view7f0900e9.setOnClickListener(null);
    view7f0900e9 = null;
    view7f0900e6.setOnClickListener(null);
    view7f0900e6 = null;
  }
}
