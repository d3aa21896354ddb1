/*
 * A user's basic profile: id, nickname, avatar, sex, gold and silver balances, charm, score and
 * level progress. Every field is exposed through getters only.
 */
package cn.pelvidor.ol.entities;

/**
 * 简介：基本信息
 */
public class UserBaseInfoEntity {

    /**
     * charmValue : 0
     * sex : 0
     * nickname : 张三
     * score : 0
     * hiid : 10002
     */
    private int charmValue; // 매려치
    private int goldBalance; // 금액
    private String headImg; // 머리그림
    /**
     * A String id, though the sample gives 10002 as a number.
     */
    private String hiid;
    private int level; // 현재 단계
    private int nextCountLevel; // 다음 단계까지는 심교지수가 몇개 필요함
    private int nextLevel; // 다음 단계
    private String nickname;
    private int score; // 심교지수
    /**
     * An int code; the sample shows 0.
     */
    private int sex;
    /**
     * Missing from the sample, like goldBalance; an unfilled int stays 0.
     */
    private int silverBalance;

    public int getCharmValue() {
        return charmValue;
    }

    public int getGoldBalance() {
        return goldBalance;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHiid() {
        return hiid;
    }

    public int getLevel() {
        return level;
    }

    public int getNextCountLevel() {
        return nextCountLevel;
    }

    public int getNextLevel() {
        return nextLevel;
    }

    public String getNickname() {
        return nickname;
    }

    public int getScore() {
        return score;
    }

    public int getSex() {
        return sex;
    }

    public int getSilverBalance() {
        return silverBalance;
    }
}
