/*
 * Declares the calls a map presenter makes on the screen: progress dialog, input suggestions, POI
 * markers, a single marker, a route summary and back handling.
 */
package com.mivivex.map.view;

import com.amap.api.maps.model.Marker;
import com.amap.api.services.help.Tip;
import com.mivivex.map.amapAide.LocationHolder;
import com.mivivex.map.amapAide.PoiOverlay;

import java.util.List;

public interface IMapView {
    void showProgressDialog(String msg);
    void hideProgressDialog();
    void showInputtips(List<Tip> tips);
    void showMarkers(PoiOverlay poiOverlay);
    void showMarker(Marker marker);
    void showNavigationRoute(LocationHolder locationHolder);
    boolean onBackPressed();
}
