/*
 * Describes one chat settings row with a title, an optional group name, an int type, an on/off
 * state and a friend remark.
 */
package cn.pelvidor.ol.entities;

public class ChatSettingEntity {

    /**
     * Fixed at construction, since no setter exists.
     */
    private String title;       // 标题
    private String groupName;
    /**
     * Set only through constructors and has no setter; the one-argument constructor leaves it 0.
     */
    private int type;
    /**
     * Starts false in every constructor, and only setOpen changes it.
     */
    private boolean isOpen;
    private String friendRemark;

    public ChatSettingEntity(String title) {
        this.title = title;
    }

    public ChatSettingEntity(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public ChatSettingEntity(String title, String groupName, int type) {
        this.title = title;
        this.groupName = groupName;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getType() {
        return type;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
