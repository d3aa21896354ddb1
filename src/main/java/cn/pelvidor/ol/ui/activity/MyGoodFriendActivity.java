/*
 * Shows the friend screen: two fixed entry rows (new friends, group chats), a plus button, a
 * friend list fragment and a search result list laid over it. initView wires the rows, embeds the
 * fragment and starts the unread friend-request load, whose listener updates the badge on the
 * new-friend row. A search filters the fragment's loaded friends off the main thread and shows the
 * matches in the search list. Tapping a match opens a chat through the fragment. EventBus events
 * and returning activity results reload the fragment's list. onDestroy removes the EventBus
 * registration and the unread listener added here.
 */
package cn.pelvidor.ol.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.MsgEventEntity;
import cn.pelvidor.ol.entities.MyGoodFriendEntity;
import cn.pelvidor.ol.http.callback.BaseObserver;
import cn.pelvidor.ol.ui.adapter.MyGoodFriendAdapter;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseSearchActivity;
import cn.pelvidor.ol.ui.fragment.MyGoodFriendFragment;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.widget.CustomRecyclerView;
import cn.pelvidor.ol.widget.HyConversationLayout;
import cn.pelvidor.ol.widget.RNMessageLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.qcloud.tim.uikit.modules.FriendApplyManagerKit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的 Hi 页面 包含通讯录列表
 */
public class MyGoodFriendActivity extends BaseSearchActivity implements View.OnClickListener, BaseAdapter.OnItemClickListener {

    static String TAG = "MyGoodFriendActivity";
    @BindView(R.id.page_right_ib)
    ImageButton mAddIV;
    @BindView(R.id.my_hi_new_hi_include)
    View mNewHiInclude;
    @BindView(R.id.my_hi_group_include)
    View mGroupInclude;
    /**
     * Badge on the new-friend row; it is assigned in initView before mOnFriendApply is registered,
     * because that listener writes to it.
     */
    private TextView mNewHiUnreadCountTV;
    /**
     * Friend list fragment; the search reads its loaded list, and refreshes and chat opening are
     * delegated to it.
     */
    private MyGoodFriendFragment mFragment;

