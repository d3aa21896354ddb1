/*
 * Holds one group for the contacts list: its id, name, avatar, member count and an optional list
 * of member faces set after construction. The constructor also fills the inherited abbreviation
 * and initial, so the group can be sorted and grouped by letter like a contact.
 */
package cn.pelvidor.ol.entities;

import cn.pelvidor.ol.utils.ContactsUtils;

import java.util.List;

/**
 * 简介：我的群组
 */
public class MyGroupEntity extends BaseInitialEntity {

    private String groupId;
    private String name;
    private String faceUrl;
    private int memberCount;
    private List<String> faceList;  // 群成员头像 (最多9个)

    public MyGroupEntity(String groupId, String name, String faceUrl, int memberCount) {
        this.groupId = groupId;
        this.name = name;
        this.faceUrl = faceUrl;
        this.memberCount = memberCount;
        // The abbreviation comes from the name, and the initial is its first character. This needs
        // the abbreviation to be at least one character long; an empty one makes substring throw.
        setAbbreviation(ContactsUtils.getAbbreviation(name));
        setInitial(getAbbreviation().substring(0, 1));
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public List<String> getFaceList() {
        return faceList;
    }

    public void setFaceList(List<String> faceList) {
        this.faceList = faceList;
    }
}
