package cn.pelvidor.ol.ui.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds the refresh layout shared by every BaseRefreshActivity; subclass bindings extend this one.
 */
public class BaseRefreshActivity_ViewBinding implements Unbinder {
  private BaseRefreshActivity target;

  @UiThread
  public BaseRefreshActivity_ViewBinding(BaseRefreshActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseRefreshActivity_ViewBinding(BaseRefreshActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRefreshActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
  }
}
