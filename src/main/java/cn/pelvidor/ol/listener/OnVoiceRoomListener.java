package cn.pelvidor.ol.listener;

import cn.pelvidor.ol.entities.VoiceRoomMsgEntity;
import cn.pelvidor.ol.service.VoiceRoomService;

/**
 * 树洞房间服务 回调给页面
 */
public interface OnVoiceRoomListener {

    /**
     * 服务初始化完成
     */
    void initServiceComplete(VoiceRoomService service);

    /**
     * 收到消息
     *
     * @param type   消息类型
     * @param entity 存库的消息，没有时为 null
     */
    void receiveMsg(int type, VoiceRoomMsgEntity entity);

    /**
     * 进入房间结果
     */
    void onEnterRoom(long result);

    /**
     * 关闭房间页面
     */
    void finishActivity();

    /**
     * 通话时长
     */
    void updateTime(String time);
}
