package com.threed.jpct;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for jPCT-AE's TextureManager (com.threed.jpct, not published): the global name -> texture map.
 */
public class TextureManager {

    private static final TextureManager INSTANCE = new TextureManager();
    private final Map<String, Texture> mTextures = new HashMap<>();

    public static TextureManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean containsTexture(String name) {
        return mTextures.containsKey(name);
    }

    public synchronized void addTexture(String name, Texture texture) {
        if (mTextures.containsKey(name)) {
            throw new RuntimeException("A texture with the name '" + name + "' has been declared twice!");
        }
        mTextures.put(name, texture);
    }

    public synchronized Texture getTexture(String name) {
        return mTextures.get(name);
    }
}
