/*
 * Shows a full-screen pager of media items copied from the shared ImagesObservable list. It opens
 * at the "position" intent extra and appends further pages that LocalMediaPageLoader returns for
 * the "bucket_id" extra. The gesture view fades the root layout while the user drags and closes
 * the screen on a downward swipe, and a tap on an image also closes it. Every close path returns
 * the current index as the "position" result. The enter shared-element callback links the current
 * page's photo view to its item, so the return transition lands on the matching item.
 */
package com.luck.picture.lib2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib2.adapter.MyPicturePreviewPagerAdapter;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.LocalMediaPageLoader;
import com.luck.picture.lib.observable.ImagesObservable;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib2.widget.MNGestureView;
import com.luck.picture.lib2.widget.MNViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyPicturePreviewActivity extends AppCompatActivity implements MNGestureView.OnSwipeListener, MyPicturePreviewPagerAdapter.OnImageClickListener {

    private static final String TAG = MyPicturePreviewActivity.class.getSimpleName();
    private RelativeLayout mMainRLayout;
    private MNViewPager mViewPager;
    private MNGestureView mGestureView;
    /**
     * Index of the first page to show, read from the "position" extra, or 0 when the extra is
     * absent.
     */
    private int mPosition;
    private PictureSelectionConfig config;
    private MyPicturePreviewPagerAdapter mPagerAdapter;
    /**
     * Page counter, incremented before each request, so the first request asks for page 1.
     */
    private int mPage = 0;
    /**
     * Latest has-more flag reported by the page loader.
     */
    protected boolean isHasMore = true;
    /**
     * Told the page now shown (the library's PictureSelectorActivity has no such listener).
     */
    public static OnUpdateItemPositionListener onUpdateItemPositionListener;

    /**
     * The listener field above calls this with the new index each time the pager selects a page.
     */
    public interface OnUpdateItemPositionListener {
        void onUpdateItemPosition(int position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_image_preview);
        // 初始化状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.picture_color_transparent)
                .navigationBarColor(R.color.picture_color_black)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init();

        // Only pageSize is read from this config, as the page length for each load request.
        config =PictureSelectionConfig.getInstance();
        mMainRLayout = findViewById(R.id.main_cl);
        mGestureView = findViewById(R.id.gesture_view);
        mViewPager = findViewById(R.id.view_pager);
        mPosition = getIntent().getIntExtra("position", 0);

        // Copies the shared list, so this screen's appends and the clear in onDestroy work on
        // separate lists.
        List<LocalMedia> data = new ArrayList<>(ImagesObservable.getInstance().getData());
        initViewPageAdapterData(data);
        loadData();
        // Each time the mapping is requested, this replaces every element with the current page's
        // photo view. The key is the current item's real path, which acts as the transition name.
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> elements) {
                ImageView sharedElement = mPagerAdapter.getPrimaryItem().findViewById(R.id.photo_view);
                elements.clear();
                elements.put(data.get(mViewPager.getCurrentItem()).getRealPath(), sharedElement);
            }
        });
    }

    private void initViewPageAdapterData(List<LocalMedia> data) {
        mPagerAdapter = new MyPicturePreviewPagerAdapter(this, data);
        mPagerAdapter.setOnImageClickListener(this);
        mViewPager.setAdapter(mPagerAdapter);
        // Runs after setAdapter, because before then the pager has no items to select.
        mViewPager.setCurrentItem(mPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (onUpdateItemPositionListener != null) {
                    onUpdateItemPositionListener.onUpdateItemPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mGestureView.setOnSwipeListener(this);
        // Returns false only on Android 8.0 (API 26) and true on every other level.
        mGestureView.setOnGestureListener(() -> {
            return Build.VERSION.SDK_INT != Build.VERSION_CODES.O;
        });
    }


    /**
     * Requests the next page. If the loader reports more data and the page has items, they are
     * appended and the pager refreshes. If the page is empty but more remain, the work moves on to
     * loadMoreData.
     */
    private void loadData() {
        long bucketId = getIntent().getLongExtra("bucket_id", -1);
        mPage++;
        LocalMediaPageLoader.getInstance(this).loadPageMediaData(bucketId, mPage, config.pageSize, (data, currentBucketId, isHasMore) -> {
            // The callback can arrive after the user has closed the screen, so it stops before
            // touching the adapter.
            if (isFinishing()) {
                return;
            }
            MyPicturePreviewActivity.this.isHasMore = isHasMore;
            if (!isHasMore) {
                return;
            }
            if (data.size() > 0 && mPagerAdapter != null) {
                mPagerAdapter.getData().addAll(data);
                mPagerAdapter.notifyDataSetChanged();
            } else {
                // 返回数量为0 并还有更多数据 则继续查询
                MyPicturePreviewActivity.this.loadMoreData();
            }
        });
    }

    /**
     * Repeats loadData's logic. Each empty page that still reports more data starts another
     * request one page further on (pages 2, 3, …), until a page has items or the loader says no
     * more remain.
     */
    private void loadMoreData() {
        long bucketId = getIntent().getLongExtra("bucket_id", -1);
        mPage++;
        LocalMediaPageLoader.getInstance(this).loadPageMediaData(bucketId, mPage, config.pageSize, (data, currentBucketId, isHasMore) -> {
            if (isFinishing()) {
                return;
            }
            MyPicturePreviewActivity.this.isHasMore = isHasMore;
            if (!isHasMore) {
                return;
            }
            if (data.size() > 0 && mPagerAdapter != null) {
                mPagerAdapter.getData().addAll(data);
                mPagerAdapter.notifyDataSetChanged();
            } else {
                // 返回数量为0 并还有更多数据 则继续查询
                MyPicturePreviewActivity.this.loadMoreData();
            }
        });
    }

    /**
     * Stores the current index as the "position" result with RESULT_OK before the reverse
     * transition starts, so the caller gets the page the user finished on.
     */
    @TargetApi(22)
    @Override
    public void supportFinishAfterTransition() {
        Intent startIntent = new Intent();
        startIntent.putExtra("position", mViewPager.getCurrentItem());
        setResult(Activity.RESULT_OK, startIntent);
        super.supportFinishAfterTransition();
    }

    /**
     * Back takes the same route as supportFinishAfterTransition: it sets the same result, then
     * calls the superclass transition finish directly.
     */
    @Override
    public void onBackPressed() {
        Intent startIntent = new Intent();
        startIntent.putExtra("position", mViewPager.getCurrentItem());
        setResult(Activity.RESULT_OK, startIntent);
        super.supportFinishAfterTransition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared list that onCreate copied from.
        ImagesObservable.getInstance().clearData();
    }

    @Override
    public void downSwipe() {
        supportFinishAfterTransition();
    }

    @Override
    public void overSwipe() {
    }

    /**
     * Maps drag distance to root opacity, clamped to 0.3–1. For example, v=100 gives 0.8, and
     * v=350 or more gives 0.3. A negative v would exceed 1, so it is clamped to 1.
     */
    @Override
    public void onSwiping(float v) {
        float alpha = 1 - v / 500f;
        if (alpha < 0.3) {
            alpha = 0.3f;
        }
        if (alpha > 1) {
            alpha = 1;
        }
        mMainRLayout.setAlpha(alpha);
    }

    @Override
    public void onImageClick(View v) {
        supportFinishAfterTransition();
    }
}
