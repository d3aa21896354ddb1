/*
 * Adapts the location SDK callback so that subclasses implement onLocation, which receives each
 * result given to onLocationChanged unchanged.
 */
package cn.pelvidor.ol.gaomap;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

public abstract class OnLocationListener implements AMapLocationListener {
    @Override
    public void onLocationChanged(AMapLocation location) {
        onLocation(location);
    }

    public abstract void onLocation(AMapLocation location);
}
