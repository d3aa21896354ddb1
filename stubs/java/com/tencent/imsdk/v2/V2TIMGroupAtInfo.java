// Stand-in for the Tencent IM SDK class of the same name (the real SDK is native and needs Tencent's cloud):
// part of the in-memory IM service described in V2TIMManager.
package com.tencent.imsdk.v2;

public class V2TIMGroupAtInfo {
    public static final int V2TIM_AT_ME = 1;
    public static final int V2TIM_AT_ALL = 2;
    public static final int V2TIM_AT_ALL_AT_ME = 3;
    public static final String AT_ALL_TAG = "__kImSDK_MesssageAtALL__";

    long seq;
    int atType;

    public long getSeq() {
        return seq;
    }

    public int getAtType() {
        return atType;
    }
}
