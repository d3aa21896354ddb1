/*
 * Lets the user send a contact card to a friend or a group. The "chatInfo" launch extra is a list
 * holding the card owner's id, head image and name at indices 0, 1 and 2. Two fragments in a
 * ViewPager2 list friends and groups and report picks through onCommendFriend, while the radio
 * buttons and the page callback keep the selected tab and mPageIndex in step. Search input from
 * the base class filters the current tab's loaded list on an IO thread and shows the matches in a
 * separate recycler view, whose rows also lead to onCommendFriend. Confirming the dialog sends one
 * chat message carrying the card to the chosen id.
 */
package cn.pelvidor.ol.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.HintDialog;
import cn.pelvidor.ol.entities.MyGoodFriendEntity;
import cn.pelvidor.ol.entities.MyGroupEntity;
import cn.pelvidor.ol.http.callback.BaseObserver;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.ChatLoader;
import cn.pelvidor.ol.listener.OnCommendFriendListener;
import cn.pelvidor.ol.ui.adapter.MyGoodFriendAdapter;
import cn.pelvidor.ol.ui.adapter.MyGroupAdapter;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseSearchActivity;
import cn.pelvidor.ol.ui.fragment.MyGoodFriendFragment;
import cn.pelvidor.ol.ui.fragment.MyGroupFragment;
import cn.pelvidor.ol.ui.pageadapter.CommonPagerAdapter;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.widget.CustomRecyclerView;

