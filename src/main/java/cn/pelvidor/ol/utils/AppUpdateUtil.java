/*
 * Checks the server for a newer app version, prompts the user and downloads the package behind a
 * progress dialog. checkAppUpdate fetches an AppUpdateEntity through CommonLoader. When
 * HyUtil.isUpdateApp accepts its version, updateDialog shows a hint dialog whose confirm button
 * asks for read/write permission and then calls downloadApp. downloadApp creates the target file
 * inside the download directory, downloads through HttpHelper and, on success, hands the stored
 * mInstallPath to IntentUtil.checkUnknownButtonOpen. The static isUpdate flag is shared by all
 * three steps and makes a second check return while one is still under way.
 */
package cn.pelvidor.ol.utils;

import androidx.fragment.app.FragmentActivity;

import cn.pelvidor.ol.dialog.AppUpdateProgressDialog;
import cn.pelvidor.ol.dialog.BaseDialog;
import cn.pelvidor.ol.dialog.HintDialog;
import cn.pelvidor.ol.entities.AppUpdateEntity;
import cn.pelvidor.ol.http.HttpHelper;
import cn.pelvidor.ol.http.callback.DownloadFileCallback;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.CommonLoader;
import cn.pelvidor.ol.permission.PermissionCallback;
import cn.pelvidor.ol.permission.PermissionHelper;
import cn.pelvidor.ol.utils.file.FileDirUtil;
import cn.pelvidor.ol.utils.file.FileUtil;

import java.io.File;
import java.io.IOException;

public class AppUpdateUtil {

    static String TAG = "AppUpdateUtil";

    /**
     * Target path of the package being downloaded; written before the request starts and read
     * again in the success callback.
     */
    public static String mInstallPath;
    /**
     * Set when a check starts; cleared when no newer version is found, when the request fails,
     * when the directory or file can't be created, and when the download succeeds or fails.
     */
    private static boolean isUpdate = false;

    /**
     * 检查App更新
     */
    public static void checkAppUpdate(final FragmentActivity activity) {
        // A check already under way makes later calls return at once, so repeated triggers don't
        // stack update dialogs.
        if (isUpdate) {
            return;
        }
        isUpdate = true;
        CommonLoader loader = new CommonLoader();
        loader.appUpdate().subscribe(new ResultObserver<AppUpdateEntity>() {
            @Override
            public void onSuccess(final AppUpdateEntity results) {
                if (HyUtil.isUpdateApp(results.getVersion())) {
                    updateDialog(activity, results);
                } else {
                    isUpdate = false;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.e(TAG, msg);
                isUpdate = false;
            }
        });
    }

    /**
     * 更新对话框
     */
    private static void updateDialog(final FragmentActivity activity, final AppUpdateEntity results) {
        final BaseDialog hintDialog = new HintDialog(activity);
        hintDialog.setContent(results.getContent());
        hintDialog.setTitle(results.getTitle());
        hintDialog.setConfirmText(results.getUpdateItemTitle());
        hintDialog.setCancelText("稍后再说");
        // The download waits for the read/write permission grant, and the prompt is dismissed only
        // after the download has been started.
        hintDialog.setConfirmListener(dialog ->
                PermissionHelper.readWritePermission(activity, new PermissionCallback() {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        downloadApp(activity, results.getUrl());
                        hintDialog.dismiss();
                    }
                }));
        // A getForceUpdate() value of 0 hides the cancel button and forbids dismissing, leaving
        // confirm as the only way out of the dialog.
        if (results.getForceUpdate() == 0) {
            hintDialog.isHideCancel(true);
            hintDialog.setForbidDismiss(true);
        }
        hintDialog.display();
    }

    /**
     * 下载App
     */
    public static void downloadApp(final FragmentActivity activity, final String url) {
        String downloadDir = FileDirUtil.getDownloadDir();
        if (FileUtil.createDir(downloadDir)) {
            final String fileName = downloadDir + FileUtil.getFileName(url);
            // The canonical-path check rejects a name taken from the URL that would resolve
            // outside the download directory, such as one containing '..' segments.
            if (!isInsideDir(downloadDir, fileName) || !FileUtil.createFile(fileName)) {
                LogUtil.e(TAG, "创建文件失败");
                isUpdate = false;
                return;
            }
            final BaseDialog updateDialog = AppUpdateProgressDialog.get(activity)
                    .setTitle("正在更新App")
                    .display();
            // Stored before the request, so onSuccess opens the same path the callback was built
            // to write.
            AppUpdateUtil.mInstallPath = fileName;
            HttpHelper.getInstance().downloadFile(url, new DownloadFileCallback(fileName) {
                @Override
                protected void onProgress(int progress) {
                    // The dialog is held as BaseDialog, so it is cast back to
                    // AppUpdateProgressDialog to reach setProgress with the whole-number
                    // percentage.
                    LogUtil.i(TAG, "app下载" + progress + "%");
                    ((AppUpdateProgressDialog) updateDialog).setProgress(progress);
                }

                @Override
                protected void onSuccess(String path) {
                    updateDialog.dismiss();
                    IntentUtil.checkUnknownButtonOpen(activity, AppUpdateUtil.mInstallPath);
                    isUpdate = false;
                }

                @Override
                protected void onFailure(int code, String msg) {
                    LogUtil.e(TAG, "更新App失败-->" + msg);
                    updateDialog.dismiss();
                    isUpdate = false;
                }
            });
        } else {
            LogUtil.e(TAG, "创建目录失败");
            isUpdate = false;
        }
    }

    /**
     * Resolves both paths canonically and requires the target to start with the base plus a
     * separator. For example, a base of /a/dl accepts /a/dl/x.apk but not the sibling
     * /a/dlx/x.apk. An IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
