/*
 * Lets the user pick one friend and sends that friend's nickname back to the screen that started
 * it. A two-page ViewPager2 holds a recent-contacts page and a friends page, and two radio buttons
 * stay in step with it in both directions. Search text from the base search activity is matched
 * against the lists both pages have already loaded. The matching runs on an io thread, and the
 * results appear in a separate recycler that overlays the pager. Tapping a result returns its
 * nickname under the "friendName" extra with RESULT_OK and closes the screen.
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
import cn.pelvidor.ol.entities.MyGoodFriendEntity;
import cn.pelvidor.ol.http.callback.BaseObserver;
import cn.pelvidor.ol.ui.adapter.MyGoodFriendAdapter;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseSearchActivity;
import cn.pelvidor.ol.ui.fragment.MyGoodFriendFragment;
import cn.pelvidor.ol.ui.fragment.RecentlyContactFragment;
import cn.pelvidor.ol.ui.pageadapter.CommonPagerAdapter;
import cn.pelvidor.ol.widget.CustomRecyclerView;

import com.blankj.utilcode.util.ObjectUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择好友界面
 */
public class ReleaseChooseHiFriendActivity extends BaseSearchActivity implements BaseAdapter.OnItemClickListener {

    private static String TAG = ReleaseChooseHiFriendActivity.class.getSimpleName();

    @BindView(R.id.release_choose_friend_contact_rb)
    RadioButton mContactRB;

    @BindView(R.id.release_choose_friend_hi_rb)
    RadioButton mFriendRB;

    @BindView(R.id.search_recycler_view)
    CustomRecyclerView mSearchRecyclerView;

    @BindView(R.id.choose_good_vp)
    ViewPager2 mViewPager;

    /**
     * Page order matters: index 0 is the contacts fragment and index 1 the friends fragment, and
     * both onClick and onPageSelected depend on that order.
     */
    private List<Fragment> mFragmentList;
    private CommonPagerAdapter mPagerAdapter;
    private RecentlyContactFragment mContactFragment;
    private MyGoodFriendFragment mFriendFragment;
    private MyGoodFriendAdapter mSearchAdapter;
    /**
     * Set to the page position most recently reported by onPageSelected.
     */
    private int mPageIndex;

    /**
     * Uses startActivityForResult, so the caller gets the chosen nickname in onActivityResult
     * under the request code it passed in.
     */
    public static void startActivity(Activity context, int requestCode) {
        Intent intent = new Intent(context, ReleaseChooseHiFriendActivity.class);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void initView() {
        mBackIB.setImageResource(R.mipmap.ic_back_close);

        mFragmentList = new ArrayList<>();
        mContactFragment = new RecentlyContactFragment();
        mFriendFragment = new MyGoodFriendFragment();
        mFriendFragment.setArguments(MyGoodFriendFragment.getBundle(2));
        mFragmentList.add(mContactFragment);
        mFragmentList.add(mFriendFragment);

        mPagerAdapter = new CommonPagerAdapter(this, mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);

        // Keeps the radio buttons in step with swipes. A position other than 0 or 1 leaves both
        // buttons unchanged.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mPageIndex = position;
                if (position == 0) {
                    mContactRB.setChecked(true);
                    mFriendRB.setChecked(false);
                } else if (position == 1) {
                    mContactRB.setChecked(false);
                    mFriendRB.setChecked(true);
                }
            }
        });


        // The search list starts empty and is filled only by searchGoodFriend.
        mSearchAdapter = new MyGoodFriendAdapter(new ArrayList<>());
        mSearchAdapter.setOnItemClickListener(this);
        mSearchRecyclerView.setLayoutManager(this, mSearchAdapter);

    }


    /**
     * A radio click only moves the pager. The resulting onPageSelected call then sets both
     * buttons' checked state.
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

    @Override
    public String pageName() {
        return "选择好友";
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_choose_hi_friend;
    }


    @Override
    protected void onInputResult(String contentString) {

        searchGoodFriend(contentString);
    }

    /**
     * GONE, rather than INVISIBLE, hides the results and also frees their layout space.
     */
    @Override
    protected void onSearchClick(boolean show) {
        if (show) {
            mSearchRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mSearchRecyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * 搜索好友
     *
     * @param searchKey key
     */
    public void searchGoodFriend(String searchKey) {
        // Reads both fragments' lists inside the io-thread subscribe. Only data those pages have
        // already loaded can match.
        Observable.create(new ObservableOnSubscribe<List<MyGoodFriendEntity>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<MyGoodFriendEntity>> emitter) throws Throwable {
                // Each search builds its own result list, so concurrent searches do not share it.
                List<MyGoodFriendEntity> searchList = new ArrayList<>();

                // Contacts are added before friends. When the same hiid appears in both lists, the
                // contact entry is the one kept, because it is seen first.
                List<MyGoodFriendEntity> tempList = new ArrayList<>();
                //获取最近联系人列表
                List<MyGoodFriendEntity> contactList = mContactFragment.getContactList();
                if (ObjectUtils.isNotEmpty(contactList)) {
                    tempList.addAll(contactList);
                }

                //获取好友列表
                List<MyGoodFriendEntity> goodFriendList = mFriendFragment.getGoodFriendList();
                if (ObjectUtils.isNotEmpty(goodFriendList)) {
                    tempList.addAll(goodFriendList);
                }

                if (ObjectUtils.isNotEmpty(tempList)) {
                    for (MyGoodFriendEntity entity : tempList) {
                        // String.contains is a case-sensitive substring test. For example, key
                        // "an" matches "Dana" but not "ANNA", and an empty key matches every
                        // nickname.
                        if (entity.getNickname().contains(searchKey)) {
                            // Checks for duplicates by scanning every entry already accepted,
                            // comparing hiid values.
                            boolean isExist = false;
                            for (MyGoodFriendEntity tempEntity : searchList) {
                                if (tempEntity.getHiid().equals(entity.getHiid())) {
                                    isExist = true;
                                }
                            }
                            if (!isExist) {
                                searchList.add(entity);
                            }
                        }
                    }
                }
                // Emits a single list and never calls onComplete.
                emitter.onNext(searchList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<MyGoodFriendEntity>>() {
                    @Override
                    public void onNext(@NonNull List<MyGoodFriendEntity> list) {
                        // Each search hands the adapter a new list object.
                        mSearchAdapter.update(list);

                        // An empty result shows the "无搜索结果" hint in place of the list.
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


    /**
     * The position refers to the search adapter, so only taps on search results end the screen
     * here.
     */
    @Override
    public void onItemClick(View v, int position) {
        Intent dataIntent = new Intent();
        dataIntent.putExtra("friendName", mSearchAdapter.get(position).getNickname());
        setResult(RESULT_OK, dataIntent);
        finish();
    }
}
