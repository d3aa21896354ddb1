/*
 * Adapts an OSS SDK upload to BaseCallback: byte progress goes through progress, success posts the
 * uploaded object's key, and any failure posts code -3 with a fixed message.
 */
package cn.pelvidor.ol.http.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public abstract class OSSUploadFileCallback extends BaseCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult>, OSSProgressCallback<PutObjectRequest> {
    public OSSUploadFileCallback() {
        // An upload writes no local file, so there is no target path.
        super(null);
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        progress(currentSize, totalSize);
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // Subclasses get the object key, not a local path, in onSuccess(String).
        mHandler.post(new CallbackRunnable("success", request.getObjectKey()));
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        if (clientException != null) {
            clientException.printStackTrace();
        }
        if (serviceException != null) {
            serviceException.printStackTrace();
        }
        mHandler.post(new CallbackRunnable("fail", -3, "上传失败"));
    }
}
