/*
 * Draws the places found along a route as plain titled markers and removes them again. The item
 * list is copied at construction, and items without a point are skipped. Only the markers actually
 * added are tracked, so removeFromMap clears just those, and a second call finds the list empty.
 */
package com.mivivex.map.amapAide;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.routepoisearch.RoutePOIItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 把沿途搜索到的地点画成地图上的marker
 */
public class SearchRoutePoiOverlay {

    private AMap mAMap = null;
    private List<RoutePOIItem> mItems = null;
    private List<Marker> mMarkers = new ArrayList<>();

    public SearchRoutePoiOverlay(AMap aMap, List<RoutePOIItem> items) {
        mAMap = aMap;
        mItems = new ArrayList<>(items);
    }

    public void addToMap() {
        for (RoutePOIItem item : mItems) {
            if (item.getPoint() == null) {
                continue;
            }
            mMarkers.add(mAMap.addMarker(new MarkerOptions()
                    .position(new LatLng(item.getPoint().getLatitude(), item.getPoint().getLongitude()))
                    .title(item.getTitle())));
        }
    }

    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
    }
}
