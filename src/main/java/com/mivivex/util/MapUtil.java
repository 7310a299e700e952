/*
 * Opens map navigation in one of three ways: the in-app MapActivity, the AMap SDK navigation call
 * for a Marker, or gotoMap. gotoMap checks which packages in MAP_PACKAGES are installed and
 * launches one of them with a package-restricted URI intent. It prefers AUTONAVI_PACKAGENAME, then
 * BAIDUMAP_PACKAGENAME, then QQMAP_PACKAGENAME, and opens a fixed web page through ACTION_VIEW
 * when none is installed. The per-app launchers catch and log any exception from startActivity
 * instead of passing it on.
 */
package com.mivivex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.NaviPara;
import com.mivivex.map.MapActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航地图工具类
 *
 */

public class MapUtil {

	private static final String GCJO2_LAT = "gd_lat";
	private static final String GCJO2_LNG = "gd_lng";
	//目的地名称
	private static final String DESTINATION = "destination";
	private static final String TAG = "MapUtil";
	private static final String BAIDUMAP_PACKAGENAME = "com.baidu.BaiduMap";// 百度地图包名
	private static final String AUTONAVI_PACKAGENAME = "com.autonavi.minimap";// 高德地图包名
	private static final String QQMAP_PACKAGENAME = "com.tencent.map";// 腾讯地图包名
	/**
	 * The order here only fixes the order of checkInstalledPackage's result; the launch preference
	 * comes from gotoMap's own if chain.
	 */
	private static final String[] MAP_PACKAGES = new String[] { BAIDUMAP_PACKAGENAME, AUTONAVI_PACKAGENAME, QQMAP_PACKAGENAME};

	/**
	 * 跳转到本地地图
	 *
	 */
	public static  void gotoLocalMap(Context context){
		Intent intent = new Intent(context, MapActivity.class);
		context.startActivity(intent);
	}

	/**
	 *跳转到高德地图导航界面
	 */
	public static void startAMapNavi(Context context, Marker marker) {
		// 构造导航参数
		NaviPara naviPara = new NaviPara();
		// 设置终点位置
		naviPara.setTargetPoint(marker.getPosition());
		naviPara.setNaviStyle(4);


		// 调起高德地图导航
		try {
			AMapUtils.openAMapNavi(naviPara, context);
		} catch (AMapException e) {

			// 如果没安装会进入异常，调起下载页面
			AMapUtils.getLatestAMapApp(context);
		}

	}

	/**
	 * 跳转到导航地图
	 * @param context
	 *
	 */
	public static void gotoMap(Context context){
		List<String> packages =  checkInstalledPackage(context,MAP_PACKAGES);
		// An empty list means none of the targets matched, which includes the case where
		// getInstalledPackages returned null or an empty list.
		if (packages.size() == 0){
			invokeNetMap(context);
		}else{
			// With several apps installed, for example all three, the AUTONAVI branch wins because
			// it is tested first.
			if (packages.contains(AUTONAVI_PACKAGENAME)){
				invokeMap(context,AUTONAVI_PACKAGENAME);
			}else if (packages.contains(BAIDUMAP_PACKAGENAME)){
				invokeMap(context,BAIDUMAP_PACKAGENAME);
			}else if (packages.contains(QQMAP_PACKAGENAME)){
				invokeMap(context,QQMAP_PACKAGENAME);
			}
		}
	}

	/**
	 * 调用地图
	 * @param context
	 * @param mapPackage
	 *
	 */
	private static void invokeMap(Context context,String mapPackage){
		// A String switch compares with equals, so a name outside the three constants matches no
		// case and launches nothing.
		switch (mapPackage){
			case BAIDUMAP_PACKAGENAME://百度地图
				invokeBaiDuMap(context);
				break;
			case AUTONAVI_PACKAGENAME://高德地图
				invokeAuToNaveMap(context);
				break;
			case QQMAP_PACKAGENAME:
				invokeQQMap(context);
				break;
		}
	}

	/**
	 * 没有安装地图调用网络地图
	 * @param context
	 */
	private static void invokeNetMap(Context context) {
		// This launcher has no try/catch, unlike the per-app ones, so an exception from
		// startActivity reaches gotoMap's caller.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://www.amap.com/"));
		context.startActivity(intent);
	}

	/**
	 * 判断手机各种应用是否安装
	 * @param context
	 * @param packageName
	 * @return
	 */
	private static List<String> checkInstalledPackage(Context context,String ...packageName) {
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		int targetCount = packageName.length;
		List<String> installPackages = new ArrayList<>();
		if (packageInfos != null && packageInfos.size() > 0) {
			// The outer loop runs over targets, so the result keeps argument order. For example,
			// if only QQMAP and BAIDUMAP are installed, the result is BAIDUMAP then QQMAP.
			for (String target:packageName) {
				for (int i = 0;i<packageInfos.size();i++) {
					// Only an installed package whose name equals the target counts.
					if (packageInfos.get(i).packageName.equals(target)) {
						installPackages.add(target);
						// Stops scanning once every target has been found, so with all three
						// installed the search ends at the third match.
						if (installPackages.size() == targetCount){
							return installPackages;
						}
					}
				}
			}
		}
		return installPackages;
	}

	/**
	 * 调用百度地图导航
	 * @param context
	 */
	private static void invokeBaiDuMap(Context context) {
		try {
			String baiduMapUri = "baidumap://map?src=andr.baidu.openAPIdemo";
			Uri uri = Uri.parse(baiduMapUri);
			Intent intent = new Intent();
			// Restricting the intent to one package means only that app can resolve the URI; no
			// action is set here, unlike the AUTONAVI launcher.
			intent.setPackage(BAIDUMAP_PACKAGENAME);
			intent.setData(uri);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * 调用高德地图导航
	 * @param context
	 */
	private static void invokeAuToNaveMap(Context context) {
		try {
			// The request names this app's own package as its source.
			String autoNaviMap = "androidamap://route?sourceApplication="+context.getPackageName();
						Uri uri = Uri.parse(autoNaviMap);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setPackage(AUTONAVI_PACKAGENAME);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 *  调用腾讯地图导航
	 * @param context
	 */
	private static void invokeQQMap(Context context) {
		try {
			Uri uri = Uri.parse("qqmap://map/marker");
			Intent intent = new Intent();
			intent.setData(uri);
			intent.setPackage(QQMAP_PACKAGENAME);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

}
