/*
 * Stand-in for com.amap.api.location.AMapLocationClientOption of the AMap location SDK (location 4.7.2).
 * This is a stand-in, not the SDK: it only keeps the settings (the stand-in client always reports
 * one result per startLocation and keeps no cache).
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    private boolean mOnceLocation = false;
    private boolean mOnceLocationLatest = false;
    private boolean mLocationCacheEnable = true;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return mOnceLocation;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        mOnceLocationLatest = onceLocationLatest;
        return this;
    }

    public boolean isOnceLocationLatest() {
        return mOnceLocationLatest;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        mLocationCacheEnable = locationCacheEnable;
        return this;
    }

    public boolean isLocationCacheEnable() {
        return mLocationCacheEnable;
    }
}
