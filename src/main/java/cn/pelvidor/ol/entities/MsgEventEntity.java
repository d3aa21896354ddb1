package cn.pelvidor.ol.entities;

/**
 * 简介：EventBus 消息事件
 * eventId：1 -- 删除好友/退出群  2 -- 好友申请已处理  3 -- 赠送礼物 (giftEntity)  4 -- 清空聊天记录
 * 5 -- 邀请群 (content 为群id)  6 -- 删除信件  7 -- 进入树洞房间
 */
public class MsgEventEntity {

    private int eventId;
    private String content;
    private GiftEntity giftEntity;

    public MsgEventEntity(int eventId) {
        this.eventId = eventId;
    }

    public MsgEventEntity(int eventId, String content) {
        this.eventId = eventId;
        this.content = content;
    }

    public MsgEventEntity(int eventId, GiftEntity giftEntity) {
        this.eventId = eventId;
        this.giftEntity = giftEntity;
    }

    public int getEventId() {
        return eventId;
    }

    public String getContent() {
        return content;
    }

    public GiftEntity getGiftEntity() {
        return giftEntity;
    }

    @Override
    public String toString() {
        return "MsgEventEntity{" +
                "eventId=" + eventId +
                ", content='" + content + '\'' +
                ", giftEntity=" + giftEntity +
                '}';
    }
}
