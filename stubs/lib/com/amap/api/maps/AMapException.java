/*
 * Stand-in for com.amap.api.maps.AMapException of the AMap 3D map SDK (3dmap 6.9.2).
 * This is a stand-in, not the SDK: thrown by AMapUtils.openAMapNavi when the AutoNavi app is missing.
 */
package com.amap.api.maps;

public class AMapException extends Exception {

    public AMapException(String errorMessage) {
        super(errorMessage);
    }
}
