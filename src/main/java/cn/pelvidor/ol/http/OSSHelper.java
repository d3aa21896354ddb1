/*
 * Holds one object-storage client configured from app resources and uses it for asynchronous
 * uploads and downloads against a single bucket named in a string resource. The shared instance is
 * created on the first getInstance call, and construction reads the credentials and the endpoint
 * only once. Each request reports both progress and completion to the same callback object.
 */
package cn.pelvidor.ol.http;

import android.content.res.Resources;

import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.R;
import cn.pelvidor.ol.consts.URLConst;
import cn.pelvidor.ol.http.callback.OSSDownloadFileCallback;
import cn.pelvidor.ol.http.callback.OSSUploadFileCallback;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

public class OSSHelper {
    private static OSSHelper mOSSHelper;
    private Resources mRes;
    private OSSCredentialProvider mOSSProvider;
    private OSS mOSS;
    private ObjectMetadata mMetadata;

    public static OSSHelper getInstance() {
        if (mOSSHelper == null) {
            synchronized (OSSHelper.class) {
                if (mOSSHelper == null) {
                    mOSSHelper = new OSSHelper();
                }
            }
        }
        return mOSSHelper;
    }

    private OSSHelper() {
        mRes = MainApplication.getInstance().getResources();
        mOSSProvider = new OSSPlainTextAKSKCredentialProvider(mRes.getString(R.string.oss_key_id),
                mRes.getString(R.string.oss_key_secret));
        mMetadata = new ObjectMetadata();

        ClientConfiguration conf = new ClientConfiguration();
        // Sets 15-second connect and socket timeouts, allows at most five requests in flight, and
        // retries once after an error.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(1);
        mOSS = new OSSClient(MainApplication.getInstance(), URLConst.ossEndpoint(), mOSSProvider, conf);
    }

    public void uploadFile(String objectKey, String filePath, OSSUploadFileCallback callback) {
        uploadFile(mRes.getString(R.string.oss_bucket_name), objectKey, filePath, callback);
    }

    private void uploadFile(String bucketName, String objectKey, String filePath, OSSUploadFileCallback callback) {
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
        // The same metadata object is attached to every upload, so anything set on it affects all
        // later puts.
        put.setMetadata(mMetadata);
        // The upload callback serves as both progress listener and completion handler, so its type
        // must implement both interfaces.
        put.setProgressCallback(callback);
        mOSS.asyncPutObject(put, callback);
    }

    public void downloadFile(String cloudFilePath, OSSDownloadFileCallback callback) {
        // cloudFilePath is used directly as the object key in the bucket named by the resource.
        GetObjectRequest get = new GetObjectRequest(mRes.getString(R.string.oss_bucket_name), cloudFilePath);
        get.setProgressListener(callback);
        mOSS.asyncGetObject(get, callback);
    }

}
