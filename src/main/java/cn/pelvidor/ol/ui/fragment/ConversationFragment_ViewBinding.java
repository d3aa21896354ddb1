/*
 * Binds the fragment's two annotated views: the constructor looks up the refresh layout and the
 * conversation list in the source view and writes them into the fragment's fields, and unbind
 * clears those fields once.
 */
package cn.pelvidor.ol.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class ConversationFragment_ViewBinding implements Unbinder {
  private ConversationFragment target;

  @UiThread
  public ConversationFragment_ViewBinding(ConversationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout, using the quoted field
    // name in its message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mConversationRV = Utils.findRequiredViewAsType(source, R.id.conversation_rv, "field 'mConversationRV'", SwipeRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationFragment target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mConversationRV = null;
  }
}
