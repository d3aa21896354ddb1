/*
 * One history record with an id, text and a creation time kept as a string, plus a checked flag
 * that is the only field with a setter.
 */
package cn.pelvidor.ol.entities;

/**
 * 简介：历史记录
 */
public class HistoryEntity {

    /**
     * 唯一主键，用来区分每一条记录
     */
    private int mid;
    /**
     * 日志内容
     */
    private String content;

    /**
     * 创建时间
     */
    private String createTime;

    private boolean isChecked;

    public int getMid() {
        return mid;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isChecked() {
        return isChecked;
    }
}
