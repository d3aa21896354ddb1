/*
 * Parses a comma-separated coordinate string into a two-element array, giving {0, 0} for a null,
 * empty or comma-less string.
 */
package cn.pelvidor.ol.utils;

import com.blankj.utilcode.util.ObjectUtils;

/**
 * 高德地图工具
 */
public class GaoMapUtil {

    public static double[] getCoordinate(String latLng) {
        double[] latlng = new double[2];
        if (ObjectUtils.isNotEmpty(latLng) && latLng.contains(",")) {
            String[] split = latLng.split(",");
            // Parts that are not numbers still throw NumberFormatException.
            latlng[0] = Double.valueOf(split[0]);
            latlng[1] = Double.valueOf(split[1]);
        } else {
            latlng[0] = 0;
            latlng[1] = 0;
        }
        return latlng;
    }
}
