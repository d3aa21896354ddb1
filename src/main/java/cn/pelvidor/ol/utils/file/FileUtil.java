/*
 * Small file-system and path helpers: existence checks, creating folders and files, slicing path
 * strings around the last slash or dot, free space on external storage, and readable size text.
 * The create pair is the main entry for other code; create(String) wraps create(File) and turns an
 * IOException into a printed stack trace and a null result. The slicing helpers work on plain
 * strings and never consult the file system.
 */
package cn.pelvidor.ol.utils.file;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public final class FileUtil {
    /**
     * 检测文件夹是否存在
     *
     * @param dir 目标文件夹所在的路径
     */
    public static boolean isDirExists(String dir) {
        return new File(dir).exists();
    }

    /**
     * 创建文件夹
     *
     * @param dir 目标文件夹所在的路径
     */
    public static Boolean createDir(String dir) {
        File file = new File(dir);
        // Any existing entry at the path counts as success, directory or file; otherwise mkdirs
        // also builds missing parents.
        return file.exists() ? true : file.mkdirs();
    }

    /**
     * 创建文件
     *
     * @param path 目标文件所在的路径
     */
    public static Boolean createFile(String path) {
        try {
            File file = new File(path);
            // An existing file is left untouched; on IOException the trace is printed and false is
            // returned.
            return file.exists() ? true : file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 创建文件
     *
     * @param path 目标文件所在路径
     */
    public static String create(String path) {
        try {
            return create(new File(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String create(File file) throws IOException {
        // Parents are made first because createNewFile fails when they are missing; the mkdirs
        // result is not checked, so a failure surfaces at createNewFile.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // An existing file is kept as is, not emptied, and its path is still returned.
        if (!file.exists()) {
            if (!file.createNewFile()) {
                return null;
            }
        }
        return file.getAbsoluteFile().getPath();
    }

    /**
     * 检测SD卡是否可用
     *
     * @return true为可用，否则为不可用
     */
    public static boolean isSdcardEnable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String getDir(String path) {
        // "/a/b/c.jpg" gives "/a/b"; with no slash, lastIndexOf returns -1 and substring throws.
        return path.substring(0, path.lastIndexOf("/"));
    }

    public static String getName(String path) {
        // Strips only the extension and keeps the folders: "/a/b/c.jpg" gives "/a/b/c"; with no
        // dot it throws as getDir does.
        return path.substring(0, path.lastIndexOf("."));
    }

    public static String getFileName(String path) {
        // "/a/b/c.jpg" gives "c.jpg"; with no slash the start index becomes 0 and the whole string
        // is returned.
        return path.substring(path.lastIndexOf("/") + 1, path.length());
    }

    public static String getFileType(String path) {
        // "c.tar.gz" gives "gz"; with no dot the whole string is returned.
        return path.substring(path.lastIndexOf(".") + 1);
    }

    /**
     * 获得sd卡剩余容量，即可用大小
     */
    public static long getSdcardFreeSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Result is in megabytes: 1,000,000 free blocks of 4096 bytes is 4,096,000,000 bytes,
        // which divides down to 3906.
        return (availableBlocks * blockSize / 1024 / 1024);
    }

    /**
     * 获取文件大小，单位为byte
     */
    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /**
     * 获取文件大小，自动识别B|KB|MB|GB|TB
     *
     * @param size 文件大小
     */
    public static String getFileSize(long size) {
        // Zero and negative sizes stop here, which also keeps log10 away from non-positive input;
        // this text has no space before the unit.
        if (size <= 0) return "0MB";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The whole part of the base-1024 log picks the unit: 1536 gives 1.06, so index 1 (KB);
        // 5,242,880 gives exactly 2 (MB).
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // B and KB show no decimals, larger units one: 1536 becomes 1.5 and rounds to "2 KB",
        // while 5,242,880 becomes "5.0 MB".
        String newSize = digitGroups == 0 || digitGroups == 1 ? "#" : "#.0";
        return new DecimalFormat(newSize).format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
