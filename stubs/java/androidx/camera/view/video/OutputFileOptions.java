// Stand-in for CameraX (androidx.camera 1.0 alpha, which PictureSelector's custom camera needs; not served on Maven Central):
// where a recording is written.
package androidx.camera.view.video;

import java.io.File;

public final class OutputFileOptions {
    private final File mFile;

    OutputFileOptions(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }

    public static Builder builder(File file) {
        return new Builder(file);
    }

    public static final class Builder {
        private final File mFile;

        Builder(File file) {
            mFile = file;
        }

        public OutputFileOptions build() {
            return new OutputFileOptions(mFile);
        }
    }
}
