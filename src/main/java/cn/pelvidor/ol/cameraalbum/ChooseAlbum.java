/*
 * Opens the PictureSelector gallery or camera with a shared configuration and hands the picked
 * LocalMedia to the caller's listener. The three gallery entry points differ only in media type,
 * selection cap, preselected list and compression, and all delegate to chooseBaseAlbum.
 * chooseCamera builds its own camera request with the same Glide image engine and bottom slide
 * window animation. The gallery's colors, sizes and icons come from getSelectorUiStyle, which also
 * needs the application instance for its dp-based title bar height.
 */
package cn.pelvidor.ol.cameraalbum;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;

import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.R;
import cn.pelvidor.ol.utils.GlideAlbumUtil;
import cn.pelvidor.ol.utils.HyUtil;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.util.List;

/**
 * 截取相册资源
 *
 */

public class ChooseAlbum {
    /**
     * 发布动态相册
     * 1.显示照片 2.显示视频 3.可多选择 4.单选不裁剪
     *
     * @param activity 基类
     */
    public static void chooseAlbum(Activity activity, int maxSelectNum, List<LocalMedia> list, OnResultCallbackListener<LocalMedia> listener) {
        // All media types, the caller's cap, the caller's list as preselection so earlier picks
        // stay ticked, and compression on.
        chooseBaseAlbum(activity, PictureMimeType.ofAll(), maxSelectNum, list, true, listener);
    }


    /**
     * 发布聊天相册
     * 1.显示照片 2.可多选择 3.单选不裁剪 4.不压缩
     *
     * @param activity 基类
     */
    public static void chooseChatAlbum(Activity activity, OnResultCallbackListener<LocalMedia> listener) {
        // Fixed cap of 8, no preselection, and compression off so the original files are returned.
        chooseBaseAlbum(activity, PictureMimeType.ofAll(), 8, null, false, listener);
    }

    /**
     * 发布通知
     * 1.只显示照片 2.可多选择 3.单选不裁剪
     *
     * @param activity 基类
     */
    public static void chooseInformAlbum(Activity activity, List<LocalMedia> list, OnResultCallbackListener<LocalMedia> listener) {
        // Images only, at most 3, compressed, with the caller's list as preselection.
        chooseBaseAlbum(activity, PictureMimeType.ofImage(), 3, list, true, listener);
    }

