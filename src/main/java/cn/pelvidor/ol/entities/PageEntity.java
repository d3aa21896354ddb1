/*
 * One page of results: total count, total pages and the items of type T, all read-only.
 */
package cn.pelvidor.ol.entities;

import java.util.List;

/**
 * 简介：页面信息
 */
public class PageEntity<T> {

    private int total;
    private int totalPage;
    private List<T> items;

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<T> getItems() {
        return items;
    }
}
