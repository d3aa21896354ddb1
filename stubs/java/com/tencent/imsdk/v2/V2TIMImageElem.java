// Stand-in for the Tencent IM SDK class of the same name (the real SDK is native and needs Tencent's cloud):
// part of the in-memory IM service described in V2TIMManager.
package com.tencent.imsdk.v2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An image message: the in-memory service keeps the sender's local path as the image's url, so the
 * three sizes (origin, thumb, large) all point at the same file and downloadImage copies it.
 */
public class V2TIMImageElem extends V2TIMElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;
    public static final int V2TIM_IMAGE_TYPE_THUMB = 1;
    public static final int V2TIM_IMAGE_TYPE_LARGE = 2;

    String path;
    final List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String path) {
        this.path = path;
        for (int type = V2TIM_IMAGE_TYPE_ORIGIN; type <= V2TIM_IMAGE_TYPE_LARGE; type++) {
            imageList.add(new V2TIMImage(type, path));
        }
    }

    public String getPath() {
        return path;
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    public static class V2TIMImage {
        private final int type;
        private final String url;

        V2TIMImage(int type, String url) {
            this.type = type;
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public String getUUID() {
            // The real SDK gives an id assigned by the server; this stub builds one from the type
            // and the file name, e.g. "1_cat.jpg" for the thumbnail.
            return type + "_" + new File(url).getName();
        }

        public String getUrl() {
            return url;
        }

        public int getSize() {
            return (int) new File(url).length();
        }

        public void downloadImage(String path, V2TIMDownloadCallback callback) {
            File source = new File(url);
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(path)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (callback != null) {
                        callback.onProgress(new V2ProgressInfo(done, source.length()));
                    }
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(6001, String.valueOf(e.getMessage()));
                }
                return;
            }
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }
}
