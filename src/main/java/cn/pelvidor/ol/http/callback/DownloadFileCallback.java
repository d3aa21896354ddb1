/*
 * Saves an OkHttp response body to the target path, streaming it in 2048-byte chunks and feeding
 * each running byte total to progress. OkHttp calls these methods off the main thread. Each
 * outcome is posted to the main thread through the inherited handler, with -3 as the failure code
 * for transport errors, non-200 replies and write errors.
 */
package cn.pelvidor.ol.http.callback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class DownloadFileCallback extends BaseCallback implements Callback {
    public DownloadFileCallback(String targetPath) {
        super(targetPath);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        mHandler.post(new CallbackRunnable("fail", -3, e.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Any status except exactly 200, including other 2xx codes, counts as a failure and
        // reports the status message.
        if (response.code() != 200) {
            mHandler.post(new CallbackRunnable("fail", -3, response.message()));
            return;
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            fos = new FileOutputStream(mTargetPath);

            long total = response.body().contentLength();
            byte[] bytes = new byte[2048];
            long current = 0;
            int length;
            while ((length = is.read(bytes)) != -1) {
                current += length;
                fos.write(bytes, 0, length);
                progress(current, total);
            }
            fos.flush();
            // Reports mTargetPath itself as the success value.
            mHandler.post(new CallbackRunnable("success", mTargetPath));
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.post(new CallbackRunnable("fail", -3, e.getMessage()));
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
