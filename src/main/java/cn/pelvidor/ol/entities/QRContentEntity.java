package cn.pelvidor.ol.entities;

/**
 * 简介：二维码内容
 * type：1 -- 个人 (content 为hiid)  2 -- 群 (content 为群id)
 */
public class QRContentEntity {

    private int type;
    private String content;

    /**
     * No setters, so type and content stay as constructed.
     */
    public QRContentEntity(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