import com.blankj.utilcode.util.ObjectUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommendChooseGoodFriendActivity extends BaseSearchActivity implements OnCommendFriendListener {

    static String TAG = "CommendChooseGoodFriendActivity";

    @BindView(R.id.release_choose_friend_contact_rb)
    RadioButton mGoodFriendRB;
    @BindView(R.id.release_choose_friend_hi_rb)
    RadioButton mGroupRB;
    @BindView(R.id.choose_good_vp)
    ViewPager2 mViewPager;

    @BindView(R.id.search_recycler_view)
    CustomRecyclerView mSearchRecyclerView;

    @BindView(R.id.search_group_recycler_view)
    CustomRecyclerView mSearchGroupRecyclerView;

    private List<Fragment> mFragmentList;
    private CommonPagerAdapter mPagerAdapter;
    private MyGoodFriendFragment mFriendFragment;
    private MyGroupFragment mGroupFragment;

    /**
     * Index of the visible page, 0 for friends and 1 for groups; onInputResult and onSearchClick
     * use it to choose which list to search and show.
     */
    private int mPageIndex;

    /**
     * Must hold at least three entries, because indices 0 to 2 are read without checks.
     */
    private List<String> mCommendList;
    private MyGoodFriendAdapter mAdapter;
    private MyGroupAdapter mGroupAdapter;

    /**
     * chatInfo order is owner id, head image, name; started without requesting a result.
     */
    public static void startActivity(Activity activity, ArrayList<String> chatInfo) {
        Intent intent = new Intent(activity, CommendChooseGoodFriendActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_choose_hi_friend;
    }

    @Override
    protected void initView() {
        mCommendList = getIntent().getStringArrayListExtra("chatInfo");
        mGoodFriendRB.setText("好友");
        mGroupRB.setText("群组");
        mBackIB.setImageResource(R.mipmap.ic_back_close);
        createFragment();
        mPagerAdapter = new CommonPagerAdapter(this, mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        // onPageSelected also fires for swipes, so setting both radio buttons here keeps them
        // matching the page however it changed.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mPageIndex = position;
                if (position == 0) {
                    mGoodFriendRB.setChecked(true);
                    mGroupRB.setChecked(false);
                } else if (position == 1) {
                    mGoodFriendRB.setChecked(false);
                    mGroupRB.setChecked(true);
                }
            }
        });

        // The search-result adapters start empty and are filled by searchGoodFriend and
        // searchGroup; their row clicks go through friendItemClick and groupItemClick.
        mAdapter = new MyGoodFriendAdapter(new ArrayList<>());
        mAdapter.setOnItemClickListener(friendItemClick);
        mSearchRecyclerView.setLayoutManager(this, mAdapter);

        mGroupAdapter = new MyGroupAdapter(new ArrayList<>());
        mGroupAdapter.setOnItemClickListener(groupItemClick);
        mSearchGroupRecyclerView.setLayoutManager(this, mGroupAdapter);
    }

    @Override
    public String pageName() {
        return "选择好友";
    }


    /**
     * Tapping a tab only moves the pager; the radio state then follows in onPageSelected.
     */
    @OnClick({R.id.release_choose_friend_contact_rb, R.id.release_choose_friend_hi_rb})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.release_choose_friend_contact_rb:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.release_choose_friend_hi_rb:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * The order in mFragmentList fixes the page indices, friends at 0 and groups at 1, matching
     * the mPageIndex checks. Both fragments get this activity as listener, so picks in their own
     * lists reach onCommendFriend.
     */
    public void createFragment() {
        mFragmentList = new ArrayList<>();
        mFriendFragment = new MyGoodFriendFragment();
        mFriendFragment.setOnCommendFriendListener(this);
        mFriendFragment.setArguments(MyGoodFriendFragment.getBundle(3));
        mFragmentList.add(mFriendFragment);

        mGroupFragment = new MyGroupFragment();
        mGroupFragment.setOnCommendFriendListener(this);
        mGroupFragment.setArguments(MyGoodFriendFragment.getBundle(2));
        mFragmentList.add(mGroupFragment);
    }

    // 被推荐人列表点击
    private BaseAdapter.OnItemClickListener friendItemClick = (v, position) -> {
        // position indexes the friend search adapter's current rows; the friend's hiid and
        // nickname become the recipient.
        MyGoodFriendEntity friendEntity = mAdapter.get(position);
        onCommendFriend(friendEntity.getHiid(), friendEntity.getNickname());
    };

    private BaseAdapter.OnItemClickListener groupItemClick = (v, position) -> {
        // A group passes its group id where a user id goes, so the same send path serves both
        // tabs.
        MyGroupEntity groupEntity = mGroupAdapter.get(position);
        onCommendFriend(groupEntity.getGroupId(), groupEntity.getName());
    };

    /**
     * 推荐
     *
     * @param hiid     被推荐人id
     * @param nickName 被推荐人昵称
     */
    @Override
    public void onCommendFriend(String hiid, String nickName) {
        // 判断人是不是同一个人
        if (hiid.equals(mCommendList.get(0))) {
            // The recipient id is compared with the card owner's id at index 0; on a match only a
            // toast is shown and no dialog opens.
            ToastUtil.show("相同用户不能推荐");
            return;
        }

        // Nothing is sent until the user confirms. For example, owner name "A" and recipient "B"
        // give the text "推荐 A 的名片给B".
        new HintDialog(this).setContent("推荐 " + mCommendList.get(2) + " 的名片给" + nickName)
                .setConfirmListener(dialog -> {
                    try {
                        // A JSONException while building the body is only printed, and no request
                        // is sent.
                        requestChatSendMessage(hiid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }).display();

    }

    /**
     * @param hiid 接收方id
     * @throws JSONException 对象异常
     *                       <p>
     *                       发送聊天消息
     */
    private void requestChatSendMessage(String hiid) throws JSONException {
        showLoading();
        JSONObject jsonObject = new JSONObject();
        JSONObject dataJO = new JSONObject();
        // The card's fields are serialized into a string, so "data" is sent as a JSON string
        // rather than a nested object, e.g. {"toHiid":["R"],"data":"{\"type\":2,...}"}.
        dataJO.put("type", 2)
                .put("hiid", mCommendList.get(0))
                .put("headImg", mCommendList.get(1))
                .put("userName", mCommendList.get(2));
        // toHiid is an array holding the single recipient id.
        jsonObject.put("toHiid", new JSONArray().put(hiid))
                .put("data", dataJO.toString());
        new ChatLoader().chatSendMessage(jsonObject.toString()).subscribe(new ResultObserver<String>() {
            @Override
            public void onSuccess(String s) {
                cancelLoading();
                ToastUtil.show("名片发送成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure closes the loading dialog without showing any message.
                cancelLoading();
            }
        });
    }

    @Override
    protected void onInputResult(String keyWord) {
        // The keyword goes to the search for the visible tab; an index other than 0 or 1 is
        // ignored.
        if (mPageIndex == 0) {
            searchGoodFriend(keyWord);
        } else if (mPageIndex == 1) {
            searchGroup(keyWord);
        }
    }

    @Override
    protected void onSearchClick(boolean isSearch) {
        // Only the current tab's result view is shown or hidden; each else branch covers every
        // index other than 0.
        if (isSearch) {
            if (mPageIndex == 0) {
                mSearchRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mSearchGroupRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mPageIndex == 0) {
                mSearchRecyclerView.setVisibility(View.GONE);
            } else {
                mSearchGroupRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param key 搜索关键字
     */
    public void searchGoodFriend(String key) {
        // The filter runs on an IO thread through subscribeOn and reads the fragment's list as
        // loaded at that moment; a null or empty list gives an empty result. Results arrive on the
        // main thread, where the adapter is touched.
        Observable.create((ObservableOnSubscribe<List<MyGoodFriendEntity>>) emitter -> {
            // Each search builds its own result list, as searchGroup does.
            List<MyGoodFriendEntity> searchList = new ArrayList<>();
            List<MyGoodFriendEntity> goodFriendList = mFriendFragment.getGoodFriendList();
            if (ObjectUtils.isNotEmpty(goodFriendList)) {
                for (MyGoodFriendEntity friendEntity : goodFriendList) {
                    // contains is case-sensitive and matches substrings, so the key "an" matches
                    // "Dan" but not "ANNA".
                    if (friendEntity.getNickname().contains(key)) {
                        searchList.add(friendEntity);
                    }
                }
            }
            emitter.onNext(searchList);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<MyGoodFriendEntity>>() {
                    @Override
                    public void onNext(@NonNull List<MyGoodFriendEntity> searchList) {
                        // An empty list is passed to the adapter too, which clears earlier matches
                        // before the "无搜索结果" hint appears.
                        mAdapter.update(searchList);
                        if (ObjectUtils.isNotEmpty(searchList)) {
                            mSearchRecyclerView.setNoDataVisible(false);
                        } else {
                            mSearchRecyclerView.setNoDataHint("无搜索结果");
                            mSearchRecyclerView.setNoDataVisible(true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {}
                });
    }

    public void searchGroup(String key) {
        // The same pipeline as searchGoodFriend, matched on group names.
        Observable.create((ObservableOnSubscribe<List<MyGroupEntity>>) emitter -> {
            List<MyGroupEntity> myGroupList = mGroupFragment.getGroupList();
            List<MyGroupEntity> searchList = new ArrayList<>();
            if (ObjectUtils.isNotEmpty(myGroupList)) {
                for (MyGroupEntity groupEntity : myGroupList) {
                    if (groupEntity.getName().contains(key)) {
                        searchList.add(groupEntity);
                    }
                }
            }
            emitter.onNext(searchList);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<MyGroupEntity>>() {
                    @Override
                    public void onNext(@NonNull List<MyGroupEntity> searchList) {
                        // As with friends, an empty result also clears the rows and then shows the
                        // no-data hint.
                        mGroupAdapter.update(searchList);
                        if (ObjectUtils.isNotEmpty(searchList)) {
                            mSearchGroupRecyclerView.setNoDataVisible(false);
                        } else {
                            mSearchGroupRecyclerView.setNoDataHint("无搜索结果");
                            mSearchGroupRecyclerView.setNoDataVisible(true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {}
                });
    }

}
