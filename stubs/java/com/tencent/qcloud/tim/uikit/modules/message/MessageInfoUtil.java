// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit.modules.message;

import android.net.Uri;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.liteav.model.CallModel;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class MessageInfoUtil {

    public static MessageInfo buildTextMessage(String text) {
        return createMessageInfo(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    /**
     * The compressed flag is ignored in this stub, which always sends the file found for the uri;
     * TUIKit's own version uses the flag to choose between sending the picture as it is and
     * sending a processed copy.
     */
    public static MessageInfo buildImageMessage(Uri uri, boolean compressed) {
        String path = FileUtil.getPathFromUri(uri);
        if (path == null) {
            return null;
        }
        MessageInfo info = createMessageInfo(V2TIMManager.getMessageManager().createImageMessage(path));
        info.setDataUri(uri);
        return info;
    }

    /** A custom message of type 1 carrying the location string. */
    public static MessageInfo buildLocationMessage(String location) {
        try {
            return buildCustomMessage(new JSONObject().put("type", 1).put("data", location).toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /** A custom message whose body is the given card JSON (type 2). */
    public static MessageInfo buildCardMessage(String cardJson) {
        return buildCustomMessage(cardJson);
    }

    public static MessageInfo buildCustomMessage(String json) {
        return createMessageInfo(V2TIMManager.getMessageManager().createCustomMessage(json.getBytes(StandardCharsets.UTF_8)));
    }

    public static MessageInfo createMessageInfo(V2TIMMessage message) {
        if (message == null) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.setTimMessage(message);
        info.setFromUser(message.getSender() != null ? message.getSender() : V2TIMManager.getInstance().getLoginUser());
        info.setSelf(message.getSender() == null || message.isSelf());
        info.setGroup(message.getGroupID() != null);
        info.setMsgTime(message.getTimestamp() > 0 ? message.getTimestamp() : System.currentTimeMillis() / 1000);
        switch (message.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
                info.setExtra(message.getTextElem().getText());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
                info.setExtra("[图片]");
                info.setDataPath(message.getImageElem().getPath());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                MessageCustom custom = info.getMsgCustom();
                String description = message.getCustomElem().getDescription();
                if ("[视频]".equals(description)) {
                    info.setMsgType(MessageInfo.MSG_TYPE_VIDEO);
                    info.setDataPath(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8));
                    info.setDataUri(FileUtil.getUriFromPath(info.getDataPath()));
                    info.setExtra(description);
                    break;
                }
                info.setMsgType(custom != null && custom.getJoinType() != 0 ? MessageInfo.MSG_TYPE_TIPS : MessageInfo.MSG_TYPE_CUSTOM);
                info.setExtra(description != null ? description : CallModel.convert2VideoCallData(message) != null ? "[语音通话]" : label(custom));
                break;
            default:
                info.setExtra("[不支持的消息]");
        }
        return info;
    }

    private static String label(MessageCustom custom) {
        if (custom == null) {
            return "[自定义消息]";
        }
        switch (custom.type) {
            case 1:
                return "[位置]";
            case 2:
                return "[个人名片]";
            case 3:
                return "[群邀请]";
            case 4:
                return "[入群申请]";
            case 5:
                return "[游戏邀请]";
            case 6:
                return "[礼物]";
            default:
                return "[自定义消息]";
        }
    }
}
