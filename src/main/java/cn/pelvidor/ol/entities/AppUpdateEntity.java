/*
 * Carries one app update result: content, title, target version, download url, a state flag and a
 * forced-update code. It exposes getters only, so code holding an instance can read these values
 * but not change them.
 */
package cn.pelvidor.ol.entities;

import java.io.Serializable;

/**
 * 更新 Bean
 */
public class AppUpdateEntity implements Serializable {

    /**
     * content : 1) 2) 3) 4) 5)
     * forceUpdate : 0
     * state : true
     * title : 遇见了就有缘份，趣味十足，有伴陪聊，不玩白不玩，赶紧安装吧。
     * updateItemTitle : 更新版本信息
     * version : 1.6.0.1
     */
    private String content;            // 更新内容
    /**
     * Kept as an int code rather than a boolean; the sample above shows 0.
     */
    private int forceUpdate;        // 강제성1 0
    private boolean state;
    private String title;
    private String updateItemTitle;
    /**
     * Not in the sample above, so it stays null when a response omits it.
     */
    private String url;
    private String version;

    public String getContent() {
        return content;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public boolean isState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateItemTitle() {
        return updateItemTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Prints all seven fields.
     */
    @Override
    public String toString() {
        return "AppUpdateEntity{" +
               "content='" + content + '\'' +
               ", forceUpdate=" + forceUpdate +
               ", state=" + state +
               ", title='" + title + '\'' +
               ", updateItemTitle='" + updateItemTitle + '\'' +
               ", url='" + url + '\'' +
               ", version='" + version + '\'' +
               '}';
    }
}
