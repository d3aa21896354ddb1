// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit.modules.message;

import android.net.Uri;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;

/** One chat row: the IM message plus what the kit shows for it. */
public class MessageInfo {
    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_IMAGE = 32;
    public static final int MSG_TYPE_VIDEO = 64;
    public static final int MSG_TYPE_CUSTOM = 128;
    /** A custom message that asks a group owner to confirm a join (MessageCustom.joinType set). */
    public static final int MSG_TYPE_TIPS = 256;

    private V2TIMMessage timMessage;
    private int msgType;
    private String fromUser;
    private boolean self;
    private boolean group;
    private long msgTime;
    private Object extra;
    private String dataPath;
    private Uri dataUri;
    private MessageCustom msgCustom;

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public String getId() {
        return timMessage == null ? null : timMessage.getMsgID();
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    /** Seconds since the epoch. */
    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    /** What the row shows as text: the text itself, or a label such as "[图片]". */
    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public Uri getDataUri() {
        return dataUri;
    }

    public void setDataUri(Uri dataUri) {
        this.dataUri = dataUri;
    }

    /** The custom message body, parsed from the custom element; null for other messages. */
    public MessageCustom getMsgCustom() {
        if (msgCustom == null && timMessage != null && timMessage.getCustomElem() != null && timMessage.getCustomElem().getData() != null) {
            try {
                msgCustom = new Gson().fromJson(new String(timMessage.getCustomElem().getData(), StandardCharsets.UTF_8), MessageCustom.class);
            } catch (RuntimeException e) {
                msgCustom = null;
            }
        }
        return msgCustom;
    }
}
