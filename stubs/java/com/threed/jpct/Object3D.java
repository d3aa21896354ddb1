package com.threed.jpct;

/**
 * Stand-in for jPCT-AE's Object3D (com.threed.jpct, not published): keeps position, rotation and
 * texture name; it holds no mesh and is never drawn here.
 */
public class Object3D {

    private final SimpleVector mTranslation = new SimpleVector();
    private float mRotationX;
    private float mRotationY;
    private String mTextureName;
    private boolean isBuilt;

    public void translate(float x, float y, float z) {
        mTranslation.x += x;
        mTranslation.y += y;
        mTranslation.z += z;
    }

    public SimpleVector getTranslation() {
        return new SimpleVector(mTranslation.x, mTranslation.y, mTranslation.z);
    }

    public void setTexture(String textureName) {
        mTextureName = textureName;
    }

    public void calcTextureWrapSpherical() {
    }

    public void build() {
        isBuilt = true;
    }

    public void rotateX(float angle) {
        mRotationX += angle;
    }

    public void rotateY(float angle) {
        mRotationY += angle;
    }
}
