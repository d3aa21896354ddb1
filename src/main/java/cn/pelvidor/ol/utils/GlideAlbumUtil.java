/*
 * Supplies the picture selector's ImageEngine with Glide-based loading for previews, folder
 * covers, GIFs and grid thumbnails. The constructor is private, so callers get the single shared
 * instance from createGlideEngine. The two long-image preview overloads load a Bitmap and ask
 * MediaUtils.isLongImg whether it is a long image. They then show it either in the
 * SubsamplingScaleImageView or in the plain ImageView, hiding the other, and the callback overload
 * also reports loading start and end. Every request except the grid thumbnail and the plain
 * three-argument loadImage applies the options from getRound.
 */
package cn.pelvidor.ol.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import cn.pelvidor.ol.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.CornerTransform;

/**
 * 相册加载图片
 */

public class GlideAlbumUtil implements ImageEngine {

    @Override
    public void loadImage(@NonNull Context context,
                          @NonNull String url,
                          @NonNull ImageView imageView) {
        // Loads the URL straight into the view with Glide's defaults and no extra options.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context,
                          @NonNull String url,
                          @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView,
                          OnImageCompleteCallback callback) {
        // Loaded as a Bitmap so its width and height are available for choosing between the
        // long-image view and the normal view.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(getRound(imageView.getContext()))
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // Loading is reported when the request starts, and hidden again on failure
                        // and when a result is delivered.
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }

                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        // Hiding comes before the null check, so a null resource still ends the
                        // loading indicator.
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        if (resource != null) {
                            // Exactly one of the two views is made visible, decided by the
                            // bitmap's proportions.
                            boolean eqLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(eqLongImg ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImg ? View.GONE : View.VISIBLE);
                            if (eqLongImg) {
                                // Long images get quick-scale and zoom, a 100 ms double-tap zoom
                                // and centre-crop as the minimum scale type, so at their smallest
                                // scale they still cover the view.
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(2);
                                longImageView.setImage(
                                        ImageSource.bitmap(resource),
                                        new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }


    @Override
    public void loadImage(@NonNull Context context,
                          @NonNull String url,
                          @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView) {
        // Same long-image handling as the callback overload, but without loading notifications.
        // Load start and failure fall to ImageViewTarget's own handling.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(getRound(imageView.getContext()))
                .into(new ImageViewTarget<Bitmap>(imageView) {

                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        if (resource != null) {
                            boolean eqLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(eqLongImg ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImg ? View.GONE : View.VISIBLE);
                            if (eqLongImg) {
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(2);
                                longImageView.setImage(
                                        ImageSource.bitmap(resource),
                                        new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadFolderImage(@NonNull Context context,
                                @NonNull String url,
                                @NonNull ImageView imageView) {
        // Folder covers are requested at 180x180 and then halved by sizeMultiplier(0.5f), so the
        // decoded bitmap targets about 90x90 pixels. The placeholder shows while loading.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .apply(getRound(imageView.getContext()))
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // setResource is overridden to wrap the bitmap in a RoundedBitmapDrawable
                        // with an 8-pixel corner radius instead of setting the bitmap directly.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void loadAsGifImage(@NonNull Context context,
                               @NonNull String url,
                               @NonNull ImageView imageView) {
        // asGif decodes animated GIF data, so the view plays the animation rather than showing a
        // single frame.
        Glide.with(context)
                .asGif()
                .load(url)
                .apply(getRound(imageView.getContext()))
                .into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context,
                              @NonNull String url,
                              @NonNull ImageView imageView) {
        // Grid thumbnails use the view's context rather than the context argument. They cache both
        // the source and the transformed result on disk, skip the fade animation and show a gray
        // color while loading.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .centerCrop()
                .dontAnimate()
                .placeholder(R.color.gray2_color)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }


    /**
     * Returns fresh options that only centre-crop; each call builds a new RequestOptions.
     */
    public RequestOptions getRound(Context context) {
        CornerTransform transformation = new CornerTransform(context, 20f);
        RequestOptions options = new RequestOptions().centerCrop();
        return options;
    }

    private GlideAlbumUtil() {
    }

    private static GlideAlbumUtil instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both passed the outer check from creating two instances.
     */
    public static GlideAlbumUtil createGlideEngine() {
        if (instance == null) {
            synchronized (GlideAlbumUtil.class) {
                if (instance == null) {
                    instance = new GlideAlbumUtil();
                }
            }
        }
        return instance;
    }
}
