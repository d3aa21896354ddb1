// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit;

public class TUIKitConfigs {
    /**
     * A new object on every call here; TUIKit returns one shared instance.
     */
    public static TUIKitConfigs getConfigs() {
        return new TUIKitConfigs();
    }
}
