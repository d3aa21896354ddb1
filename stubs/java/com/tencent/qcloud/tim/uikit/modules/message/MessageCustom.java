// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit.modules.message;

import java.io.Serializable;

/**
 * The JSON body of the app's custom messages (read with Gson). type: 1 location, 2 profile card,
 * 3 group invite, 4 join notice to a group owner, 5 game invite, 6 gift, 7 task notice, 8 secret
 * notice; fields are set by the type that uses them.
 */
public class MessageCustom implements Serializable {
    public int type;
    public String data;
    public String hiid;
    public String headImg;
    public String userName;
    public int holdTime;
    public long creatTime;
    public String groupId;
    private String uid;
    private String taskImageUrl;
    private String taskTitle;
    private String taskDetailImage;
    private String taskDetailTitle;
    private String toHeadImage;
    private String toName;
    private String toId;
    private int gameType;
    private String roomId;
    private int joinType;
    private String animationUrl;

    public String getUid() {
        return uid;
    }

    public String getTaskImageUrl() {
        return taskImageUrl;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getTaskDetailImage() {
        return taskDetailImage;
    }

    public String getTaskDetailTitle() {
        return taskDetailTitle;
    }

    public int getHoldTime() {
        return holdTime;
    }

    public String getToHeadImage() {
        return toHeadImage;
    }

    public String getToName() {
        return toName;
    }

    public String getToId() {
        return toId;
    }

    public int getGameType() {
        return gameType;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getJoinType() {
        return joinType;
    }

    /** The gift animation of a type 6 message. */
    public String getAnimationUrl() {
        return animationUrl;
    }
}
