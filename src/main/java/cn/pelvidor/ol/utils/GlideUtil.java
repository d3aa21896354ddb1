/*
 * Loads avatars and rounded images into ImageViews with Glide. The public display methods set the
 * default avatar directly for an empty path. Otherwise they pass the path to baseCircleImg or
 * baseRoundImg, which combine cropping with options that fall back to the same default image.
 */
package cn.pelvidor.ol.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.CornerTransform;

/**
 * 图片加载工具类
 */
public class GlideUtil {


    /**
     * 显示用户头像
     */
    public static void displayUserAvatar(String path, ImageView imageView) {
        // A null or empty path never starts a Glide request; the default avatar is set straight
        // away.
        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(R.mipmap.ic_default_avatar);
        } else {
            baseCircleImg(path, imageView, R.mipmap.ic_default_avatar);
        }
    }

    /**
     * 显示群组头像
     */
    public static void displayGroupAvatar(String path, ImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(R.mipmap.ic_default_avatar);
        } else {
            baseCircleImg(path, imageView, R.mipmap.ic_default_avatar);
        }
    }

    /**
     * 显示圆角图片
     */
    public static void displayRoundImg(String path, ImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(R.mipmap.ic_default_avatar);
        } else {
            // Corners use radius 10 through getRectOptions, with the default avatar for error and
            // fallback.
            baseRoundImg(path,imageView,10,R.mipmap.ic_default_avatar);
        }
    }


    /**
     * 显示圆形图片
     */
    private static void baseCircleImg(@NonNull Object obj, ImageView imageView, @DrawableRes int placeholderRes) {
        // Crops to a circle and crossfades the image in when it arrives; the default image shows
        // on error or for a null model.
        Glide.with(imageView.getContext())
                .load(obj)
                .centerCrop()
                .circleCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(getCircleOptions(placeholderRes))
                .into(imageView);
    }

    /**
     * 显示圆角图片
     */
    public static void baseRoundImg(@NonNull Object obj, ImageView imageView,int radius, @DrawableRes int placeholderRes) {
        Glide.with(imageView.getContext())
                .load(obj)
                .apply(getRectOptions(radius,placeholderRes))
                .into(imageView);
    }

    private static RequestOptions getCircleOptions(@DrawableRes int placeholderRes) {
        // error covers a failed load and fallback covers a null model, both using the placeholder
        // resource.
        return new RequestOptions()
                .error(placeholderRes)
                .fallback(placeholderRes)
                .circleCrop();
    }

    private static RequestOptions getRectOptions(int radius, @DrawableRes int placeholderRes) {
        // The corner transform is built with MainApplication.getInstance() rather than the view's
        // context, using the given radius.
        CornerTransform transformation = new CornerTransform(MainApplication.getInstance(), radius);
        return new RequestOptions().transform(transformation).error(placeholderRes).fallback(placeholderRes);
    }
}
