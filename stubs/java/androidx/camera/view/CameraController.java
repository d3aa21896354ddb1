// Stand-in for CameraX (androidx.camera 1.0 alpha, which PictureSelector's custom camera needs; not served on Maven Central):
// a camera without a sensor: a picture is a plain grey image, a recording an empty file.
package androidx.camera.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.view.video.OnVideoSavedCallback;
import androidx.camera.view.video.OutputFileOptions;
import androidx.camera.view.video.OutputFileResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public abstract class CameraController {
    public static final int IMAGE_CAPTURE = 1;
    public static final int IMAGE_ANALYSIS = 2;
    public static final int VIDEO_CAPTURE = 4;

    private CameraSelector mCameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
    private int mEnabledUseCases = IMAGE_CAPTURE;
    private File mRecording;
    private Executor mRecordingExecutor;
    private OnVideoSavedCallback mRecordingCallback;

    public CameraSelector getCameraSelector() {
        return mCameraSelector;
    }

    public void setCameraSelector(CameraSelector cameraSelector) {
        mCameraSelector = cameraSelector;
    }

    /**
     * Always true in this stub, whatever the selector; CameraX answers by the cameras the device
     * has.
     */
    public boolean hasCamera(CameraSelector cameraSelector) {
        return true;
    }

    public void setEnabledUseCases(int useCases) {
        mEnabledUseCases = useCases;
    }

    public boolean isImageCaptureEnabled() {
        return (mEnabledUseCases & IMAGE_CAPTURE) != 0;
    }

    public void setImageCaptureFlashMode(int flashMode) {
        // no flash on a camera without a sensor
    }

    /**
     * Writes a grey 64x48 JPEG at once and checks no enabled use case; CameraX captures from the
     * sensor and rejects the call when image capture is off.
     */
    public void takePicture(ImageCapture.OutputFileOptions options, Executor executor, ImageCapture.OnImageSavedCallback callback) {
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        try (OutputStream out = new FileOutputStream(options.getFile())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException(ImageCapture.ERROR_FILE_IO, e.getMessage(), e)));
            return;
        }
        executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(options.getFile()))));
    }

    /**
     * Only creates an empty file; stopRecording then reports that file as saved.
     */
    public void startRecording(OutputFileOptions options, Executor executor, OnVideoSavedCallback callback) {
        try {
            options.getFile().createNewFile();
        } catch (IOException e) {
            executor.execute(() -> callback.onError(1, e.getMessage(), e));
            return;
        }
        mRecording = options.getFile();
        mRecordingExecutor = executor;
        mRecordingCallback = callback;
    }

    public boolean isRecording() {
        return mRecording != null;
    }

    public void stopRecording() {
        if (mRecording == null) {
            return;
        }
        Uri saved = Uri.fromFile(mRecording);
        OnVideoSavedCallback callback = mRecordingCallback;
        mRecording = null;
        mRecordingExecutor.execute(() -> callback.onVideoSaved(new OutputFileResults(saved)));
    }
}
