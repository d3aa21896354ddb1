/*
 * Describes one row of a bottom dialog: a name, an optional sub-name, a colour given as an int or
 * a string, an icon resource and a bold flag. Each constructor fills a different subset of these.
 * Fields a constructor skips keep Java defaults: null strings, 0 ints and false.
 */
package cn.pelvidor.ol.entities;

public class BottomDialogEntity {

    private String name;
    private String subMame;
    private String colorStr;
    /**
     * Left at 0 by every constructor except the (name, color) one.
     */
    private int color;
    private int icon;

    private boolean isBold;

    public BottomDialogEntity(String name) {
        this.name = name;
    }

    public BottomDialogEntity(String name, String subMame) {
        this.name = name;
        this.subMame = subMame;
    }

    public BottomDialogEntity(String name, int color) {
        this.name = name;
        this.color = color;
    }

    /**
     * The second argument is stored as icon, not color.
     */
    public BottomDialogEntity(String name, int resId, boolean isBold) {
        this.name = name;
        this.icon = resId;
        this.isBold = isBold;
    }

    public BottomDialogEntity() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubMame(String subMame) {
        this.subMame = subMame;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public boolean isBold() {
        return isBold;
    }

    public String getName() {
        return name;
    }

    public String getSubMame() {
        return subMame;
    }

    public int getColor() {
        return color;
    }

    public int getIcon() {
        return icon;
    }

    public String getColorStr() {
        return colorStr;
    }

    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }
}
