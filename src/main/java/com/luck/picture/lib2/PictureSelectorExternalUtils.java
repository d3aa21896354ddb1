/*
 * Builds an ExifInterface for a path that may be a plain file path or a content URI string.
 */
package com.luck.picture.lib2;

import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.io.InputStream;

public class PictureSelectorExternalUtils {

    /**
     * On Android Q and later, a content path is read through the ContentResolver stream, and any
     * other path is opened directly. Returns null if the stream can't be opened or construction
     * throws. The stream is closed in every case.
     */
    public static ExifInterface getExifInterface(Context context, String path) {
        InputStream input = null;
        try {
            if (SdkVersionUtils.checkedAndroid_Q() && PictureMimeType.isContent(path)) {
                input = context.getContentResolver().openInputStream(Uri.parse(path));
                if (input == null) {
                    return null;
                }
                return new ExifInterface(input);
            }
            return new ExifInterface(path);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            PictureFileUtils.close(input);
        }
        return null;
    }
}
