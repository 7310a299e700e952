/*
 * Stand-in for com.amap.api.maps.model.NaviPara of the AMap 3D map SDK (3dmap 6.9.2).
 * This is a stand-in, not the SDK: the destination and route style that AMapUtils.openAMapNavi
 * passes to the AutoNavi app.
 */
package com.amap.api.maps.model;

public class NaviPara {

    private LatLng mTargetPoint = null;
    private int mNaviStyle = 0;

    public void setTargetPoint(LatLng targetPoint) {
        mTargetPoint = targetPoint;
    }

    public LatLng getTargetPoint() {
        return mTargetPoint;
    }

    public void setNaviStyle(int naviStyle) {
        mNaviStyle = naviStyle;
    }

    public int getNaviStyle() {
        return mNaviStyle;
    }
}
