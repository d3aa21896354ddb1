package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for jPCT-AE's World (com.threed.jpct, not published): holds the camera and objects;
 * rendering draws nothing here.
 */
public class World {

    private final Camera mCamera = new Camera();
    private final List<Object3D> mObjects = new ArrayList<>();

    public void setAmbientLight(int red, int green, int blue) {
    }

    public Camera getCamera() {
        return mCamera;
    }

    /**
     * Returns this world's list index, whereas jPCT returns the object's ID.
     */
    public int addObject(Object3D object) {
        mObjects.add(object);
        return mObjects.size() - 1;
    }

    public void renderScene(FrameBuffer buffer) {
    }

    public void draw(FrameBuffer buffer) {
    }
}
