/*
 * Parses comma-separated coordinate strings and converts a GCJ-02 pair to BD-09 by rotating and
 * scaling it and adding fixed offsets.
 */
package cn.pelvidor.ol.utils;

public class CoordinateUtils {

    public static double pi = 3.14159265358979324;

    /**
     * Takes the first two comma-separated parts in input order. A string without a comma throws
     * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
     */
    public static double[] getLatLng(String latLng) {
        double[] latLngs = new double[2];
        String[] split = latLng.split(",");
        double x = Double.valueOf(split[0]);
        double y = Double.valueOf(split[1]);
        latLngs[0] = x;
        latLngs[1] = y;
        return latLngs;
    }

    /**
     * 高德转百度地图经纬度  (纬度，经度)
     */
    public static double[] gcj02ToBd09(double lat, double lng) {
        // The result is latitude first and longitude second, matching the parameter order.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * pi * 3000.0 / 180.0);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * pi * 3000.0 / 180.0);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lat, bd_lng};
    }
}
