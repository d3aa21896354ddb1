// Stand-in for the Tencent IM SDK v1 class of the same name (the real SDK is native and needs Tencent's cloud):
// part of the in-memory IM service described in com.tencent.imsdk.v2.V2TIMManager.
package com.tencent.imsdk;

/** A friend profile change (not raised by the in-memory service). */
public class TIMSNSChangeInfo {
    private String identifier;

    /**
     * Always null here: never assigned.
     */
    public String getIdentifier() {
        return identifier;
    }
}
