/*
 * React Native view manager that creates the message layout and then forwards native calls to it.
 * It keeps a reference only to the most recently created layout, so the three forwarding methods
 * need createViewInstance to have run; until then the field is null.
 */
package cn.pelvidor.ol.rn.reactpackage;

import cn.pelvidor.ol.widget.RNMessageLayout;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * 消息页 (RNMessageLayout) 的视图管理, RN 通过它切换消息/扩列页和刷新会话
 */
public class ConversationViewManager extends SimpleViewManager<RNMessageLayout> {

    private RNMessageLayout mMessageLayout;

    @Override
    public String getName() {
        // The component name the JavaScript side uses to refer to this view.
        return "ConversationView";
    }

    @Override
    protected RNMessageLayout createViewInstance(ThemedReactContext reactContext) {
        mMessageLayout = new RNMessageLayout(reactContext);
        return mMessageLayout;
    }

    public void refreshConversation() {
        mMessageLayout.refreshConversation();
    }

    public void starGone() {
        mMessageLayout.starGone();
    }

    public void msgFragment() {
        mMessageLayout.msgFragment();
    }
}
