/*
 * Pairs the profiles of two users, a from side and a to side, each with id, address, age, avatar,
 * nickname and sex. It also holds one random avatar. Only the two ids have setters; every other
 * field is read-only once filled.
 */
package cn.pelvidor.ol.entities;

public class OppositeUserInfoEntity {

    /**
     * fromAge : 24
     * toSex : 0
     * fromId : 1
     * fromSex : 0
     * fromAddress : null
     * toAge : 18
     * toId : 6
     * toAddress : null
     */
    private String fromId;
    /**
     * The ids are Strings although the sample shows numbers, so compare them with equals, not ==.
     */
    private String toId;
    private String fromAddress;
    /**
     * Ages are Strings too and must be parsed before any arithmetic.
     */
    private String fromAge;
    private String fromHeadImg;
    private String fromNickname;
    /**
     * An int code; the sample shows 0 on both sides.
     */
    private int fromSex;
    private String randomHeadImg;
    private String toAddress;
    private String toAge;
    private String toHeadImg;
    private String toNickname;
    private int toSex;

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getFromAge() {
        return fromAge;
    }

    public String getFromHeadImg() {
        return fromHeadImg;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public int getFromSex() {
        return fromSex;
    }

    public String getRandomHeadImg() {
        return randomHeadImg;
    }

    public String getToAddress() {
        return toAddress;
    }

    public String getToAge() {
        return toAge;
    }

    public String getToHeadImg() {
        return toHeadImg;
    }

    public String getToNickname() {
        return toNickname;
    }

    public int getToSex() {
        return toSex;
    }
}
