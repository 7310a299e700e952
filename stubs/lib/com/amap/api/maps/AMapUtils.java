/*
 * Stand-in for com.amap.api.maps.AMapUtils of the AMap 3D map SDK (3dmap 6.9.2).
 * This is a stand-in, not the SDK: the straight-line (great-circle) distance on a sphere of the
 * Earth's mean radius, and the hand-over to the AutoNavi app (its androidamap:// URI) or, when it
 * is missing, to the AMap web page.
 */
package com.amap.api.maps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.NaviPara;

public class AMapUtils {

    private static final double EARTH_RADIUS = 6371008.8; // 米
    private static final String AUTONAVI_PACKAGE = "com.autonavi.minimap";
    private static final String AMAP_APP_PAGE = "https://mobile.amap.com/";

    /**
     * Metres between the two points along the Earth's surface (haversine).
     */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.longitude - start.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1d, Math.sqrt(h))));
    }

    /**
     * Starts the AutoNavi app's navigation to the target point; throws AMapException when the app
     * is not installed.
     */
    public static void openAMapNavi(NaviPara naviPara, Context context) throws AMapException {
        try {
            context.getPackageManager().getPackageInfo(AUTONAVI_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AMapException("移动设备上未安装高德地图或高德地图版本较旧");
        }
        LatLng target = naviPara.getTargetPoint();
        Uri uri = Uri.parse("androidamap://navi?sourceApplication=" + context.getPackageName()
                + "&lat=" + target.latitude + "&lon=" + target.longitude
                + "&dev=0&style=" + naviPara.getNaviStyle());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(AUTONAVI_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the page where the AutoNavi app can be downloaded.
     */
    public static void getLatestAMapApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AMAP_APP_PAGE));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
