// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit.utils;

import android.net.Uri;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /** A file path for the uri: its own path for file uris, a cached copy for content uris. */
    public static String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (InputStream in = TUIKit.getAppContext().getContentResolver().openInputStream(uri)) {
            File file = new File(TUIKit.getAppContext().getCacheDir(), String.valueOf(uri.toString().hashCode()));
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    public static Uri getUriFromPath(String path) {
        if (path == null) {
            return null;
        }
        return path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
    }
}
