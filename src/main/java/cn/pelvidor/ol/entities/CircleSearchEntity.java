package cn.pelvidor.ol.entities;

/**
 * 简介：圈子(话题)
 */
public class CircleSearchEntity extends BaseEntity {

    private int cid;        // 话题id
    private String name;    // 话题名称
    private int num;        // 参与人数

    /**
     * 创建新话题：只有名称, cid 为 0
     */
    public CircleSearchEntity(String name) {
        this.name = name;
    }

    public int getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }
}
