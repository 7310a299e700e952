/*
 * Stand-in for com.amap.api.maps.CameraUpdate of the AMap 3D map SDK (3dmap 6.9.2).
 * This is a stand-in, not the SDK: a change of centre and/or zoom that AMap applies at once
 * (moveCamera and animateCamera alike), made by CameraUpdateFactory.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    private static final float TILE_SIZE = 256f;

    private final LatLng mTarget;
    private final Float mZoom;
    private final float mZoomBy;
    private final LatLngBounds mBounds;
    private final int mPadding;

    CameraUpdate(LatLng target, Float zoom, float zoomBy, LatLngBounds bounds, int padding) {
        mTarget = target;
        mZoom = zoom;
        mZoomBy = zoomBy;
        mBounds = bounds;
        mPadding = padding;
    }

    /**
     * The camera after this update, zoom kept within [minZoom, maxZoom]. Bounds are centred and,
     * once the map view has a size, zoomed so that they fit inside it less the padding.
     */
    CameraPosition applyTo(CameraPosition current, int width, int height, float minZoom, float maxZoom) {
        LatLng target = current.target;
        float zoom = current.zoom;
        if (mBounds != null) {
            target = new LatLng((mBounds.southwest.latitude + mBounds.northeast.latitude) / 2,
                    (mBounds.southwest.longitude + mBounds.northeast.longitude) / 2);
            int w = width - 2 * mPadding;
            int h = height - 2 * mPadding;
            if (w > 0 && h > 0) {
                double lngFraction = (mBounds.northeast.longitude - mBounds.southwest.longitude) / 360d;
                double latFraction = (mercatorY(mBounds.northeast.latitude) - mercatorY(mBounds.southwest.latitude)) / (2 * Math.PI);
                double zoomX = lngFraction > 0 ? log2(w / (TILE_SIZE * lngFraction)) : maxZoom;
                double zoomY = latFraction > 0 ? log2(h / (TILE_SIZE * latFraction)) : maxZoom;
                zoom = (float) Math.min(zoomX, zoomY);
            }
        }
        if (mTarget != null) {
            target = mTarget;
        }
        if (mZoom != null) {
            zoom = mZoom;
        }
        zoom = Math.max(minZoom, Math.min(maxZoom, zoom + mZoomBy));
        return new CameraPosition(target, zoom);
    }

    private static double mercatorY(double latitude) {
        double rad = Math.toRadians(latitude);
        return Math.log(Math.tan(Math.PI / 4 + rad / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
