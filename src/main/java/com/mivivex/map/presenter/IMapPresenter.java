/*
 * Declares the controller operations for a map screen: camera and zoom control, keyword and
 * input-tip search, and route planning from a marker or tip. It also covers starting navigation
 * and reading the current state and route endpoints.
 */
package com.mivivex.map.presenter;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;

/**
 * 地图状态机
 *
 * STATE_BEFORE_SERACH
 * STATE_SERACH
 * STATE_PLAN
 */
public interface IMapPresenter {
    void location();
    void zoomIn();
    void zoomOut();

    int getState();
    LatLonPoint getStartPoint();
    LatLonPoint getEndLatLonPoint();

    void search(String keyword);
    void plan(Marker marker);
    void plan(Tip tip);
    void startNavigate();
    void inputtips(String s);

    void moveCamera(LatLng latLng);
}
