/*
 * Shows a list of LocalMedia items as pages in a ViewPager, one inflated view per item. Each page
 * loads the item's path through the shared image engine into a PhotoView. For video items, a play
 * button opens PictureVideoPlayActivity with that path. Taps on any image go through one shared
 * listener to the optional OnImageClickListener. The pager's current page view is kept in
 * mCurrentView.
 */
package com.luck.picture.lib2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.luck.picture.lib2.MyPicturePreviewActivity;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib2.R;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class MyPicturePreviewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private OnImageClickListener mImageClickListener;
    /**
     * Page view most recently passed to setPrimaryItem; it stays null until the pager first calls
     * it.
     */
    private View mCurrentView;
    private List<LocalMedia> mImgUrlList;

    public interface OnImageClickListener {
        void onImageClick(View v);
    }

    /**
     * 设置点击图片事件
     * @param clickListener
     */
    public void setOnImageClickListener(OnImageClickListener clickListener) {
        this.mImageClickListener = clickListener;
    }

    public MyPicturePreviewPagerAdapter(Context context, List<LocalMedia> list) {
        mContext = context;
        mImgUrlList = list;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pager passes back the object that instantiateItem returned, which is the page's root
        // view, so this cast holds.
        mCurrentView = (View) object;
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }

    public List<LocalMedia> getData() {
        // When the list is null, each call returns a new empty list, so anything added to it is
        // not kept.
        return mImgUrlList == null ? new ArrayList<>() : mImgUrlList;
    }

    @Override
    public int getCount() {
        return mImgUrlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own root view, because instantiateItem returns the view it
        // adds.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is not cached here, so a page that comes back is inflated again by
        // instantiateItem.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = layoutInflater.inflate(R.layout.picture_my_preview_pager_dapter, container, false);
        PhotoView imageView = inflate.findViewById(R.id.photo_view);
        ImageView playImageView = inflate.findViewById(R.id.play_iv);
        LocalMedia localMedia = mImgUrlList.get(position);
        final String url = localMedia.getPath();
        // Both images and videos load their path through the shared image engine into the
        // PhotoView.
        PictureSelectionConfig.imageEngine.loadImage(mContext, url, imageView);
        imageView.setOnClickListener(clickListener);

        if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {
            imageView.setVisibility(View.VISIBLE);
            playImageView.setVisibility(View.VISIBLE);
            // The handler casts the context to MyPicturePreviewActivity, so the adapter must be
            // built with that activity.
            playImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MyPicturePreviewActivity) mContext).startActivity(new Intent(mContext, PictureVideoPlayActivity.class).putExtra(PictureConfig.EXTRA_VIDEO_PATH, url).putExtra(PictureConfig.EXTRA_PREVIEW_VIDEO, true));
                }
            });
        } else {
            imageView.setVisibility(View.VISIBLE);
            playImageView.setVisibility(View.GONE);
        }
        // The pager expects instantiateItem itself to attach the page to the container.
        container.addView(inflate);
        return inflate;
    }

    /**
     * Every page shares this listener. It reads mImageClickListener at click time, so a listener
     * set after pages exist still receives taps.
     */
    private View.OnClickListener clickListener = v -> {
        if (mImageClickListener != null) {
            mImageClickListener.onImageClick(v);
        }
    };
}
