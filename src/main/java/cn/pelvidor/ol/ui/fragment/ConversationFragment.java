/*
 * Shows the signed-in user's IM conversation list under a banner of recommended online users,
 * inside a pull-to-refresh layout. initView pads the view below the status bar, builds the list
 * with its banner header, wires the refresh listener and starts an automatic refresh. Each refresh
 * calls refreshUI, which loads the conversations through ConversationManagerKit and the
 * recommended users through FriendLoader. Tapping a conversation opens ChatActivity. Long-pressing
 * one opens a popup to pin, unpin or delete it.
 */
package cn.pelvidor.ol.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.RecommendUserEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.FriendLoader;
import cn.pelvidor.ol.popup.BasePopup;
import cn.pelvidor.ol.popup.ConversationItemPopup;
import cn.pelvidor.ol.refreshheader.ClassicsHeader;
import cn.pelvidor.ol.ui.activity.ChatActivity;
import cn.pelvidor.ol.ui.base.BaseFragment;
import cn.pelvidor.ol.ui.viewholder.ConversationBannerHolder;
import cn.pelvidor.ol.utils.LogUtil;

import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends BaseFragment {

    static String TAG = ConversationFragment.class.getSimpleName();

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * RecyclerView
     */
    @BindView(R.id.conversation_rv)
    SwipeRecyclerView mConversationRV;
    /**
     * Created in initAdapter and given its data only through setDataProvider after the IM
     * conversation load succeeds; fully notified again after a pin toggle.
     */
    ConversationListAdapter mConversationAdapter;

    /**
     * Banner Holder
     */
    private ConversationBannerHolder mBannerHolder;

    /**
     * Assigned from getActivity() at the start of initView, before initAdapter and addHeader,
     * because both use it for the layout manager and the inflater.
     */
    private Context mContext;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation1;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        int statusHeight = ImmersionBar.getStatusBarHeight(getActivity());
        // Top padding equal to the status bar height makes the content start below the status bar.
        mView.setPadding(0, statusHeight, 0, 0);
        initAdapter();

        // 下拉刷新
        mRefreshLayout.setHeaderHeight(60);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshUI();
            }
        });

        // autoRefresh fires the listener above, so the first load runs the same refreshUI path as
        // a manual pull.
        mRefreshLayout.autoRefresh();
    }

    private void initAdapter() {
        mConversationRV.setLayoutManager(new LinearLayoutManager(mContext));
        // 添加头部
        addHeader();
        mConversationAdapter = new ConversationListAdapter();
        mConversationAdapter.setOnItemLongClickListener(mOnItemLongClick);
        mConversationAdapter.setOnItemClickListener(((view, position, conversationInfo) -> {
            ChatActivity.startActivity(mContext, conversationInfo);
        }));
        mConversationRV.setAdapter(mConversationAdapter);
    }

    /**
     * 添加头部
     */
    private void addHeader() {
        // Inflating with the RecyclerView as parent but attachToRoot false resolves the layout
        // without adding it; its params are then replaced with fixed LinearLayout params of full
        // width, 157dp height and a 15dp margin on every side.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_conversation_layout, mConversationRV, false);
        int marginValue = SizeUtils.dp2px(15);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(157));
        params.setMargins(marginValue, marginValue, marginValue, marginValue);
        headerView.setLayoutParams(params);

        // The banner starts with an empty list and is filled later by requestOnlineUser through
        // notify.
        mBannerHolder = new ConversationBannerHolder(mContext, headerView, new ArrayList<>());

        mConversationRV.addHeaderView(headerView);
    }

    /**
     * 刷新
     */
    public void refreshUI() {
        // Skipped when the fragment is not attached; both requests check isAdded again because
        // they are public and can be called on their own.
        if (!isAdded()) {
            return;
        }
        requestConversationList();
        requestOnlineUser();
    }

    /**
     * RecyclerView item 长按事件监听
     */
    private ConversationListLayout.OnItemLongClickListener mOnItemLongClick = new ConversationListLayout.OnItemLongClickListener() {
        @Override
        public void OnItemLongClick(View view, int position, ConversationInfo conversationInfo) {
            // The first menu label follows the conversation's current pin state, so a pinned
            // conversation offers unpinning.
            String topText = conversationInfo.isTop() ? "取消置顶" : "置顶";
            String[] items = {topText, "删除"};
            ConversationItemPopup.get(getContext())
                    .setItems(items)
                    // 弹窗相对于此控件弹出
                    .setAnchorView(mView)
                    .setOnItemClickListener(new BasePopup.OnItemClickListener() {
                        @Override
                        public void onItemClick(BasePopup popup, View itemView, int which) {
                            if (which == 0) {
                                // The pin state is read again from ConversationManagerKit at click
                                // time, not from conversationInfo, and its negation is written
                                // back, so item 0 toggles the state as stored now.
                                boolean topConversation = ConversationManagerKit.getInstance().isTopConversation(conversationInfo.getId());
                                ConversationManagerKit.getInstance().setConversationTop(conversationInfo.getId(), !topConversation);
                                mConversationAdapter.notifyDataSetChanged();
                            } else if (which == 1) {
                                // Deletion hands both the adapter position and the info to
                                // ConversationManagerKit; no adapter notification is made here.
                                ConversationManagerKit.getInstance().deleteConversation(position, conversationInfo);
                            }
                        }
                    })
                    .display();
        }
    };

    /**
     * 请求回话列表
     */
    public void requestConversationList() {
        if (!isAdded()) {
            return;
        }

        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The callback data is cast to ConversationProvider, and the adapter reads its
                // rows from this provider.
                ConversationProvider provider = (ConversationProvider) data;
                mConversationAdapter.setDataProvider(provider);
                LogUtil.e(TAG, "IM 回话列表获取成功");
                // The refresh header is finished here and in onError, so it stops on either
                // outcome; the online-user request never finishes the refresh.
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.e(TAG, "IM 回话列表获取失败");
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 请求在线用户
     */
    public void requestOnlineUser() {
        if (!isAdded()) {
            return;
        }
        FriendLoader loader = new FriendLoader();
        loader.recommendUser().subscribe(new ResultObserver<List<RecommendUserEntity>>() {
            @Override
            public void onSuccess(List<RecommendUserEntity> result) {
                // The recommended users replace the banner content; on failure nothing is done and
                // the banner keeps its previous users.
                mBannerHolder.notify(result);
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }
}
