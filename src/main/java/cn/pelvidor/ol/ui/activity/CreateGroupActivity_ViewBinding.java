/*
 * Connects CreateGroupActivity to its views through ButterKnife. The header button becomes
 * mCompleteTV and sends debounced clicks to onClick, and the search list becomes
 * mSearchRecyclerView. unbind clears both fields and the button's listener and then chains to
 * BaseSearchActivity_ViewBinding. A second call to unbind throws.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.base.BaseSearchActivity_ViewBinding;
import cn.pelvidor.ol.widget.CustomRecyclerView;

public class CreateGroupActivity_ViewBinding extends BaseSearchActivity_ViewBinding {
  private CreateGroupActivity target;

  private View view7f090071;

  @UiThread
  public CreateGroupActivity_ViewBinding(CreateGroupActivity target) {
    // The search starts at the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGroupActivity_ViewBinding(final CreateGroupActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if page_right_tv is missing, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.page_right_tv, "field 'mCompleteTV' and method 'onClick'");
    target.mCompleteTV = Utils.castView(view, R.id.page_right_tv, "field 'mCompleteTV'", TextView.class);
    // Kept so that unbind can remove the listener.
    view7f090071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'mSearchRecyclerView'", CustomRecyclerView.class);
  }

  @Override
  public void unbind() {
    CreateGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCompleteTV = null;
    target.mSearchRecyclerView = null;

    view7f090071.setOnClickListener(null);
    view7f090071 = null;

    super.unbind();
  }
}
