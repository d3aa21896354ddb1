/*
 * Wraps the location SDK client behind a lazily created shared instance whose chained setters
 * store the interval, the single-shot mode and the listener. start() reads those fields through
 * getLocationOption, so setters only take effect if they are called before start().
 * destroyLocation releases the client and drops the option, and a later start() builds both anew.
 */
package cn.pelvidor.ol.gaomap;

import cn.pelvidor.ol.MainApplication;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class GaoMapHelper {
    private static GaoMapHelper mMapHelper;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mPotion;
    /**
     * Milliseconds between fixes, passed to setInterval. With the default single-shot mode the
     * client stops after one result, so this value matters mainly after setOnceLocation(false).
     */
    private long mIntervalTime = 2000L;
    private boolean isOnceLocation = true;
    private AMapLocationListener mLocationListener;

    public static GaoMapHelper getInstance() {
        if (mMapHelper == null) {
            synchronized (GaoMapHelper.class) {
                if (mMapHelper == null) {
                    mMapHelper = new GaoMapHelper();
                }
            }
        }
        return mMapHelper;
    }

    public GaoMapHelper setInterval(long intervalTime) {
        mIntervalTime = intervalTime;
        return this;
    }

    public GaoMapHelper setOnceLocation(boolean onceLocation) {
        isOnceLocation = onceLocation;
        return this;
    }

    public GaoMapHelper setLocationListener(AMapLocationListener listener) {
        mLocationListener = listener;
        return this;
    }

    /**
     * Each call constructs a fresh client on the application context and replaces the stored
     * reference to the previous one.
     */
    public GaoMapHelper start() {
        mLocationClient = new AMapLocationClient(MainApplication.getInstance());
        // With no listener set, the client still starts, but this class delivers its results
        // nowhere.
        if (mLocationListener != null) {
            mLocationClient.setLocationListener(mLocationListener);
        }
        mLocationClient.setLocationOption(mPotion = getLocationOption());
        mLocationClient.startLocation();
        return this;
    }

    private AMapLocationClientOption getLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否优先返回GPS定位结果
        option.setGpsFirst(false);
        //设置网络请求超时时间
        option.setHttpTimeOut(30000);
        //设置定位间隔,单位毫秒
        option.setInterval(mIntervalTime);
        //设置是否返回地址信息
        option.setNeedAddress(true);
        //设置是否只定位一次
        option.setOnceLocation(isOnceLocation);
        // Both single-shot flags follow the same field, so they are always on or off together.
        option.setOnceLocationLatest(isOnceLocation);
        //设置定位协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //设置是否使用传感器
        option.setSensorEnable(false);
        //是否开启wifi扫描
        option.setWifiScan(true);
        //是否使用缓存定位
        option.setLocationCacheEnable(true);
        //选择定位的语言
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();// 停止定位
        }
    }

    /**
     * 销毁定位
     */
    public void destroyLocation() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();  //销毁定位客户端
            mLocationClient = null;
        }
        if (mPotion != null) {
            mPotion = null;
        }
    }
}
