/*
 * Holds one backpack gift as read from data: type, buy type, silver and gold balances, count,
 * score and charm effects, name, description, image and animation url. All of these are read-only
 * through getters. The one mutable field is isChecked, which changes through setChecked.
 */
package cn.pelvidor.ol.entities;

/**
 * 主题：背包中礼物实体
 */
public class GiftEntity extends BaseEntity {


    /**
     * type : 2
     * buyType : 1
     * silverBalance : 0
     * goldBalance : 50
     * num : 2                      // 礼品数量
     * fromScore : 0
     * did : 16
     * remark :
     * toScore : 0
     * toCharm : 0
     */
    private boolean isChecked;

    /**
     * Missing from the sample above, like name and propImg; an absent value stays null.
     */
    private String animationUrl;
    private int type;
    private int buyType;
    private int silverBalance;
    private int goldBalance;
    private int num;
    private int fromScore;
    private int did;
    private String name;                // 이름
    private String remark;              // 설명
    private String propImg;
    private int toScore;
    private int toCharm;                // 매력치

    /**
     * Starts false for each new instance.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public int getBuyType() {
        return buyType;
    }

    public int getDid() {
        return did;
    }

    public int getFromScore() {
        return fromScore;
    }

    public int getGoldBalance() {
        return goldBalance;
    }

    public String getName() {
        return name;
    }

    public String getPropImg() {
        return propImg;
    }

    public String getRemark() {
        return remark;
    }

    public int getSilverBalance() {
        return silverBalance;
    }

    public int getToCharm() {
        return toCharm;
    }

    public int getToScore() {
        return toScore;
    }

    public int getType() {
        return type;
    }

    public int getNum() {
        return num;
    }
}
