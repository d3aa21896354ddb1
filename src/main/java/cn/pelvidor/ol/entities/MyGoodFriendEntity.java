package cn.pelvidor.ol.entities;

import cn.pelvidor.ol.utils.ContactsUtils;

/**
 * 简介：好友 / 群成员
 */
public class MyGoodFriendEntity extends BaseInitialEntity {

    private String hiid;
    private String nickname;
    private String headImg;
    private boolean isChecked;  // 是否选中
    private int itemType;       // 0 -- 成员  1 -- 添加按钮  2 -- 删除按钮

    public MyGoodFriendEntity() {
    }

    public MyGoodFriendEntity(int itemType) {
        this.itemType = itemType;
    }

    /**
     * 由昵称生成缩写和排序首字母
     */
    public void setAbbreviation() {
        setAbbreviation(ContactsUtils.getAbbreviation(nickname));
        setInitial(getAbbreviation().substring(0, 1));
    }

    public String getHiid() {
        return hiid;
    }

    public void setHiid(String hiid) {
        this.hiid = hiid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getItemType() {
        return itemType;
    }
}
