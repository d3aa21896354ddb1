/*
 * A pull-to-refresh chat home page that inflates its own content: a conversation list with a
 * recommended-user banner header, an unread badge for friend applications, and buttons that open
 * popups or other screens. Each refresh runs three independent loads: conversations from
 * ConversationManagerKit into the adapter, recommended users from FriendLoader into the banner
 * holder, and the friend-apply count through a FriendApplyManagerKit listener into the badge.
 * Every constructor inflates the page, publishes its refresh listener in a static field and starts
 * an automatic refresh. The badge listener is registered on refresh and on attach, and removed on
 * detach. Each requestLayout call also posts an explicit measure and layout pass.
 */
package cn.pelvidor.ol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.RecommendUserEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.FriendLoader;
import cn.pelvidor.ol.popup.BasePopup;
import cn.pelvidor.ol.popup.ConversationAddPopup;
import cn.pelvidor.ol.popup.ConversationItemPopup;
import cn.pelvidor.ol.refreshheader.ClassicsHeader;
import cn.pelvidor.ol.ui.activity.AddFriendActivity;
import cn.pelvidor.ol.ui.activity.ChatActivity;
import cn.pelvidor.ol.ui.activity.CreateGroupActivity;
import cn.pelvidor.ol.ui.activity.MyGoodFriendActivity;
import cn.pelvidor.ol.ui.activity.ScanQRActivity;
import cn.pelvidor.ol.ui.viewholder.ConversationBannerHolder;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.StatusBarUtil;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.FriendApplyManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HyConversationLayout extends FrameLayout implements View.OnClickListener {
    static String TAG = HyConversationLayout.class.getSimpleName();
    private SmartRefreshLayout mRefreshLayout;
    private ImageButton mAddMoreIB;
    private TextView mUnreadTV;
    /**
     * Package-private. It is assigned in initAdapter, and the long-press handler reads it to
     * redraw after a pin change.
     */
    ConversationListAdapter mConversationAdapter;
    private SwipeRecyclerView mConversationRV;
    private ConversationBannerHolder mBannerHolder;
    private Context mContext;

    /**
     * The first label depends on info.isTop(). Choosing item 0 rereads the pinned state from
     * ConversationManagerKit rather than from info, flips it, and redraws the whole list. Item 1
     * deletes by both adapter position and info. The popup is anchored to the unread badge, not to
     * the pressed row.
     */
    private ConversationListLayout.OnItemLongClickListener mOnItemLongClick = (view, position, info) -> {
        String topTitle;
        if (info.isTop()) {
            topTitle = "取消置顶";
        } else {
            topTitle = "置顶";
        }
        String[] items = new String[]{topTitle, "删除"};
        ConversationItemPopup.get(getContext()).setItems(items).setAnchorView(mUnreadTV).setOnItemClickListener(new BasePopup.OnItemClickListener() {
            @Override
            public void onItemClick(BasePopup basePopup, View view, int itemPosition) {
                if (itemPosition == 0) {
                    boolean isTop = ConversationManagerKit.getInstance().isTopConversation(info.getId());
                    ConversationManagerKit.getInstance().setConversationTop(info.getId(), !isTop);
                    mConversationAdapter.notifyDataSetChanged();
                } else if (itemPosition == 1) {
                    ConversationManagerKit.getInstance().deleteConversation(position, info);
                }
            }
        }).display();
    };

    /**
     * 刷新接口
     */
    public interface OnRefreshConversationListener {
        void onRefreshConversation();

        void onRefreshUnread();

        void onCommendUser();
    }

    /**
     * Static, and overwritten in every initView call, so it always holds the listener of the most
     * recently constructed instance.
     */
    public static OnRefreshConversationListener mOnRefreshConversationListener;
    public FriendApplyManagerKit.OnFriendApplyListener mOnFriendApply;
    /**
     * Each callback runs the matching private request, so code holding the static field can
     * trigger a single part of refreshUI.
     */
    public OnRefreshConversationListener onRefreshConversation = new OnRefreshConversationListener() {

        @Override
        public void onRefreshConversation() {
            requestConversationList();
        }

        @Override
        public void onRefreshUnread() {
            requestApplyFriendUnRead();
        }

        @Override
        public void onCommendUser() {
            requestOnlineUser();
        }
    };

    public HyConversationLayout(@NonNull Context context) {
        super(context);
        // Assigned before initView, so any listener registration caused by the first refresh uses
        // a non-null listener.
        mOnFriendApply = unread -> {
            setUnreadCount(unread);
            requestLayout();
        };
        mContext = context;
        initView();
    }

    public HyConversationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mOnFriendApply = unread -> {
            setUnreadCount(unread);
            requestLayout();
        };
        mContext = context;
        initView();
    }

    public HyConversationLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOnFriendApply = unread -> {
            setUnreadCount(unread);
            requestLayout();
        };
        mContext = context;
        initView();
    }

    /**
     * Re-measures at the current width and height in EXACTLY mode, then lays out at the current
     * bounds. This forces a full pass without changing the view's size or position.
     */
    private final Runnable measureAndLayout = () -> {
        measure(
                MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    };

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Posted rather than run inline, so the forced pass runs after the current call returns.
        // Each requestLayout, including those after data loads and badge changes, queues one.
        post(measureAndLayout);
    }

    private void initView() {
        // Inflated with a null parent, so root layout params from the XML are not applied. The
        // later addView gives the content FrameLayout default params.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_conversation, null);
        mRefreshLayout = contentView.findViewById(R.id.refresh_layout);
        ImageButton friendListIB = contentView.findViewById(R.id.page_friend_list_ib);
        mUnreadTV = contentView.findViewById(R.id.page_unread_tv);
        mAddMoreIB = contentView.findViewById(R.id.page_add_more_ib);
        mConversationRV = contentView.findViewById(R.id.conversation_rv);
        initStatusView(contentView);
        friendListIB.setOnClickListener(this);
        mAddMoreIB.setOnClickListener(this);
        initAdapter();
        addView(contentView);
        // Publishes this instance's listener, replacing any earlier instance's listener.
        mOnRefreshConversationListener = onRefreshConversation;
        mRefreshLayout.setHeaderHeight(60);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshUI();
            }
        });
        // Starts the header animation and fires the refresh listener, so the first data load comes
        // from refreshUI.
        mRefreshLayout.autoRefresh();
    }

    private void initStatusView(View contentView) {
        View pageStatusView = contentView.findViewById(R.id.page_status_view);
        // Sizes the spacer only when the layout contains one. It takes the status bar height and
        // full width, so the content below begins under the status bar.
        if (pageStatusView != null) {
            ViewGroup.LayoutParams layoutParams = pageStatusView.getLayoutParams();
            layoutParams.height = StatusBarUtil.getStatusBarHeight(mContext);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            pageStatusView.setLayoutParams(layoutParams);
        }
    }

    private void initAdapter() {
        // The banner header is added before the adapter is set. The banner therefore sits above
        // every conversation row.
        mConversationRV.setLayoutManager(new LinearLayoutManager(mContext));
        addHeader();
        mConversationAdapter = new ConversationListAdapter();
        mConversationAdapter.setOnItemLongClickListener(mOnItemLongClick);
        // A tap opens the chat screen with that row's conversation info.
        mConversationAdapter.setOnItemClickListener((view, position, info) -> ChatActivity.startActivity(HyConversationLayout.this.mContext, info));
        mConversationRV.setAdapter(mConversationAdapter);
    }

    private void addHeader() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_conversation_layout, mConversationRV, false);
        // The holder starts with an empty list, and requestOnlineUser fills it.
        mBannerHolder = new ConversationBannerHolder(mContext, headerView, new ArrayList<>());
        mConversationRV.addHeaderView(headerView);
    }

    @Override
    public void onClick(View view) {
        // The friend-list button opens the friend list directly. The add button shows a popup
        // whose item positions 0, 1 and 2 open the scan, add-friend and create-group screens. Any
        // other position does nothing.
        switch (view.getId()) {
            case R.id.page_add_more_ib: {
                ConversationAddPopup.get(mContext).setItems("扫一扫", "添加朋友", "创建群聊")
                        .setItemIcon(R.mipmap.ic_conversation_scan_qr, R.mipmap.ic_conversation_add_friend, R.mipmap.ic_conversation_create_group)
                        .setAnchorView(view).setOnItemClickListener((basePopup, itemView, itemPosition) -> {
                    if (itemPosition == 0) {
                        ScanQRActivity.startActivity(mContext);
                    } else if (itemPosition == 1) {
                        AddFriendActivity.startActivity(mContext);
                    } else if (itemPosition == 2) {
                        CreateGroupActivity.startActivity(mContext);
                    }
                }).display();
                break;
            }
            case R.id.page_friend_list_ib: {
                MyGoodFriendActivity.startActivity(mContext);
                break;
            }
        }
    }


    /**
     * For example, 3 shows "3". Zero or a negative count sets the badge to GONE, so it takes no
     * space.
     */
    private void setUnreadCount(int count) {
        if (count > 0) {
            mUnreadTV.setText(count + "");
            mUnreadTV.setVisibility(View.VISIBLE);
        } else {
            mUnreadTV.setVisibility(View.GONE);
        }
    }


    /**
     * The three loads run independently. Only the conversation load ends the refresh animation, on
     * both success and error. The banner and badge results arrive on their own.
     */
    public void refreshUI() {
        requestConversationList();
        requestOnlineUser();
        requestApplyFriendUnRead();
    }


    private void requestConversationList() {
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The whole provider is handed to the adapter, which then reads its rows from it.
                ConversationProvider provider = (ConversationProvider) data;
                mConversationAdapter.setDataProvider(provider);
                LogUtil.e(TAG, "IM 回话列表获取成功");
                requestLayout();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.e(TAG, "IM 回话列表获取失败");
                mRefreshLayout.finishRefresh();
            }
        });
    }

    private void requestOnlineUser() {
        new FriendLoader().recommendUser().subscribe(new ResultObserver<List<RecommendUserEntity>>() {
            @Override
            public void onSuccess(List<RecommendUserEntity> data) {
                mBannerHolder.notify(data);
                requestLayout();
            }

            // Failures are ignored, so the banner keeps whatever it last showed.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void requestApplyFriendUnRead() {
        // The listener is added before loading so the loaded count reaches setUnreadCount. This
        // runs on every refresh and every attach.
        FriendApplyManagerKit.getInstance().addListener(mOnFriendApply);
        FriendApplyManagerKit.getInstance().loadFiendApply();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers on attach because onDetachedFromWindow removes the listener.
        requestApplyFriendUnRead();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listener stops count callbacks from updating a detached view.
        FriendApplyManagerKit.getInstance().removeListener(mOnFriendApply);
    }

}
