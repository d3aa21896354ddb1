package com.threed.jpct.util;

/**
 * Stand-in for jPCT-AE's MemoryHelper (com.threed.jpct.util, not published).
 */
public class MemoryHelper {

    public static void compact() {
        System.gc();
    }
}
