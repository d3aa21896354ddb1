package com.threed.jpct;

/**
 * Stand-in for jPCT-AE's FrameBuffer (com.threed.jpct, not published): keeps its size; clear/display
 * draw nothing here.
 */
public class FrameBuffer {

    private final int mWidth;
    private final int mHeight;
    private int mVirtualWidth;
    private int mVirtualHeight;

    public FrameBuffer(int width, int height) {
        mWidth = width;
        mHeight = height;
        mVirtualWidth = width;
        mVirtualHeight = height;
    }

    public int getWidth() {
        return mVirtualWidth;
    }

    public int getHeight() {
        return mVirtualHeight;
    }

    public void setVirtualDimensions(int width, int height) {
        mVirtualWidth = width;
        mVirtualHeight = height;
    }

    /**
     * Draws nothing here, unlike jPCT-AE, which clears the buffer to this colour.
     */
    public void clear(RGBColor color) {
    }

    public void display() {
    }

    public void dispose() {
    }
}
