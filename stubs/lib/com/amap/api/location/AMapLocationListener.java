/*
 * Stand-in for com.amap.api.location.AMapLocationListener of the AMap location SDK (location 4.7.2).
 * This is a stand-in, not the SDK.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
