/*
 * Uploads a file with OSSHelper under an object key, waits for the upload callback, then downloads
 * the same key into a second temp file and compares the bytes. Each callback puts either its
 * success value or its failure message into one AtomicReference. A failure therefore shows up as a
 * mismatched string in the equality check instead of a hang.
 */
package cn.pelvidor.ol.http;

import cn.pelvidor.ol.http.callback.OSSDownloadFileCallback;
import cn.pelvidor.ol.http.callback.OSSUploadFileCallback;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * OSSHelper (the real Aliyun OSS client) puts a file into the stand-in object store and gets the same bytes back.
 */
@RunWith(RobolectricTestRunner.class)
public class OssTest extends ServerTestBase {

    @Test
    public void uploadedFileDownloadsUnchanged() throws Exception {
        File file = File.createTempFile("video", ".mp4"), back = File.createTempFile("back", ".mp4");
        byte[] bytes = new byte[70000];
        // The generator is seeded with 7, so the 70000 bytes are the same on every run.
        new java.util.Random(7).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        AtomicReference<String> put = new AtomicReference<>(), get = new AtomicReference<>();
        OSSHelper.getInstance().uploadFile("video/v1.mp4", file.getPath(), new OSSUploadFileCallback() {
            @Override
            protected void onFailure(int code, String message) {
                put.set(message);
            }

            @Override
            protected void onSuccess(String path) {
                put.set(path);
            }
        });
        // The upload reports the object key it stored, so it must equal the key passed in.
        assertEquals("video/v1.mp4", await(put::get));
        OSSHelper.getInstance().downloadFile("video/v1.mp4", new OSSDownloadFileCallback(back.getPath()) {
            @Override
            protected void onFailure(int code, String message) {
                get.set(message);
            }

            @Override
            protected void onSuccess(String path) {
                get.set(path);
            }
        });
        assertEquals("下载成功", await(get::get));
        // The download callback was built with back's path, and this reads that file, expecting
        // the download to have written the bytes there.
        assertArrayEquals(bytes, Files.readAllBytes(back.toPath()));
    }
}
