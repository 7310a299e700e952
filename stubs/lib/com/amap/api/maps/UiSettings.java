/*
 * Stand-in for com.amap.api.maps.UiSettings of the AMap 3D map SDK (3dmap 6.9.2).
 * This is a stand-in, not the SDK: it keeps the switches of the map's own controls, which the
 * stand-in map does not draw.
 */
package com.amap.api.maps;

public final class UiSettings {

    private boolean mZoomControlsEnabled = true;
    private boolean mMyLocationButtonEnabled = false;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return mMyLocationButtonEnabled;
    }
}
