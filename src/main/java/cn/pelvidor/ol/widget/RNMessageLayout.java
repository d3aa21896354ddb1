/*
 * Hosts a two-page message screen: a ViewPager2 holding a conversation page and a forum page. A
 * pair of radio buttons stays in step with the pager and also decides which header buttons are
 * shown. Friend-request unread counts arrive through FriendApplyManagerKit and drive a badge. A
 * static listener lets other code ask this layout to refresh conversations, unread state or online
 * users. Every layout request is followed by a posted manual measure and layout of the whole view.
 */
package cn.pelvidor.ol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cn.pelvidor.ol.MainActivity;
import cn.pelvidor.ol.R;
import cn.pelvidor.ol.popup.ConversationAddPopup;
import cn.pelvidor.ol.ui.activity.AddFriendActivity;
import cn.pelvidor.ol.ui.activity.CreateGroupActivity;
import cn.pelvidor.ol.ui.activity.MyGoodFriendActivity;
import cn.pelvidor.ol.ui.activity.ScanQRActivity;
import cn.pelvidor.ol.ui.activity.planet.RantActivity;
import cn.pelvidor.ol.ui.fragment.ConversationFragment;
import cn.pelvidor.ol.ui.fragment.KuoLieFragment;
import cn.pelvidor.ol.ui.pageadapter.CommonPagerAdapter;
import cn.pelvidor.ol.utils.StatusBarUtil;

import com.tencent.qcloud.tim.uikit.modules.FriendApplyManagerKit;

import java.util.ArrayList;
import java.util.List;

