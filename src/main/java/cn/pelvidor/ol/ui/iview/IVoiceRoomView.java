/*
 * Contract for a voice-room chat: it sets or appends message entries and scrolls to the bottom,
 * and shows the user's own and the opposite user's info. It also updates a chat-time string, shows
 * an add-friend button, finishes, and reacts once its service has finished starting.
 */
package cn.pelvidor.ol.ui.iview;

import cn.pelvidor.ol.entities.OppositeUserInfoEntity;
import cn.pelvidor.ol.entities.VoiceRoomMsgEntity;
import cn.pelvidor.ol.ui.activity.treehole.VoiceRoomActivity;

import java.util.List;

public interface IVoiceRoomView {

    VoiceRoomActivity getActivity();

    void setAdapter(List<VoiceRoomMsgEntity> list);

    void addItem(VoiceRoomMsgEntity entity);

    void smoothScrollBottom();

    /**
     * 服务初始化完成, 处理部分UI
     */
    void initServiceComplete();

    void addFriendBtnVisible();

    void finishActivity();

    void updateChatTime(String chatTime);

    void setOppositeInfo(OppositeUserInfoEntity data);

    void setSelfInfo(OppositeUserInfoEntity entity);
}
