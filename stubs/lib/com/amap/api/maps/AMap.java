/*
 * Stand-in for com.amap.api.maps.AMap of the AMap 3D map SDK (3dmap 6.9.2).
 * This is a stand-in, not the SDK (whose renderer is native code that cannot load on the JVM).
 * It draws nothing: it keeps the markers, lines, camera and settings the code gives it and calls
 * the listeners as a map would:
 * - my location: while enabled (and the MapView not paused), the platform's last known location
 *   (android.location.LocationManager, newest over all providers) is read at once and then every
 *   MyLocationStyle interval on the main looper; each fix found goes to OnMyLocationChangeListener.
 * - marker tap: performMarkerClick(Marker) (stand-in only) calls OnMarkerClickListener; when that
 *   returns false the map does its default: centre on the marker and show its info window.
 */
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;
    private static final long DEFAULT_LOCATION_INTERVAL = 2000;

    private final MapView mMapView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    // 初始视角：北京
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private boolean mTrafficEnabled = false;
    private int mMapType = MAP_TYPE_NORMAL;
    private OnMarkerClickListener mOnMarkerClickListener = null;
    private OnMyLocationChangeListener mOnMyLocationChangeListener = null;
    private MyLocationStyle mMyLocationStyle = null;
    private boolean mMyLocationEnabled = false;
    private boolean mPaused = false;
    private Location mMyLocation = null;

    private final Runnable mLocationTask = new Runnable() {
        @Override
        public void run() {
            Location location = lastKnownLocation();
            if (location != null) {
                mMyLocation = location;
                if (mOnMyLocationChangeListener != null) {
                    mOnMyLocationChangeListener.onMyLocationChange(new Location(location));
                }
            }
            if (mMyLocationEnabled && !mPaused) {
                mHandler.postDelayed(this, mMyLocationStyle != null ? mMyLocationStyle.getInterval() : DEFAULT_LOCATION_INTERVAL);
            }
        }
    };

    AMap(MapView mapView) {
        mMapView = mapView;
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return mTrafficEnabled;
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public int getMapType() {
        return mMapType;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        mCameraPosition = update.applyTo(mCameraPosition, mMapView.getWidth(), mMapView.getHeight(), MIN_ZOOM, MAX_ZOOM);
    }

    /**
     * No animation here: the camera is at the end position at once.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(mMarkers, options);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(mPolylines, options);
        mPolylines.add(polyline);
        return polyline;
    }

    /**
     * The markers on the map, in the order they were added.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(mMarkers);
    }

    /**
     * Stand-in only: the lines on the map, in the order they were added.
     */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(mPolylines);
    }

    /**
     * Removes all markers and lines (the my-location dot stays).
     */
    public void clear() {
        for (Marker marker : new ArrayList<>(mMarkers)) {
            marker.remove();
        }
        mPolylines.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    /**
     * Stand-in only: a tap on the marker. Returns whether the listener consumed it.
     */
    public boolean performMarkerClick(Marker marker) {
        if (mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker)) {
            return true;
        }
        moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        marker.showInfoWindow();
        return false;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return mMyLocationStyle;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mOnMyLocationChangeListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        mHandler.removeCallbacks(mLocationTask);
        if (enabled && !mPaused) {
            mHandler.post(mLocationTask);
        }
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    /**
     * The last fix reported, or null.
     */
    public Location getMyLocation() {
        return mMyLocation;
    }

    void onResume() {
        mPaused = false;
        setMyLocationEnabled(mMyLocationEnabled);
    }

    void onPause() {
        mPaused = true;
        mHandler.removeCallbacks(mLocationTask);
    }

    void onDestroy() {
        onPause();
        mOnMyLocationChangeListener = null;
        mOnMarkerClickListener = null;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) mMapView.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                location = null;
            }
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