    /**
     * 基础模板
     *
     * @param activity 基类
     */
    public static void chooseBaseAlbum(Activity activity, int PictureMimeType, int maxSelectNum, List<LocalMedia> list, boolean isCompress, OnResultCallbackListener<LocalMedia> listener) {
        // The int parameter named PictureMimeType obscures the library class inside this method,
        // so openGallery receives the caller's argument. With mixing disabled, a video pick is
        // capped at one by maxVideoSelectNum while images follow maxSelectNum. A new UUID-based
        // camera file name is generated on every call.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType)//  -全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideAlbumUtil.createGlideEngine())
                .setPictureUIStyle(getSelectorUiStyle())
                .isPageStrategy(false)// 是否开启分页模式
                .isWithVideoImage(false)// 图片和视频是否可以同选
                .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                .maxSelectNum(maxSelectNum)// 图片/视频-最大选择数量
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .minVideoSelectNum(1)
                .imageSpanCount(4)// 设置列表每行个数
                .isReturnEmpty(false)// 当未选择图片时，直接点击按钮，是否在下方提示
                .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频有旋转角度则对换宽高
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向，不设置默认使用系统
                .selectionMode(2)// 多选
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true)// 是否可预览视频
                .isEnablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(false) //是否裁剪
                .isCompress(isCompress)// 是否压缩
                .synOrAsy(false)//同步true或异步false 压缩
                .isGif(false)// 是否显示gif图片
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(1000)// 小于多少kb的图片不压缩
                .cameraFileName(HyUtil.getUUID() + ".jpg")
                .selectionData(list)// 是否传入已选图片
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.anim_activity_bottom_in, R.anim.anim_activity_bottom_out))
                .forResult(listener);// 结果回调
    }

    /**
     * 调用拍照功能
     *
     * @param activity 基类
     */
    public static void chooseCamera(Activity activity, OnResultCallbackListener<LocalMedia> listener) {
        // Uses the custom camera and always compresses; no UI style, selection limits or
        // preselection are set here, so those stay at the library's settings.
        PictureSelector.create(activity).openCamera(PictureMimeType.ofAll())
                .imageEngine(GlideAlbumUtil.createGlideEngine())
                .isUseCustomCamera(true)// 是否使用自定义相机
                .isCompress(true)// 是否压缩
                .synOrAsy(false)//同步true或异步false 压缩
                .isGif(false)// 是否显示gif图片
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(1000)// 小于多少kb的图片不压缩
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.anim_activity_bottom_in, R.anim.anim_activity_bottom_out))
                .forResult(listener);// 结果回调
    }


    /**
     * 相册-主题设置
     */
    public static PictureSelectorUIStyle getSelectorUiStyle() {
        // A fresh style object per call, so settings made here never carry over between openings.
        PictureSelectorUIStyle selectorUiStyle = new PictureSelectorUIStyle();
        selectorUiStyle.picture_statusBarChangeTextColor = true;//true则所有手机状态栏黑色字体 false则所有手机状态栏白色字体
        selectorUiStyle.picture_switchSelectNumberStyle = true;// 图片选中时是否切换为数字勾选样式
        selectorUiStyle.picture_statusBarBackgroundColor = Color.parseColor("#FFFFFF");//相册状态栏背景色
        selectorUiStyle.picture_container_backgroundColor = Color.parseColor("#FFFFFF");//相册列表背景色
        selectorUiStyle.picture_navBarColor = Color.parseColor("#FFFFFF");//相册列表底部导航栏背景色

        //相册列表 勾选图标样式
        selectorUiStyle.picture_check_style = R.drawable.picture_checkbox_num_selector;

        //相册返回箭头
        selectorUiStyle.picture_top_leftBack = R.drawable.ic_back_close;

        //标题栏字体颜色
        selectorUiStyle.picture_top_titleRightTextColor = new int[]{Color.parseColor("#9318E5"), Color.parseColor("#9318E5")};
        selectorUiStyle.picture_top_titleRightTextSize = 14;
        selectorUiStyle.picture_top_titleTextSize = 18;
        //标题栏箭头
        selectorUiStyle.picture_top_titleArrowUpDrawable = 0;
        selectorUiStyle.picture_top_titleArrowDownDrawable = 0;
        //标题字体颜色
        selectorUiStyle.picture_top_titleTextColor = Color.parseColor("#333333");
        //标题栏背景色
        selectorUiStyle.picture_top_titleBarBackgroundColor = Color.parseColor("#FFFFFF");

        //相册 文件夹列表 字体大小
        selectorUiStyle.picture_album_textSize = 16;
        //相册 文件夹列表 背景色值
        selectorUiStyle.picture_album_backgroundStyle = R.drawable.picture_item_select_bg;
        //相册 文件夹列表 字体色值
        selectorUiStyle.picture_album_textColor = Color.parseColor("#4d4d4d");

        //相册 文件夹列表 勾选图标样式
        selectorUiStyle.picture_album_checkDotStyle = R.drawable.picture_orange_oval;

        //开启底部栏预览功能 预览文字字体
        selectorUiStyle.picture_bottom_previewTextSize = 14;
        //开启底部栏预览功能 预览文字字体变色
        selectorUiStyle.picture_bottom_previewTextColor = new int[]{Color.parseColor("#9b9b9b"), Color.parseColor("#FA632D")};
        //开启底部栏预览功能 预览之后红点圆圈大小
        selectorUiStyle.picture_bottom_completeRedDotTextSize = 12;

        //右下角完成按钮字体大小
        selectorUiStyle.picture_bottom_completeTextSize = 14;
        //右下角完成按钮字体色值
        selectorUiStyle.picture_bottom_completeRedDotTextColor = Color.parseColor("#FFFFFF");

        //右下角完成按钮背景样式
        selectorUiStyle.picture_bottom_completeRedDotBackground = R.drawable.picture_num_oval;
        //右下角完成按钮字体变色
        selectorUiStyle.picture_bottom_completeTextColor = new int[]{Color.parseColor("#9b9b9b"), Color.parseColor("#FA632D")};
        //相册底部背景色
        selectorUiStyle.picture_bottom_barBackgroundColor = Color.parseColor("#393a3e");
        // Background of the camera tile in the grid, with white text set just below.
        selectorUiStyle.picture_adapter_item_camera_backgroundColor = Color.parseColor("#999999");
        //相册列表背景色-拍照字体和颜色
        selectorUiStyle.picture_adapter_item_camera_textColor = Color.parseColor("#FFFFFF");
        selectorUiStyle.picture_adapter_item_camera_textSize = 14;
        //相册列表背景色-拍照字体-手机图标
        selectorUiStyle.picture_adapter_item_camera_textTopDrawable = R.drawable.picture_icon_camera;
        //相册列表背景色-视频(文字)
        selectorUiStyle.picture_adapter_item_textSize = 12;
        selectorUiStyle.picture_adapter_item_textColor = Color.parseColor("#FFFFFF");
        //相册列表背景色-视频(播放图标)
        selectorUiStyle.picture_adapter_item_video_textLeftDrawable = R.drawable.ic_carema_video;
        //相册列表背景色-音频(显示图标)
        selectorUiStyle.picture_adapter_item_audio_textLeftDrawable = R.drawable.picture_icon_audio;

        //相册列表底部原图字体大小
        selectorUiStyle.picture_bottom_originalPictureTextSize = 14;
        //相册列表底部原图按钮样式
        selectorUiStyle.picture_bottom_originalPictureCheckStyle = R.drawable.picture_original_wechat_checkbox;
        //相册列表底部原图按钮字体色值
        selectorUiStyle.picture_bottom_originalPictureTextColor = Color.parseColor("#FFFFFF");

        // When no application instance is available, the title bar height and the right-hand
        // default text stay unset.
        MainApplication context = MainApplication.getInstance();
        if (context != null) {
            //相册标题栏高度
            selectorUiStyle.picture_top_titleBarHeight = ScreenUtils.dip2px(context, 44);
            selectorUiStyle.picture_top_titleRightDefaultText = R.string.picture_album_done; // "完成" (the library takes a string resource here)
        }
        return selectorUiStyle;
    }
}
