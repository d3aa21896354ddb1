/*
 * Builds absolute paths for the app's storage locations, mostly from the MainApplication context
 * and the shared external storage root, with fixed fallback paths when a context call gives back
 * an empty string. The composite helpers stack on these: the game list folder sits under the
 * external files directory, and the picture path helpers pass a timestamped .jpg name to
 * FileUtil.create, which makes the file and any missing parent folders on disk. The shared-prefs
 * and OSS paths are built from strings alone and touch nothing on disk.
 */
package cn.pelvidor.ol.utils.file;

import android.os.Environment;
import android.text.TextUtils;

import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.utils.HyUtil;

import com.blankj.utilcode.util.PathUtils;

public final class FileDirUtil {
    /**
     * 获取存储卡目录
     *
     * @return 存储卡路径
     */
    public static String getSdcardDir() {
        // If the platform reports an empty path, the fixed primary-user root below is used
        // instead.
        String result = Environment.getExternalStorageDirectory().getPath();
        if (TextUtils.isEmpty(result)) {
            result = "/storage/emulated/0";
        }
        return result;
    }

    /**
     * 获取app的目录
     *
     * @return 返回应用在外部存储中的数据目录
     */
    private static String getAndroidDir() {
        // Hard-coded external app directory for this package, used only as the fallback base when
        // the context's own external directories come back as empty paths.
        return "/storage/emulated/0/Android/data/" + MainApplication.getInstance().getPackageName();
    }

    public static String getAndroidFilesDir() {
        String result = MainApplication.getInstance().getExternalFilesDir(null).getAbsolutePath();
        if (TextUtils.isEmpty(result)) {
            result = getAndroidDir() + "/files";
        }
        return result;
    }

    public static String getAndroidPicturesDir() {
        String result = MainApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        if (TextUtils.isEmpty(result)) {
            result = getAndroidDir() + "/files/Pictures";
        }
        return result;
    }

    public static String getAndroidCacheDir() {
        String result = MainApplication.getInstance().getExternalCacheDir().getAbsolutePath();
        if (TextUtils.isEmpty(result)) {
            result = getAndroidDir() + "/cache";
        }
        return result;
    }

    public static String getDataDir() {
        // Passing an empty name asks for the path a database called "" would have, which resolves
        // to the app's databases directory itself.
        return MainApplication.getInstance().getDatabasePath("").getAbsolutePath();
    }

    public static String getDataFilesDir() {
        return MainApplication.getInstance().getFilesDir().getAbsolutePath();
    }

    public static String getDataCacheDir() {
        return MainApplication.getInstance().getCacheDir().getAbsolutePath();
    }


    /**
     * 获取SharedPreferences所在路径
     *
     * @return 返回SharePreferences文件所在的目录
     */
    public static String getSharedFileDir() {
        return "/data/data/" + MainApplication.getInstance().getPackageName() + "/shared_prefs";
    }

    public static String getExternalPictureDir() {
        return PathUtils.getExternalPicturesPath();
    }

    public static String getPictureDir() {
        return getSdcardDir() + "/Pictures/";
    }

    public static String getVideoDir() {
        return getSdcardDir() + "/Movies/";
    }

    public static String getDownloadDir() {
        return getSdcardDir() + "/Download/";
    }


    public static String getGameListDir() {
        return getAndroidFilesDir() + "/gameList";
    }

    public static String getGamePath(String url) {
        return getGameListDir() + "/" + FileUtil.getFileName(url);
    }

    public static String getAndroidPicturePath() {
        // Creates an empty file named by the current time in milliseconds and returns its absolute
        // path, or null when creation fails.
        return FileUtil.create(getAndroidPicturesDir() + "/" + System.currentTimeMillis() + ".jpg");
    }

    public static String getPicturePath() {
        // getPictureDir already ends with a slash, so the name is appended directly; this file
        // lands in the shared Pictures folder, not the app-specific one.
        return FileUtil.create(getPictureDir() + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 获取视频对应的oss中的路劲
     */
    public static String getOSSVideoPath() {
        return "video/" + HyUtil.getUUID();
    }
}
