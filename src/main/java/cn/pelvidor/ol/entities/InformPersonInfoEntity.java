package cn.pelvidor.ol.entities;

/**
 * 简介：举报原因 / 举报的游戏
 */
public class InformPersonInfoEntity {

    private String name;        // 名称
    private int gid;            // 游戏id
    private boolean isChecked;  // 是否选中

    public InformPersonInfoEntity(String name) {
        this.name = name;
    }

    public InformPersonInfoEntity(String name, int gid) {
        this.name = name;
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public int getGid() {
        return gid;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