    /**
     * 子控件
     */
    @BindView(R.id.search_recycler_view)
    CustomRecyclerView mSearchRecyclerView;
    /**
     * 好友验证监听器
     */
    public FriendApplyManagerKit.OnFriendApplyListener mOnFriendApply = unreadCount -> {
        // A count of zero hides the badge; any other count, e.g. 3, is shown as the text "3".
        if (unreadCount == 0) {
            mNewHiUnreadCountTV.setVisibility(View.GONE);
        } else {
            mNewHiUnreadCountTV.setText(unreadCount + "");
            mNewHiUnreadCountTV.setVisibility(View.VISIBLE);
        }
    };
    /**
     * 数据
     */
    private MyGoodFriendAdapter mSearchAdapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyGoodFriendActivity.class);
        // NEW_TASK lets callers pass a non-activity context, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events for the
        // activity's whole life.
        EventBus.getDefault().register(this);
        ImageView newHiIconIV = mNewHiInclude.findViewById(R.id.item_avatar_iv);
        mNewHiUnreadCountTV = mNewHiInclude.findViewById(R.id.item_unread_count_tv);
        TextView newHiNameTV = mNewHiInclude.findViewById(R.id.item_name_tv);
        ImageView groupIconIV = mGroupInclude.findViewById(R.id.item_avatar_iv);
        TextView groupNameTV = mGroupInclude.findViewById(R.id.item_name_tv);
        newHiIconIV.setImageResource(R.mipmap.ic_my_hi_new_hi);
        newHiNameTV.setText("新的好友");
        groupIconIV.setImageResource(R.mipmap.ic_my_hi_group);
        groupNameTV.setText("群聊");
        mAddIV.setVisibility(View.VISIBLE);
        mAddIV.setImageResource(R.mipmap.ic_plus);

        mNewHiInclude.setOnClickListener(this);
        mGroupInclude.setOnClickListener(this);
        mAddIV.setOnClickListener(this);
        mFragment = new MyGoodFriendFragment();
        mFragment.setArguments(MyGoodFriendFragment.getBundle(1));
        // The commit runs synchronously, so the fragment is already added when initView returns
        // and later calls to requestMyGoodFriend reach an attached fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, mFragment).commitNowAllowingStateLoss();
        // Adds the badge listener and triggers the first load of the unread friend-request count.
        requestApplyFriendUnRead();

        // The search list starts empty and is filled only by searchGoodFriend.
        mSearchAdapter = new MyGoodFriendAdapter(new ArrayList<>());
        mSearchAdapter.setOnItemClickListener(this);
        mSearchRecyclerView.setLayoutManager(this, mSearchAdapter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_good_friend;
    }

    @Override
    public String pageName() {
        return "我的好友";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_hi_new_hi_include:
                NewGoodFriendActivity.startActivity(this);
                break;
            case R.id.my_hi_group_include:
                MyGroupActivity.startActivity(this);
                break;
            case R.id.page_right_ib:
                AddFriendActivity.startActivity(this);
                break;
        }
    }

    @Override
    protected void onInputResult(String result) {
        // Each input result runs a new search over the fragment's current friend list.
        searchGoodFriend(result);
    }

    @Override
    protected void onSearchClick(boolean showSearch) {
        // Only toggles visibility; the search rows stay until the next search replaces them.
        if (showSearch) {
            mSearchRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mSearchRecyclerView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEventEntity event) {
        LogUtil.i(TAG, "onMessageEvent-->" + event.toString());
        // Event id 1 only reloads the friend list; id 2 also reloads the unread count; any other
        // id is logged and ignored.
        if (event.getEventId() == 1) {
            mFragment.requestMyGoodFriend();
        } else if (event.getEventId() == 2) {
            requestApplyFriendUnRead();
            mFragment.requestMyGoodFriend();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result, whatever its request or result code, reloads the friend list.
        mFragment.requestMyGoodFriend();
    }

    /**
     * 好友验证通知
     */
    private void requestApplyFriendUnRead() {
        // Adds mOnFriendApply first, then starts the load; onDestroy removes this same listener
        // instance.
        FriendApplyManagerKit.getInstance().addListener(mOnFriendApply);
        FriendApplyManagerKit.getInstance().loadFiendApply();
    }

    public void searchGoodFriend(String searchKey) {
        Observable.create(new ObservableOnSubscribe<List<MyGoodFriendEntity>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<MyGoodFriendEntity>> emitter) throws Throwable {
                        // Each search builds its own result list, so concurrent searches do not
                        // share it.
                        List<MyGoodFriendEntity> searchList = new ArrayList<>();

                        for (MyGoodFriendEntity entity : mFragment.getGoodFriendList()) {
                            // Case-sensitive substring match on the nickname: key "an" matches
                            // "Dan" but not "AN", and an empty key matches every friend.
                            if (entity.getNickname().contains(searchKey)) {
                                searchList.add(entity);
                            }
                        }
                        // A single list is emitted even when empty, so the no-result hint below
                        // can show.
                        emitter.onNext(searchList);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<MyGoodFriendEntity>>() {
                    @Override
                    public void onNext(@NonNull List<MyGoodFriendEntity> list) {
                        // Runs on the main thread per observeOn and replaces the adapter's rows
                        // with this search's matches.
                        mSearchAdapter.update(list);
                        if (ObjectUtils.isNotEmpty(list)) {
                            mSearchRecyclerView.setNoDataVisible(false);
                        } else {
                            mSearchRecyclerView.setNoDataHint("无搜索结果");
                            mSearchRecyclerView.setNoDataVisible(true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Each static refresh listener is notified only if one is set; null fields are skipped.
        if (HyConversationLayout.mOnRefreshConversationListener != null) {
            HyConversationLayout.mOnRefreshConversationListener.onRefreshUnread();
        }
        if (RNMessageLayout.mOnRefreshConversationListener != null) {
            RNMessageLayout.mOnRefreshConversationListener.onRefreshConversation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations from initView so the bus and the kit stop holding this
        // activity.
        EventBus.getDefault().unregister(this);
        FriendApplyManagerKit.getInstance().removeListener(mOnFriendApply);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the search adapter, so this handles taps on search results only;
        // the fragment opens the chat.
        mFragment.startChatActivity(mSearchAdapter.get(position));
    }

}
