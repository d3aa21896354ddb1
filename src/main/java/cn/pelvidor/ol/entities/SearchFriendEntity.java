/*
 * Carries the hiid found by a friend search. It has only a getter and no setter.
 */
package cn.pelvidor.ol.entities;

/**
 * 简介：搜索好友结果
 */
public class SearchFriendEntity {

    private String hiid;

    public String getHiid() {
        return hiid;
    }
}
