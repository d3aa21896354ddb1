/*
 * Holds two public string identifier constants, which their Javadoc labels as customer-service
 * chat and task completion.
 */
package com.tencent.qcloud.tim.uikit.base;

public class KitConst {
    /**
     * 接单客服
     */
    public static final String CHAT_CLIENT_SERVICE = "kf-5555555";

    /**
     * 任务完成
     */
    public static final String TASK_COMPLETE = "clj-4444444";

}
