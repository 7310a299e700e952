/*
 * Stand-in for com.amap.api.maps.model.MarkerOptions of the AMap 3D map SDK (3dmap 6.9.2).
 * This is a stand-in, not the SDK: it collects what AMap.addMarker copies into the Marker.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {

    private LatLng mPosition = null;
    private String mTitle = null;
    private String mSnippet = null;
    private BitmapDescriptor mIcon = null;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    /**
     * Null keeps the map's default marker icon.
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
