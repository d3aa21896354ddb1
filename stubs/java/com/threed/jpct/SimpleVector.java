package com.threed.jpct;

/**
 * Stand-in for jPCT-AE's SimpleVector (com.threed.jpct, not published): a 3D vector.
 */
public class SimpleVector {

    public static final SimpleVector ORIGIN = new SimpleVector(0, 0, 0);

    public float x;
    public float y;
    public float z;

    public SimpleVector() {
    }

    public SimpleVector(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(SimpleVector v) {
        x = v.x;
        y = v.y;
        z = v.z;
    }
}
