// Stand-in for CameraX (androidx.camera 1.0 alpha, which PictureSelector's custom camera needs; not served on Maven Central):
// the file a recording was saved to.
package androidx.camera.view.video;

import android.net.Uri;

public class OutputFileResults {
    private final Uri mSavedUri;

    public OutputFileResults(Uri savedUri) {
        mSavedUri = savedUri;
    }

    public Uri getSavedUri() {
        return mSavedUri;
    }
}
