/*
 * Stand-in for com.amap.api.maps.model.Polyline of the AMap 3D map SDK (3dmap 6.9.2).
 * This is a stand-in, not the SDK: a line that AMap.addPolyline keeps in the map's line list
 * (nothing is drawn); remove() takes it out of that list.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<Polyline> mOwner;
    private final List<LatLng> mPoints;
    private final float mWidth;
    private final int mColor;

    /**
     * Made by AMap.addPolyline; owner is the map's line list.
     */
    public Polyline(List<Polyline> owner, PolylineOptions options) {
        mOwner = owner;
        mPoints = new ArrayList<>(options.getPoints());
        mWidth = options.getWidth();
        mColor = options.getColor();
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public float getWidth() {
        return mWidth;
    }

    public int getColor() {
        return mColor;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
