/*
 * One recommended user: avatar, id, nickname and an int sex code, all read-only through getters.
 */
package cn.pelvidor.ol.entities;

/**
 * 简介：推荐好友
 *
 */
public class RecommendUserEntity {

    /**
     * sex : 0
     * hiid : 10008
     */
    private String headImg;
    /**
     * Kept as a String even though the sample shows a number.
     */
    private String hiid;
    private String nickname;
    private int sex;

    public String getHeadImg() {
        return headImg;
    }

    public String getHiid() {
        return hiid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }
}
