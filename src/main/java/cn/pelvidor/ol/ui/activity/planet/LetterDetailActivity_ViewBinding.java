/*
 * Binds a letter detail activity's views to its fields and sends clicks on five views to the
 * activity's single onClick. The constructor first lets the base refresh binding bind its own
 * views. It then looks up each required view under the given root, casting it where a field
 * receives it. Each clickable view is kept in a field so that unbind can detach its listener.
 * unbind clears the activity's fields and the listeners before calling the base unbind, and a
 * second call throws.
 */
package cn.pelvidor.ol.ui.activity.planet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.base.BaseRefreshActivity_ViewBinding;

public class LetterDetailActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private LetterDetailActivity target;

  private View inputFLayoutView;

  private View sendBtnView;

  private View moreIBView;

  private View exileBtnView;

  private View replyBtnView;

  @UiThread
  public LetterDetailActivity_ViewBinding(LetterDetailActivity target) {
    // Searching from the window's decor view reaches every view in the activity's window,
    // including the title bar's page_right_ib.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LetterDetailActivity_ViewBinding(final LetterDetailActivity target, View source) {
    // The base binding fills the inherited fields before this class binds its own.
    super(target, source);

    this.target = target;

    target.mMainLLayout = Utils.findRequiredViewAsType(source, R.id.letter_detail_main_ll, "field 'mMainLLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.letter_detail_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mExileReplyLLayout = Utils.findRequiredViewAsType(source, R.id.letter_detail_exile_reply_ll, "field 'mExileReplyLLayout'", LinearLayout.class);
    // Reused for each clickable lookup; the view is also stored in a per-view field before the
    // next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.letter_detail_input_fl, "field 'mInputFLayout' and method 'onClick'");
    target.mInputFLayout = Utils.castView(view, R.id.letter_detail_input_fl, "field 'mInputFLayout'", FrameLayout.class);
    inputFLayoutView = view;
    // The debouncing listener passes each accepted click to one shared onClick, so the activity
    // must tell the five sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mInputContentET = Utils.findRequiredViewAsType(source, R.id.letter_detail_input_content_et, "field 'mInputContentET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.letter_detail_send_btn, "field 'mSendBtn' and method 'onClick'");
    target.mSendBtn = Utils.castView(view, R.id.letter_detail_send_btn, "field 'mSendBtn'", Button.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.page_right_ib, "field 'mMoreIB' and method 'onClick'");
    target.mMoreIB = Utils.castView(view, R.id.page_right_ib, "field 'mMoreIB'", ImageButton.class);
    moreIBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The exile and reply buttons get no field on the activity; only their listener is bound, so
    // the view is kept here just for unbind.
    view = Utils.findRequiredView(source, R.id.letter_detail_exile_btn, "method 'onClick'");
    exileBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.letter_detail_reply_btn, "method 'onClick'");
    replyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LetterDetailActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLLayout = null;
    target.mRecyclerView = null;
    target.mExileReplyLLayout = null;
    target.mInputFLayout = null;
    target.mInputContentET = null;
    target.mSendBtn = null;
    target.mMoreIB = null;

    // Removing the listeners drops the anonymous classes that hold the activity as a final
    // capture.
    inputFLayoutView.setOnClickListener(null);
    inputFLayoutView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    moreIBView.setOnClickListener(null);
    moreIBView = null;
    exileBtnView.setOnClickListener(null);
    exileBtnView = null;
    replyBtnView.setOnClickListener(null);
    replyBtnView = null;

    // The base unbind runs last, after this subclass has cleared its own bindings.
    super.unbind();
  }
}
