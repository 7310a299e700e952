/*
 * Stand-in for com.amap.api.maps.model.Marker of the AMap 3D map SDK (3dmap 6.9.2).
 * This is a stand-in, not the SDK: a marker that AMap.addMarker makes and keeps in the map's marker
 * list; remove() takes it out of that list. At most one marker of a map shows its info window.
 * A tap on a marker is AMap.performMarkerClick(Marker) here.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> mOwner;
    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private final BitmapDescriptor mIcon;
    private Object mObject = null;
    private boolean mInfoWindowShown = false;

    /**
     * Made by AMap.addMarker; owner is the map's marker list.
     */
    public Marker(List<Marker> owner, MarkerOptions options) {
        mOwner = owner;
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mIcon = options.getIcon();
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

    /**
     * Stand-in only: the icon given in the options, null for the default icon.
     */
    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    /**
     * Shows this marker's info window and hides that of any other marker on the map.
     */
    public void showInfoWindow() {
        for (Marker marker : mOwner) {
            marker.mInfoWindowShown = false;
        }
        mInfoWindowShown = mOwner.contains(this);
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    public void remove() {
        mInfoWindowShown = false;
        mOwner.remove(this);
    }
}
