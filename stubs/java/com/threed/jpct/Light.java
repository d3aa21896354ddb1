package com.threed.jpct;

/**
 * Stand-in for jPCT-AE's Light (com.threed.jpct, not published): a light added to a World; it lights
 * nothing here.
 */
public class Light {

    private final SimpleVector mPosition = new SimpleVector();
    private final float[] mIntensity = new float[3];

    public Light(World world) {
    }

    public void setIntensity(float red, float green, float blue) {
        mIntensity[0] = red;
        mIntensity[1] = green;
        mIntensity[2] = blue;
    }

    public void setPosition(SimpleVector position) {
        mPosition.set(position);
    }
}
