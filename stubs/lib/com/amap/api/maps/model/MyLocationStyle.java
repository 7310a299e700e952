/*
 * Stand-in for com.amap.api.maps.model.MyLocationStyle of the AMap 3D map SDK (3dmap 6.9.2).
 * This is a stand-in, not the SDK: it keeps the settings; AMap reads the interval for its
 * location updates. Only the location type the app uses is defined.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {

    /**
     * Continuous location; the dot turns with the device; the camera does not follow the fix.
     */
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;

    private int mMyLocationType = LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER;
    private boolean mShowMyLocation = true;
    private long mInterval = 2000;
    private BitmapDescriptor mMyLocationIcon = null;

    public MyLocationStyle myLocationType(int type) {
        mMyLocationType = type;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        mShowMyLocation = show;
        return this;
    }

    /**
     * Milliseconds between location updates.
     */
    public MyLocationStyle interval(long interval) {
        mInterval = interval;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        mMyLocationIcon = icon;
        return this;
    }

    public int getMyLocationType() {
        return mMyLocationType;
    }

    public boolean isMyLocationShowing() {
        return mShowMyLocation;
    }

    public long getInterval() {
        return mInterval;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return mMyLocationIcon;
    }
}
