package cn.pelvidor.ol.entities;

/**
 * 简介：匹配次数
 */
public class MateCountEntity {

    private int count;  // 总次数
    private int num;    // 已用次数

    public int getCount() {
        return count;
    }

    public int getNum() {
        return num;
    }
}
