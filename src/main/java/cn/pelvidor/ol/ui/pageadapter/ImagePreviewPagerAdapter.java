/*
 * Supplies the pages of an image-preview ViewPager, one inflated page per entry in the URL list.
 * instantiateItem builds each page with a zoomable SubsamplingScaleImageView and a progress bar,
 * then hands the chosen source to showImg, which loads a bitmap through Glide and picks a display
 * mode from its height. When the entry flag is 2, ImagePreviewActivity's static
 * mCurrentOriginalImage is set and setSelf has not set true, the page prefers a file named by that
 * image's UUID in the download directory, fetching it first through loadBigImg if it is absent.
 * setPrimaryItem records the current page for getPrimaryItem, and taps on any image go to the
 * listener given to setOnImageClickListener.
 */
package cn.pelvidor.ol.ui.pageadapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.activity.ImagePreviewActivity;
import cn.pelvidor.ol.utils.LogUtil;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import java.io.File;
import java.util.ArrayList;

public class ImagePreviewPagerAdapter extends PagerAdapter {
    static String TAG = "ImagePagerAdapter";
    private Context mContext;
    /**
     * Only the value 2 is tested, in instantiateItem, where it enables the downloaded-original
     * path.
     */
    private int mEnterActivityFlag;
    private ArrayList<String> mImgUrlList;
    private OnImageClickListener mImageClickListener;
    private View mCurrentView;
    private LayoutInflater layoutInflater;
    /**
     * When true, the flag-2 path skips the downloaded original and loads the list URL.
     */
    private boolean isSelf;

    public ImagePreviewPagerAdapter(Context context, ArrayList<String> imgUrlList, int enterActivityFlag) {
        this.mContext = context;
        mEnterActivityFlag = enterActivityFlag;
        this.mImgUrlList = imgUrlList;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The object is always the View returned by instantiateItem, so the cast holds.
        mCurrentView = (View) object;
    }


    public View getPrimaryItem() {
        return mCurrentView;
    }

    @Override
    public int getCount() {
        return mImgUrlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page is its own key object because instantiateItem returns the inflated view
        // itself.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so the page is added to the container exactly once, at the
        // end of this method.
        View view = layoutInflater.inflate(R.layout.item_image_preview_pager, container, false);
        SubsamplingScaleImageView imageView = view.findViewById(R.id.preview_image_iv);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        imageView.setMaxScale(5.0f);
        imageView.setQuickScaleEnabled(true);
        imageView.setZoomEnabled(true);
        // Provisional setting; showImg sets the minimum scale type again once the bitmap's height
        // is known.
        imageView.setMinimumScaleType(3);
        String imgUrl = mImgUrlList.get(position);
        progressBar.setVisibility(View.VISIBLE);
        if (mEnterActivityFlag == 2) {
            if (ImagePreviewActivity.mCurrentOriginalImage != null && !isSelf) {
                // Must match the path built in loadBigImg, since the download is written there and
                // later looked up here.
                String path = TUIKitConstants.IMAGE_DOWNLOAD_DIR + ImagePreviewActivity.mCurrentOriginalImage.getUUID();
                File file = new File(path);
                if (file.exists()) {
                    imgUrl = file.getPath();
                    showImg(FileUtil.getUriFromPath(imgUrl), imageView, progressBar);
                } else {
                    // The tag keeps the list URL until the download finishes and onSuccess
                    // replaces it with the local path.
                    loadBigImg(imageView, progressBar);
                }
            } else {
                showImg(imgUrl, imageView, progressBar);
            }
        } else {
            showImg(imgUrl, imageView, progressBar);
        }
        // The tag carries the source actually used (URL or local path), so click handlers can read
        // it from the view.
        imageView.setTag(imgUrl);
        imageView.setOnClickListener(clickListener);
        container.addView(view);
        return view;
    }

    public void showImg(Object obj, SubsamplingScaleImageView imageView, ProgressBar progressBar) {
        LogUtil.i(TAG, "图片URL-->" + obj);
        // A CustomTarget is used because SubsamplingScaleImageView takes an ImageSource rather
        // than being a Glide image target.
        Glide.with(mContext).asBitmap().load(obj).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Integer division: with a 2000 px screen, a 6500 px bitmap gives 3 and takes the
                // tall-image branch, while 5999 px gives 2 and takes the normal branch.
                if (resource.getHeight() >= ScreenUtils.getScreenHeight() && (resource.getHeight() / ScreenUtils.getScreenHeight()) >= 3) {
                    imageView.setMinimumScaleType(2);
                    // Tall images start from a fixed state of scale 0.5 centred on point (0,0),
                    // with a different minimum scale type.
                    imageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0.5f, new PointF(0, 0), 0));
                } else {
                    imageView.setMinimumScaleType(3);
                    imageView.setImage(ImageSource.bitmap(resource));
                    imageView.setDoubleTapZoomStyle(3);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Also hides the spinner when Glide clears the target, so a cleared page does not
                // keep spinning.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void loadBigImg(SubsamplingScaleImageView imageView, ProgressBar progressBar) {
        String path = TUIKitConstants.IMAGE_DOWNLOAD_DIR + ImagePreviewActivity.mCurrentOriginalImage.getUUID();
        File file = new File(path);
        // Re-checks the file so an existing download is never fetched again.
        if (!file.exists()) {
            ImagePreviewActivity.mCurrentOriginalImage.downloadImage(path, new V2TIMDownloadCallback() {
                @Override
                public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {

                }

                @Override
                public void onSuccess() {
                    // The image is shown only when the context is an Activity that is not
                    // finishing; otherwise the callback does nothing.
                    if (mContext instanceof Activity) {
                        if (((Activity) mContext).isFinishing()) {
                            return;
                        }
                        // Updates the tag before loading so clicks see the local file rather than
                        // the original URL.
                        imageView.setTag(file.getPath());
                        showImg(FileUtil.getUriFromPath(file.getPath()), imageView, progressBar);
                    }
                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        }
    }

    public interface OnImageClickListener {
        void onImageClick(View v);
    }

    public interface OnImageLongClickListener {
        void onImageLongClick(View v, String imgUrl);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.mImageClickListener = listener;
    }

    /**
     * Reads mImageClickListener at click time, so a listener set after pages were created still
     * receives taps.
     */
    private View.OnClickListener clickListener = view -> {
        if (mImageClickListener != null) {
            mImageClickListener.onImageClick(view);
        }
    };
}
