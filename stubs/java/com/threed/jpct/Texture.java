package com.threed.jpct;

import android.graphics.Bitmap;

/**
 * Stand-in for jPCT-AE's Texture (com.threed.jpct, not published): keeps the bitmap; nothing is
 * uploaded to a GPU here.
 */
public class Texture {

    private final Bitmap mBitmap;

    public Texture(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
