package com.threed.jpct;

/**
 * Stand-in for jPCT-AE's Camera (com.threed.jpct, not published): keeps its position along z and the
 * point looked at.
 */
public class Camera {

    public static final int CAMERA_MOVEIN = 1;
    public static final int CAMERA_MOVEOUT = 2;

    private final SimpleVector mPosition = new SimpleVector();
    private final SimpleVector mLookAt = new SimpleVector();

    /**
     * Moves along world z only and ignores lookAt; jPCT moves along the camera's own viewing
     * direction.
     */
    public void moveCamera(int mode, float speed) {
        if (mode == CAMERA_MOVEIN) {
            mPosition.z += speed;
        } else if (mode == CAMERA_MOVEOUT) {
            mPosition.z -= speed;
        }
    }

    public void lookAt(SimpleVector target) {
        mLookAt.set(target);
    }

    public SimpleVector getPosition() {
        return new SimpleVector(mPosition.x, mPosition.y, mPosition.z);
    }
}
