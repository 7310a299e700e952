/*
 * Stand-in for com.amap.api.maps.model.CameraPosition of the AMap 3D map SDK (3dmap 6.9.2).
 * This is a stand-in, not the SDK: the map centre and zoom level that AMap keeps.
 */
package com.amap.api.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "target=" + target + ", zoom=" + zoom;
    }
}
