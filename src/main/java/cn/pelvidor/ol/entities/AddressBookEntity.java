/*
 * Holds one phone contact together with the matching account's id, avatar and nickname, and flags
 * for registration, friendship, invitation and an unregistered display state. The sort key is a
 * one-letter initial. setName derives it from the name's abbreviation, and compareTo orders by it
 * with "#" placed last. The constructor stores name and phone without computing the initial, so it
 * stays null until setName or setInitial runs.
 */
package cn.pelvidor.ol.entities;

import cn.pelvidor.ol.utils.ContactsUtils;

public class AddressBookEntity implements Comparable<AddressBookEntity> {

    private String name;    // 用户名
    private String phone;   // 手机号

    private String hiid;
    private String headImg;
    private String nickname;
    /**
     * Public as well as settable, so code may write it directly and skip the derivation done in
     * setName.
     */
    public String initial; // 首字母

    private boolean registerFlag;   // 注册标记        true -- 已注册       false -- 未注册
    private boolean friendFlag;     // 好友关系        true -- 是好友       false -- 非好友
    private boolean isAddInviteFriend;     // 标记是否为邀请好友
    private boolean isShowUnregister;

    public AddressBookEntity(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Takes the first character of the abbreviation from ContactsUtils; an empty abbreviation
        // makes substring throw StringIndexOutOfBoundsException before the name is stored.
        this.initial = ContactsUtils.getAbbreviation(name).substring(0, 1);
        this.name = name;
    }

    public String getHiid() {
        return hiid;
    }

    public void setHiid(String hiid) {
        this.hiid = hiid;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isRegisterFlag() {
        return registerFlag;
    }

    public void setRegisterFlag(boolean registerFlag) {
        this.registerFlag = registerFlag;
    }

    public boolean isFriendFlag() {
        return friendFlag;
    }

    public void setFriendFlag(boolean friendFlag) {
        this.friendFlag = friendFlag;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public boolean isAddInviteFriend() {
        return isAddInviteFriend;
    }

    public void setAddInviteFriend(boolean addInviteFriend) {
        isAddInviteFriend = addInviteFriend;
    }

    public boolean isShowUnregister() {
        return isShowUnregister;
    }

    public void setShowUnregister(boolean showUnregister) {
        isShowUnregister = showUnregister;
    }

    /**
     * Entries whose initial is "#" sort after all others, and the rest sort by string order. Two
     * "#" entries compare as equal.
     */
    @Override
    public int compareTo(AddressBookEntity entity) {
        // Both entries need a non-null initial, because equals is called on each side's value.
        if (initial.equals("#")) {
            return entity.initial.equals("#") ? 0 : 1;
        } else if (entity.initial.equals("#")) {
            return -1;
        } else {
            // Plain string order: "A" against "C" returns a negative value, so the "A" entry comes
            // first.
            return getInitial().compareTo(entity.getInitial());
        }
    }

    @Override
    public String toString() {
        return "ContactEntity{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", initial='" + initial + '\'' +
                '}';
    }
}
