/*
 * Stand-in for com.amap.api.maps.model.BitmapDescriptor of the AMap 3D map SDK (3dmap 6.9.2).
 * This is a stand-in, not the SDK: it holds the drawable resource id or the bitmap it was made from.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final int mResourceId;
    private final Bitmap mBitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        mResourceId = resourceId;
        mBitmap = bitmap;
    }

    /**
     * The bitmap for descriptors made from a view; null for those made from a resource id.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Stand-in only: the drawable id given to BitmapDescriptorFactory.fromResource, else 0.
     */
    public int getResourceId() {
        return mResourceId;
    }
}
