/*
 * Receives an OSS SDK download. Progress events are forwarded to BaseCallback.progress, and on
 * completion the whole object is read into memory and then written to mTargetPath in one go. Each
 * outcome is posted to the main thread, and failures use code -3 with separate messages for a read
 * failure, a save failure and a failed request.
 */
package cn.pelvidor.ol.http.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

import java.io.FileOutputStream;

public abstract class OSSDownloadFileCallback extends BaseCallback implements OSSCompletedCallback<GetObjectRequest, GetObjectResult>, OSSProgressCallback<GetObjectRequest> {
    public OSSDownloadFileCallback(String targetPath) {
        super(targetPath);
    }

    /**
     * These three overloads take the SDK's signatures; they sit beside, not in place of, the
     * BaseCallback methods onProgress(int), onSuccess(String) and onFailure(int, String).
     */
    @Override
    public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
        progress(currentSize, totalSize);
    }

    @Override
    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
        long length = result.getContentLength();
        byte[] buffer = new byte[(int) length];
        int readCount = 0;
        // read may return fewer bytes than asked, so the loop runs until the announced length is
        // filled, e.g. 5000 bytes arriving as 2048, 2048 and 904.
        while (readCount < length) {
            try {
                int count = result.getObjectContent().read(buffer, readCount, (int) (length - readCount));
                // stream ended before the announced length
                if (count == -1) {
                    mHandler.post(new CallbackRunnable("fail", -3, "下载文件失败"));
                    return;
                }
                readCount += count;
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.post(new CallbackRunnable("fail", -3, "下载文件失败"));
                return;
            }
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(mTargetPath);
            fileOutputStream.write(buffer);
            fileOutputStream.close();
            // Passes a fixed message to onSuccess rather than the path; the file sits at
            // mTargetPath.
            mHandler.post(new CallbackRunnable("success", "下载成功"));

        } catch (Exception e) {
            e.printStackTrace();
            mHandler.post(new CallbackRunnable("fail", -3, "保存文件失败"));
        }
    }

    @Override
    public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
        if (clientException != null) {
            clientException.printStackTrace();
        }

        if (serviceException != null) {
            serviceException.printStackTrace();
        }
        mHandler.post(new CallbackRunnable("fail", -3, "下载失败"));
    }
}
