/*
 * Base for entities sorted by a one-letter initial, which also holds a name abbreviation.
 * compareTo puts "#" initials after all others and orders the rest as strings.
 */
package cn.pelvidor.ol.entities;

/**
 * 拼音和首字母显示Bean
 */
public class BaseInitialEntity extends BaseEntity implements Comparable<BaseInitialEntity> {

    private String initial;         // 排序首字母
    private String abbreviation;    // 用户名称缩写

    public BaseInitialEntity() {
        super();
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    @Override
    public int compareTo(BaseInitialEntity o) {
        // Calls equals on this entry's initial, so it must be non-null; two "#" entries compare as
        // 0.
        if (getInitial().equals("#")) {
            return "#".equals(o.getInitial()) ? 0 : 1;
        } else if (o.getInitial().equals("#")) {
            return -1;
        } else {
            return getInitial().compareTo(o.getInitial());
        }
    }
}
