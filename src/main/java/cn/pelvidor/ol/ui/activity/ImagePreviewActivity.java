/*
 * Shows a swipeable, full-screen gallery of image URLs passed in the launching Intent and closes
 * it with a drag, a tap or back, using a shared-element return transition. DragCloseHelper sees
 * every touch first; closeListener.intercept decides whether a drag may close the screen, and the
 * page-change listener resets the per-page state that intercept caches. A long press opens a save
 * menu, and saveImage writes the current page's image to the picture directory by HTTP download,
 * local file copy or the IM SDK's image download, depending on the enter flag. On finishing,
 * setIntent reports the shown index as the activity result.
 */
package cn.pelvidor.ol.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.BottomDialog;
import cn.pelvidor.ol.entities.BottomDialogEntity;
import cn.pelvidor.ol.http.HttpHelper;
import cn.pelvidor.ol.http.callback.DownloadFileCallback;
import cn.pelvidor.ol.manager.DragCloseHelper;
import cn.pelvidor.ol.permission.PermissionCallback;
import cn.pelvidor.ol.ui.pageadapter.ImagePreviewPagerAdapter;
import cn.pelvidor.ol.utils.IntentUtil;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.utils.file.FileDirUtil;
import cn.pelvidor.ol.utils.file.FileUtil;
import cn.pelvidor.ol.widget.ImageViewPager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.permissionx.guolindev.PermissionX;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.qcloud.tim.uikit.utils.VibrateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImagePreviewActivity extends AppCompatActivity implements ImagePreviewPagerAdapter.OnImageClickListener {
    static String TAG = ImagePreviewActivity.class.getSimpleName();

    private ArrayList<String> mImgUrlList;
    private int mPosition;
    /**
     * Set from the "needDownloadImg" extra; when false, a long press shows no save menu.
     */
    private boolean isNeedDownloadImg;//是否支持保存图片到本地
    private boolean isSelf;//是否是自己发送的消息
    /**
     * Read from the "enterActivityFlag" extra, default 1; the value 2 starts the pager at index 0
     * and sends saving through the local-copy or IM-SDK branch.
     */
    private int mEnterActivityFlag;//进入此activity标志

    private ImageViewPager mViewPager;
    private ConstraintLayout mMainCLayout;

    private SubsamplingScaleImageView mScaleIV;
    private DragCloseHelper mDragHelper;
    /**
     * Center y of the current scale view, captured on the first intercept check of a page; 0 means
     * not yet captured.
     */
    private float mTopY = 0;

    private ImagePreviewPagerAdapter mPagerAdapter;
    /**
     * URL or path of the page shown now, kept in step with the pager; saveImage reads it.
     */
    String mDownloadImgUrl;
    /**
     * Static slot read by saveImage and chatImgDownload; onDestroy clears it so it does not
     * outlive this screen.
     */
    public static V2TIMImageElem.V2TIMImage mCurrentOriginalImage;

    /**
     * Sets no "enterActivityFlag" or "self_message" extra, so onCreate falls back to flag 1 and
     * not-self.
     */
    public static void startActivity(Activity activity, int position, ArrayList<String> urlList, boolean isNeedDownloadImg) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("position", position);
        intent.putExtra("imgUrlList", urlList);
        intent.putExtra("needDownloadImg", isNeedDownloadImg);
        activity.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_color)
                .navigationBarColor(R.color.black_color)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init();

        mImgUrlList = getIntent().getStringArrayListExtra("imgUrlList");
        mPosition = getIntent().getIntExtra("position", 0);
        isNeedDownloadImg = getIntent().getBooleanExtra("needDownloadImg", false);
        isSelf = getIntent().getBooleanExtra("self_message", false);
        mEnterActivityFlag = getIntent().getIntExtra("enterActivityFlag", 1);
        mMainCLayout = findViewById(R.id.main_cl);
        mViewPager = findViewById(R.id.view_pager);

        initPagerAdapter();
        initDragClose();

        // On the return transition, rebinds the transition name to the current page's photo view,
        // so the exit animation targets the image now shown and not the one first opened.
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                ImageView view = mPagerAdapter.getPrimaryItem().findViewById(R.id.photo_view);// 当前显示的图片
                sharedElements.clear();
                sharedElements.put(mImgUrlList.get(mViewPager.getCurrentItem()), view); // 返回当前页面的数据
            }
        });
    }

    private void initPagerAdapter() {
        mPagerAdapter = new ImagePreviewPagerAdapter(this, mImgUrlList, mEnterActivityFlag);
        mPagerAdapter.setSelf(isSelf);
        mPagerAdapter.setOnImageClickListener(this);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A new page has its own scale view, so the cached view and captured y are dropped
                // and intercept looks them up again.
                mScaleIV = null;
                mTopY = 0;
                mDownloadImgUrl = mImgUrlList.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter is set before setCurrentItem so the index is valid, and mDownloadImgUrl is
        // assigned directly here rather than left to onPageSelected.
        if (mEnterActivityFlag == 2) {
            mViewPager.setCurrentItem(0);
            mDownloadImgUrl = mImgUrlList.get(0);
        } else {
            mViewPager.setCurrentItem(mPosition);
            mDownloadImgUrl = mImgUrlList.get(mPosition);
        }
    }

    private void initDragClose() {
        mDragHelper = new DragCloseHelper(this);
        mDragHelper.setShareElementMode(true);
        mDragHelper.setDragCloseViews(mMainCLayout, mViewPager);// 设置可以拽关闭的view
        mDragHelper.setDragCloseListener(closeListener);// 拖拽关闭监听器
        mDragHelper.setClickListener(clickListener);// 点击/长按监听器
    }

    /**
     * Only long presses act here; taps reach the pager's adapter, whose image click finishes the
     * screen.
     */
    private DragCloseHelper.ClickListener clickListener = (view, isLongPress) -> {
        if (isLongPress) {
            if (!isNeedDownloadImg) return;
            VibrateUtil.vibrate50();
            List<BottomDialogEntity> list = new ArrayList<>();
            list.add(new BottomDialogEntity("保存"));
            new BottomDialog(this)
                    .setDataList(list)
                    .setOnItemClickListener((dialog, position) -> {
                        switch (position) {
                            case 0:
                                if (TextUtils.isEmpty(mDownloadImgUrl)) return;
                                saveImage();
                                break;
                        }
                    })
                    .display();
        }
    };

    private DragCloseHelper.DragCloseListener closeListener = new DragCloseHelper.DragCloseListener() {
        // Returning true blocks drag-to-close. If the page has no scale view yet, or its center is
        // still null, the drag is always blocked.
        @Override public boolean intercept() {// 返回是否拦截：放大的图片在使用手势操控的时候是不会拽关闭View
            if (mScaleIV == null) {
                mScaleIV = mPagerAdapter.getPrimaryItem().findViewById(R.id.preview_image_iv);
            }
            if (mScaleIV == null || mScaleIV.getCenter() == null) {
                return true;
            }
            if (mTopY == 0)
                mTopY = mScaleIV.getCenter().y;

            float scale = mScaleIV.getScale();
            // For an image taller than the screen, any vertical pan moves its center away from
            // mTopY, so the drag is blocked once the image has scrolled. For other images the drag
            // is blocked only when zoomed: scale 1.0 with min scale 1.0 allows closing, while 2.0
            // blocks it.
            if (mScaleIV.getSHeight() > ScreenUtils.getScreenHeight()) { //超长图
                return mTopY != mScaleIV.getCenter().y;
            } else {//拖拽中如果发现图片处于放大状态（已经放大到大于最小尺寸），那么表明查看图片的同时缩放了图片，此时需要拦截事件，不让进行拽关闭的操作
                return scale != mScaleIV.getMinScale();
            }
        }

        @Override public void dragStart() {
            LogUtil.i("TAG", "dragStart");
        }

        @Override public void dragging(float percent) {
            LogUtil.i("TAG", "dragging ==" + percent);
        }

        @Override public void dragCancel() {
            LogUtil.i("TAG", "dragCancel ==");
        }

        @Override public void dragClose(boolean viaFling) {
            LogUtil.i("TAG", "dragClose ==" + viaFling);
            finish();
        }
    };

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        // The drag helper sees each event first; an event it consumes never reaches the pager or
        // its views.
        if (mDragHelper.handleEvent(ev))
            return true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    @TargetApi(22)
    public void supportFinishAfterTransition() {
        // The result must be set before the transition starts finishing the activity.
        setIntent();
        super.supportFinishAfterTransition();
    }

    @Override public void onBackPressed() {
        setIntent();
        // Calls the superclass version directly, so setIntent runs only once.
        super.supportFinishAfterTransition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCurrentOriginalImage = null;
    }

    /**
     * Puts the shown index in the "position" result extra. With exactly one URL and a start
     * position above 0, the start position is reported instead: one URL with mPosition 3 gives
     * position 3, not the pager's 0.
     */
    public void setIntent() {
        Intent intent = new Intent();
        if (ObjectUtils.isNotEmpty(mImgUrlList) && mImgUrlList.size() == 1 && mPosition > 0) {
            mViewPager.setCurrentItem(mPosition);
            intent.putExtra("position", mPosition);
        } else {
            intent.putExtra("position", mViewPager.getCurrentItem());
        }
        setResult(RESULT_OK, intent);
    }

    @Override public void onImageClick(View view) {
        supportFinishAfterTransition();
    }

    final void saveImage() {
        PermissionX.init(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {
                    @Override public void onSuccess() {
                        String fileName = FileUtil.getFileName(mDownloadImgUrl);
                        // A name without an extension gets ".jpg", so "abc123" becomes
                        // "abc123.jpg"; the file goes straight into the picture directory.
                        if (!fileName.contains(".")) fileName = fileName + ".jpg";
                        String url = FileDirUtil.getPictureDir() + fileName;
                        String file = FileUtil.create(url);
                        // A null result from FileUtil.create means no target file, so nothing is
                        // downloaded or copied.
                        if (file == null) {
                            ToastUtil.show("文件创建失败");
                            return;
                        }
                        if (mEnterActivityFlag == 2) {
                            // With flag 2, another user's image is fetched through the IM SDK when
                            // there is no original image or its UUID has no dot; otherwise
                            // mDownloadImgUrl is copied as a local file path.
                            if (!isSelf && (mCurrentOriginalImage == null || !mCurrentOriginalImage.getUUID().contains("."))) {
                                chatImgDownload(url);
                            } else {
                                FileUtils.copy(mDownloadImgUrl, url);
                                IntentUtil.updateAlbum(ImagePreviewActivity.this, new File(url));
                                ToastUtil.show("保存成功 " + url);
                            }
                        } else {
                            imgDownload(url);
                        }
                    }
                });
    }

    /**
     * The callback is given the destination path; on success the album is refreshed so the gallery
     * lists the new file.
     */
    public void imgDownload(String url) {
        HttpHelper.getInstance().downloadFile(mDownloadImgUrl, new DownloadFileCallback(url) {
            @Override protected void onProgress(int progress) {
                LogUtil.e(TAG, "下载进度-->" + progress);
            }

            @Override protected void onSuccess(String data) {
                ToastUtil.show("保存成功 " + url);
                IntentUtil.updateAlbum(ImagePreviewActivity.this, new File(url));
            }

            @Override protected void onFailure(int statusCode, String error) {
                ToastUtil.show("保存失败");
            }
        });
    }

    /**
     * Without an original image this returns without any toast, and download errors are only
     * logged, so the user sees no message on failure.
     */
    private void chatImgDownload(String url) {
        if (mCurrentOriginalImage == null) return;
        mCurrentOriginalImage.downloadImage(url, new V2TIMDownloadCallback() {
            @Override public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {
                LogUtil.i("downloadImage progress current:", v2ProgressInfo.getCurrentSize() + ", total:" + v2ProgressInfo.getTotalSize());
            }

            @Override public void onError(int code, String desc) {
                LogUtil.e("MessageListAdapter img getImage", code + ":" + desc);
            }

            @Override public void onSuccess() {
                ToastUtil.show("保存成功 " + url);
                IntentUtil.updateAlbum(ImagePreviewActivity.this, new File(url));
            }
        });
    }
}
