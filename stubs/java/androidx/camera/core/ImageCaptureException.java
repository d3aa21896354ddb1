// Stand-in for CameraX (androidx.camera 1.0 alpha, which PictureSelector's custom camera needs; not served on Maven Central):
// a failed capture with its error code.
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    private final int mImageCaptureError;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        mImageCaptureError = imageCaptureError;
    }

    public int getImageCaptureError() {
        return mImageCaptureError;
    }
}
