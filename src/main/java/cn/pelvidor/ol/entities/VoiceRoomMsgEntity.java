/*
 * A greenDAO-persisted room message. Gift messages are the ones stored, in table voice_room_msg,
 * and each field becomes a column. The itemType decides which fields matter: a tip message uses
 * content, while a gift message uses the from/to ids and avatars and the gift's animation, image,
 * name and number. Callers build one with either the full constructor or the empty one followed by
 * setters.
 */
package cn.pelvidor.ol.entities;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 简介：树洞房间消息 (礼物消息存库，表 voice_room_msg)
 */
@Entity(nameInDb = "voice_room_msg")
public class VoiceRoomMsgEntity extends BaseEntity {

    /**
     * A null id lets the database assign the next autoincrement value on insert; after that the
     * row is identified by this id.
     */
    @Id(autoincrement = true)
    private Long id;
    private int itemType;           // 1 -- 提示消息  2 -- 礼物消息
    private boolean isSelf;         // 是否自己送出
    private String fromId;
    private String fromAvatar;
    private String toId;
    private String toAvatar;
    private int type;               // 消息类型 6 -- 礼物
    private String animationUrl;    // 礼物动画
    private String propImg;         // 礼物图片
    private String name;            // 礼物名称
    private int number;             // 礼物数量
    private String content;         // 提示内容

    /**
     * Takes every column, in the same order as the fields are declared. Passing a null id gives a
     * new row.
     */
    public VoiceRoomMsgEntity(Long id, int itemType, boolean isSelf, String fromId, String fromAvatar,
                              String toId, String toAvatar, int type, String animationUrl, String propImg,
                              String name, int number, String content) {
        this.id = id;
        this.itemType = itemType;
        this.isSelf = isSelf;
        this.fromId = fromId;
        this.fromAvatar = fromAvatar;
        this.toId = toId;
        this.toAvatar = toAvatar;
        this.type = type;
        this.animationUrl = animationUrl;
        this.propImg = propImg;
        this.name = name;
        this.number = number;
        this.content = content;
    }

    /**
     * Leaves every field at its default value (null, 0, false) for setter-based filling.
     */
    public VoiceRoomMsgEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns the same field as getIsSelf below; both names read isSelf.
     */
    public boolean isSelf() {
        return isSelf;
    }

    /**
     * Uses the getIs/setIs naming pair that matches the field name isSelf.
     */
    public boolean getIsSelf() {
        return this.isSelf;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public String getFromId() {
        return this.fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromAvatar() {
        return this.fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public String getToId() {
        return this.toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getToAvatar() {
        return this.toAvatar;
    }

    public void setToAvatar(String toAvatar) {
        this.toAvatar = toAvatar;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAnimationUrl() {
        return this.animationUrl;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public String getPropImg() {
        return this.propImg;
    }

    public void setPropImg(String propImg) {
        this.propImg = propImg;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return this.number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
