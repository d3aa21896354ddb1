/*
 * Connects InformPersonInfoActivity to its layout: the constructor looks up every view by id,
 * stores ten field views into the activity and attaches five listeners that forward to the
 * activity's onTextChanged, onTouch, onCheckedChanged and onClick. The four views carrying
 * listeners are kept in view1 to view4, along with the text watcher, so unbind can remove exactly
 * what was added. unbind clears the fields, detaches each listener and throws if it runs a second
 * time.
 */
package cn.pelvidor.ol.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

/**
 * Binds the views of InformPersonInfoActivity; the description box gets a text watcher and a touch
 * listener, the blacklist checkbox a checked-change listener, and the proof row and submit button the
 * activity's onClick.
 */
public class InformPersonInfoActivity_ViewBinding implements Unbinder {
  private InformPersonInfoActivity target;

  /**
   * Description box, which carries both the text watcher and the touch listener.
   */
  private View view1;

  /**
   * Kept so unbind can remove this exact watcher instance, since removeTextChangedListener matches
   * by instance.
   */
  private TextWatcher view1TextWatcher;

  private View view2;

  /**
   * Proof row, which is both an activity field and a click source.
   */
  private View view3;

  /**
   * Submit button, bound only for its click, so it has no activity field.
   */
  private View view4;

  @UiThread
  public InformPersonInfoActivity_ViewBinding(InformPersonInfoActivity target) {
    // Views are looked up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformPersonInfoActivity_ViewBinding(final InformPersonInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.inform_person_describe_et, "field 'mDescribeET', method 'onTextChanged', and method 'onTouch'");
    target.mDescribeET = Utils.castView(view, R.id.inform_person_describe_et, "field 'mDescribeET'", EditText.class);
    view1 = view;
    // Only onTextChanged forwards, passing just the new text; the before and after callbacks do
    // nothing.
    view1TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view1TextWatcher);
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The activity's return value is passed straight through, so the activity decides whether
        // the touch is consumed.
        return target.onTouch(p0, p1);
      }
    });
    // These three counter texts carry no listeners and need only the typed lookup.
    target.mTextCountTV = Utils.findRequiredViewAsType(source, R.id.inform_person_text_count_tv, "field 'mTextCountTV'", TextView.class);
    target.mImgCountTV = Utils.findRequiredViewAsType(source, R.id.inform_person_img_count_tv, "field 'mImgCountTV'", TextView.class);
    target.mProofCountTV = Utils.findRequiredViewAsType(source, R.id.inform_person_proof_count_tv, "field 'mProofCountTV'", TextView.class);
    // The checkbox is found once and then cast, because the same view feeds both the field and the
    // checked-change listener.
    view = Utils.findRequiredView(source, R.id.inform_person_switch_cb, "field 'mBlackListCB' and method 'onCheckedChanged'");
    target.mBlackListCB = Utils.castView(view, R.id.inform_person_switch_cb, "field 'mBlackListCB'", CheckBox.class);
    view2 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.mShowImgRecyclerView = Utils.findRequiredViewAsType(source, R.id.inform_person_show_img_rv, "field 'mShowImgRecyclerView'", RecyclerView.class);
    // The two include layouts are bound as plain views, with no cast.
    target.mGameInclude = Utils.findRequiredView(source, R.id.inform_person_game_include, "field 'mGameInclude'");
    target.mReasonInclude = Utils.findRequiredView(source, R.id.inform_person_reason_include, "field 'mReasonInclude'");
    target.mBlackListRLayout = Utils.findRequiredViewAsType(source, R.id.inform_blacklist_rl, "field 'mBlackListRLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.inform_person_proof_rl, "field 'mProofRLayout' and method 'onClick'");
    target.mProofRLayout = Utils.castView(view, R.id.inform_person_proof_rl, "field 'mProofRLayout'", RelativeLayout.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Shares onClick with the proof row; the clicked view is passed through, so one handler serves
    // both.
    view = Utils.findRequiredView(source, R.id.inform_person_submit_btn, "method 'onClick'");
    view4 = view;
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
    InformPersonInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first; the references in view1 to view4 stay valid until their listeners
    // are removed below.
    target.mDescribeET = null;
    target.mTextCountTV = null;
    target.mImgCountTV = null;
    target.mProofCountTV = null;
    target.mBlackListCB = null;
    target.mShowImgRecyclerView = null;
    target.mGameInclude = null;
    target.mReasonInclude = null;
    target.mBlackListRLayout = null;
    target.mProofRLayout = null;

    // The text watcher and listeners are removed so the views no longer hold the activity.
    ((TextView) view1).removeTextChangedListener(view1TextWatcher);
    view1TextWatcher = null;
    view1.setOnTouchListener(null);
    view1 = null;
    ((CompoundButton) view2).setOnCheckedChangeListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
