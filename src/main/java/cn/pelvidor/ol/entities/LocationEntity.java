package cn.pelvidor.ol.entities;

/**
 * 简介：附近地点 (选择位置)
 */
public class LocationEntity {

    private String placeName;   // 地点名称
    private String address;     // 详细地址
    private int distance;       // 距离 (米)
    private boolean isChecked;  // 是否选中

    public LocationEntity(String placeName, String address, int distance) {
        this.placeName = placeName;
        this.address = address;
        this.distance = distance;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getAddress() {
        return address;
    }

    public int getDistance() {
        return distance;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
