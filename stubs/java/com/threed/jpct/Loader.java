package com.threed.jpct;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for jPCT-AE's Loader (com.threed.jpct, not published): the model files are read and closed,
 * and one Object3D without mesh is returned, since nothing is drawn here.
 */
public class Loader {

    public static Object3D[] loadOBJ(InputStream obj, InputStream mtl, float scale) {
        close(obj);
        close(mtl);
        return new Object3D[]{new Object3D()};
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
