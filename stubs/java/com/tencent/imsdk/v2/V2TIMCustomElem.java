// Stand-in for the Tencent IM SDK class of the same name (the real SDK is native and needs Tencent's cloud):
// part of the in-memory IM service described in V2TIMManager.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem extends V2TIMElem {
    byte[] data;
    String description;
    byte[] extension;

    public byte[] getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public byte[] getExtension() {
        return extension;
    }
}
