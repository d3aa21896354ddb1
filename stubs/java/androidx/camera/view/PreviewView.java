// Stand-in for CameraX (androidx.camera 1.0 alpha, which PictureSelector's custom camera needs; not served on Maven Central):
// the viewfinder; this stand-in shows no camera picture.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {
    private CameraController mController;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(CameraController controller) {
        mController = controller;
    }
}
