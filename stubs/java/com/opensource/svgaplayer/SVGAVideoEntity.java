package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for SVGAPlayer's SVGAVideoEntity (com.opensource.svgaplayer, not served): one decoded SVGA
 * movie - its view box, frame rate and frame count, the images by key, and the sprites, each with one
 * frame (alpha, layout, transform) per movie frame.
 */
public class SVGAVideoEntity {

    float mWidth;
    float mHeight;
    int mFPS = 20;
    int mFrames;
    final Map<String, Bitmap> mImages = new HashMap<>();
    final List<Sprite> mSprites = new ArrayList<>();

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public int getFPS() {
        return mFPS;
    }

    public int getFrames() {
        return mFrames;
    }

    static class Sprite {
        String imageKey;
        final List<Frame> frames = new ArrayList<>();
    }

    static class Frame {
        float alpha;
        final RectF layout = new RectF();
        final Matrix transform = new Matrix();
    }
}
