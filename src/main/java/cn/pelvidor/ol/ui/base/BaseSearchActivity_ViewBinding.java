/*
 * Connects the view fields of BaseSearchActivity to the layout views with matching ids, and clears
 * them again. The one-argument constructor searches the activity's window decor view. The
 * two-argument constructor looks up each id under the given root and throws if a view is missing
 * or has the wrong type. unbind sets every field to null and may run only once.
 */
package cn.pelvidor.ol.ui.base;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

public class BaseSearchActivity_ViewBinding implements Unbinder {
  private BaseSearchActivity target;

  @UiThread
  public BaseSearchActivity_ViewBinding(BaseSearchActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSearchActivity_ViewBinding(BaseSearchActivity target, View source) {
    this.target = target;

    target.mTitleMainRLayout = Utils.findRequiredViewAsType(source, R.id.title_main_rl, "field 'mTitleMainRLayout'", RelativeLayout.class);
    target.mTitleInclude = Utils.findRequiredView(source, R.id.title_include, "field 'mTitleInclude'");
    target.mTitleSearchInclude = Utils.findRequiredView(source, R.id.title_search_include, "field 'mTitleSearchInclude'");
    target.mTitleSearchIconIV = Utils.findRequiredViewAsType(source, R.id.search_title_icon_iv, "field 'mTitleSearchIconIV'", ImageView.class);
    target.mTitleSearchInputET = Utils.findRequiredViewAsType(source, R.id.search_title_input_et, "field 'mTitleSearchInputET'", EditText.class);
    target.mSearchCancelTV = Utils.findRequiredViewAsType(source, R.id.search_title_cancel_tv, "field 'mSearchCancelTV'", TextView.class);
    target.mSearchShapeInclude = Utils.findRequiredView(source, R.id.search_shape_include, "field 'mSearchShapeInclude'");
    target.mIconIV = Utils.findRequiredViewAsType(source, R.id.search_shape_icon_iv, "field 'mIconIV'", ImageView.class);
    target.mHintTV = Utils.findRequiredViewAsType(source, R.id.search_shape_hint_tv, "field 'mHintTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSearchActivity target = this.target;
    // A second call finds target already null and throws, so bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call is detected as a repeat.
    this.target = null;

    target.mTitleMainRLayout = null;
    target.mTitleInclude = null;
    target.mTitleSearchInclude = null;
    target.mTitleSearchIconIV = null;
    target.mTitleSearchInputET = null;
    target.mSearchCancelTV = null;
    target.mSearchShapeInclude = null;
    target.mIconIV = null;
    target.mHintTV = null;
  }
}