public class RNMessageLayout extends RelativeLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioButton				mChatRB;
    private RadioButton				mKuoLieRB;
    private RadioGroup				mChatKuoLieRG;
    private ViewPager2              mViewPager;

    //KuoLieFragment论坛主页
    private KuoLieFragment mKuoLieFragment;
    // ConversationFragment会话主页
    private ConversationFragment	mConversationFragment;

    private                                                         int mUnreadCount;
    private TextView                                                mUnreadTV;
    private ImageButton mFriendListIB, mAddMoreIB;
    private View mStatusView;
    private Context mContext;
    private Button nRantBtn;
    /**
     * Created once, so the same Runnable is posted on every layout request.
     */
    private final Runnable measureAndLayout = () ->
            doMeasureAndLayout();

    /**
     * Forces a measure and layout pass after each layout request.
     */
    @Override
    public void requestLayout() {
        // super only marks the view for layout; the posted Runnable runs later on the UI thread
        // and forces the pass even when no parent layout follows.
        super.requestLayout();
        post(measureAndLayout);
    }

    private void doMeasureAndLayout() {
        // Both specs are EXACTLY the current size, so the view keeps its bounds and only its
        // children are re-measured and re-placed.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
        measure(widthSpec, heightSpec);
        layout(getLeft(), getTop(), getRight(), getBottom());
    }


    public RNMessageLayout(Context context) {
        super(context);
        mContext = context;
        initViews();
    }


    public RNMessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public RNMessageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }

    private void initViews() {
        // Children must be inflated into this layout before the findViewById calls below can
        // return them.
        inflate(getContext(), R.layout.layout_rn_message, this);
        mViewPager = findViewById(R.id.view_pager);
        mStatusView = findViewById(R.id.page_status_view);
        mChatKuoLieRG = findViewById(R.id.message_chat_kuo_lie_rg);
        mChatRB = findViewById(R.id.message_chat_rb);
        mKuoLieRB = findViewById(R.id.message_kuo_lie_rb);
        mFriendListIB = findViewById(R.id.page_friend_list_ib);
        mUnreadTV = findViewById(R.id.page_unread_tv);
        mAddMoreIB = findViewById(R.id.page_add_more_ib);
        nRantBtn = findViewById(R.id.message_rant_btn);
        mChatKuoLieRG.setOnCheckedChangeListener(this);
        mFriendListIB.setOnClickListener(this);
        mAddMoreIB.setOnClickListener(this);
        nRantBtn.setOnClickListener(this);

        initStatusView();
        viewPager();
        // Instance field initializers have already run, so onRefreshConversation is non-null here;
        // the static field ends up holding the listener of the most recently constructed layout.
        mOnRefreshConversationListener = onRefreshConversation;
        // Registers the badge listener and starts loading; the same registration repeats on every
        // attach, and onDetachedFromWindow removes it.
        requestApplyFriendUnRead();
    }


    private void viewPager() {
        mConversationFragment = new ConversationFragment();
        mKuoLieFragment = new KuoLieFragment();
        mKuoLieFragment.setViewPager(mViewPager);
        List<Fragment> fragments = new ArrayList<>();
        // Page 0 is the conversation fragment and page 1 the forum fragment; onCheckedChanged,
        // onPageSelected, msgFragment and starGone all rely on these indexes.
        fragments.add(mConversationFragment);
        fragments.add(mKuoLieFragment);
        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(MainActivity.mActivity, fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        // Swiping checks a radio button, which fires onCheckedChanged; that sets the pager to the
        // page already shown, so the two stay in sync without looping.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (0 == position) {
                    mChatRB.setChecked(true);
                } else {
                    mKuoLieRB.setChecked(true);
                }
            }
        });
    }

    private void initStatusView() {
        ViewGroup.LayoutParams statusBarParams = mStatusView.getLayoutParams();
        // The spacer takes the status bar height so the content below it starts under the bar.
        statusBarParams.height = StatusBarUtil.getStatusBarHeight(getContext());
        statusBarParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mStatusView.setLayoutParams(statusBarParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.page_friend_list_ib) {//好友列表
            MyGoodFriendActivity.startActivity(mContext);
        } else if (id == R.id.page_add_more_ib) {//添加按钮弹窗
            // Labels and icons are matched by position, so the order in setItems and setItemIcon
            // must agree with the checks below: 0 scan, 1 add friend, 2 create group.
            ConversationAddPopup.get(mContext)
                    .setItems("扫一扫", "添加朋友", "创建群聊")
                    .setItemIcon(R.mipmap.ic_conversation_scan_qr, R.mipmap.ic_conversation_add_friend, R.mipmap.ic_conversation_create_group)
                    .setAnchorView(v)
                    .setOnItemClickListener((popup, itemView, position) -> {
                        if (position == 0) {
                            ScanQRActivity.startActivity(mContext);
                        } else if (position == 1) {
                            AddFriendActivity.startActivity(mContext);
                        } else if (position == 2) {
                            CreateGroupActivity.startActivity(mContext);

                        }
                    }).display();
        } else if (id == R.id.message_rant_btn) {
            RantActivity.startActivity(mContext);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the two tab ids are handled; any other id leaves the pager and header unchanged.
        switch (checkedId) {
            case R.id.message_chat_rb:
                mViewPager.setCurrentItem(0);
                chatViewVisible();
                break;
            case R.id.message_kuo_lie_rb:
                kuoLieViewVisible();
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    private void chatViewVisible() {
        mFriendListIB.setVisibility(View.VISIBLE);
        mAddMoreIB.setVisibility(View.VISIBLE);
        // The badge is restored from the cached count because switching to the forum tab hides it.
        setUnreadCount(mUnreadCount);
        nRantBtn.setVisibility(GONE);
        // The checked tab's text is shown at size 22 and the other at 14.
        mChatRB.setTextSize(22);
        mKuoLieRB.setTextSize(14);
    }

    private void kuoLieViewVisible() {
        // The forum tab shows only the rant button and hides the friend list button, the badge and
        // the add button.
        nRantBtn.setVisibility(VISIBLE);
        mFriendListIB.setVisibility(GONE);
        mUnreadTV.setVisibility(GONE);
        mAddMoreIB.setVisibility(GONE);
        mChatRB.setTextSize(14);
        mKuoLieRB.setTextSize(22);
    }

    /**
     * 小红点是否显示
     */
    private void requestApplyFriendUnRead(){
        FriendApplyManagerKit.getInstance().addListener(mOnFriendApply);
        FriendApplyManagerKit.getInstance().loadFiendApply();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestApplyFriendUnRead();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Balances the registration in onAttachedToWindow, so the listener is not left registered
        // with the kit while detached.
        FriendApplyManagerKit.getInstance().removeListener(mOnFriendApply);
    }

    private void setUnreadCount(int count) {
        // A count of 3 shows "3"; a count of zero or below hides the badge instead of showing 0.
        if (count > 0) {
            mUnreadTV.setText(count + "");
            mUnreadTV.setVisibility(View.VISIBLE);
        } else {
            mUnreadTV.setVisibility(View.GONE);
        }
    }

    /**
     * Static so other classes can reach the current layout's refresh hooks without holding the
     * view.
     */
    public static OnRefreshConversationListener mOnRefreshConversationListener;

    public OnRefreshConversationListener onRefreshConversation = new OnRefreshConversationListener() {
        @Override
        public void onRefreshConversation() {
            // These callbacks use mConversationFragment, which viewPager creates during
            // construction.
            mConversationFragment.requestConversationList();
        }

        @Override
        public void onRefreshUnread() {
            requestApplyFriendUnRead();
        }

        @Override
        public void onCommendUser() {
            mConversationFragment.requestOnlineUser();
        }
    };

    public FriendApplyManagerKit.OnFriendApplyListener mOnFriendApply = unreadCount -> {
        // Caching the count lets chatViewVisible restore the badge after a tab switch.
        mUnreadCount = unreadCount;
        setUnreadCount(unreadCount);
    };

    public interface OnRefreshConversationListener {
        void onRefreshConversation();
        void onRefreshUnread();
        void onCommendUser();
    }

    public void msgFragment(){
        // Changes the page only when the forum page is shown.
        if(mViewPager.getCurrentItem() == 1){
            mViewPager.setCurrentItem(0);
        }
    }

    public void starGone(){
        // Forwarded only while the forum page is current.
        if(mViewPager.getCurrentItem() == 1){
            mKuoLieFragment.starGone();
        }
    }

    public void refreshConversation(){
        mConversationFragment.refreshUI();
    }

}
