/*
 * Stand-in for com.amap.api.maps.MapView of the AMap 3D map SDK (3dmap 6.9.2).
 * This is a stand-in, not the SDK (whose renderer is native code that cannot load on the JVM):
 * a plain FrameLayout that draws nothing special and owns one AMap stand-in. The lifecycle calls
 * pause and resume the map's location updates.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap mMap = new AMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        mMap.onResume();
    }

    public void onPause() {
        mMap.onPause();
    }

    public void onDestroy() {
        mMap.onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }
}
