// Stand-in for CameraX (androidx.camera 1.0 alpha, which PictureSelector's custom camera needs; not served on Maven Central):
// told when a recording is saved or fails.
package androidx.camera.view.video;

public interface OnVideoSavedCallback {
    void onVideoSaved(OutputFileResults outputFileResults);

    void onError(int videoCaptureError, String message, Throwable cause);
}
