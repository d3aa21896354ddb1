/*
 * Plays a video from a network URL or a local path with the standard media controller. When the
 * caller asks for it, a long press offers a one-item bottom sheet to save the video. Saving asks
 * for storage permission and creates the target file in the video directory. It then downloads
 * http sources or copies local ones, and notifies the album and shows the path on success.
 */
package cn.pelvidor.ol.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.BottomDialog;
import cn.pelvidor.ol.entities.BottomDialogEntity;
import cn.pelvidor.ol.http.HttpHelper;
import cn.pelvidor.ol.http.callback.DownloadFileCallback;
import cn.pelvidor.ol.permission.PermissionCallback;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.utils.IntentUtil;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.utils.file.FileDirUtil;
import cn.pelvidor.ol.utils.file.FileUtil;

import com.blankj.utilcode.util.FileUtils;
import com.permissionx.guolindev.PermissionX;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频预览，可长按保存到本地 Movies 目录
 */
public class VideoPreviewActivity extends BaseActivity {
    @BindView(R.id.video_preview_vv)
    VideoView mVideoView;

    /**
     * Kept from initView so saveVideo can decide between download and copy and can derive the file
     * name.
     */
    private String mUrl;

    /**
     * @param url            网络地址或本地路径
     * @param isNeedDownload 是否支持长按保存视频到本地
     */
    public static void startActivity(Activity activity, String url, boolean isNeedDownload) {
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("needDownload", isNeedDownload);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_preview;
    }

    @Override
    public String pageName() {
        return "";
    }

    @Override
    protected void initView() {
        mUrl = getIntent().getStringExtra("url");
        mVideoView.setMediaController(new MediaController(this));
        // Uri.parse accepts both an http URL and a plain local path, so one call covers both
        // sources.
        mVideoView.setVideoURI(Uri.parse(mUrl));
        mVideoView.start();
        // Without the extra, the default false leaves no long-press listener, so saving is
        // unavailable.
        if (getIntent().getBooleanExtra("needDownload", false)) {
            mVideoView.setOnLongClickListener(v -> {
                List<BottomDialogEntity> list = new ArrayList<>();
                list.add(new BottomDialogEntity("保存"));
                new BottomDialog(this)
                        .setDataList(list)
                        .setOnItemClickListener((dialog, position) -> {
                            if (position == 0) saveVideo(); // 保存; the sheet's own 取消 row follows it
                        })
                        .display();
                // Returning true consumes the long press, so no click handling follows it.
                return true;
            });
        }
    }

    private void saveVideo() {
        PermissionX.init(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {
                    @Override
                    public void onSuccess() {
                        String localPath = Uri.parse(mUrl).getPath();
                        String path = FileDirUtil.getVideoDir() + FileUtil.getFileName(localPath);
                        // A null result means the target file could not be created, so nothing is
                        // downloaded or copied.
                        if (FileUtil.create(path) == null) {
                            ToastUtil.show("文件创建失败");
                            return;
                        }
                        // 网络视频下载，本地视频直接复制
                        if (mUrl.startsWith("http")) {
                            // startsWith("http") also matches https URLs; the callback is given
                            // the target path to write into.
                            HttpHelper.getInstance().downloadFile(mUrl, new DownloadFileCallback(path) {
                                @Override
                                protected void onSuccess(String data) {
                                    saveSuccess(path);
                                }

                                @Override
                                protected void onFailure(int code, String message) {
                                    ToastUtil.show("保存失败");
                                }
                            });
                        } else if (FileUtils.copy(localPath, path)) {
                            saveSuccess(path);
                        } else {
                            ToastUtil.show("保存失败");
                        }
                    }
                });
    }

    private void saveSuccess(String path) {
        // The album is told about the new file before the toast shows its full path.
        IntentUtil.updateAlbum(this, new File(path));
        ToastUtil.show("保存成功 " + path);
    }

    @Override
    protected void onDestroy() {
        // Stops playback before the superclass tears the activity down, so the player is released.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
