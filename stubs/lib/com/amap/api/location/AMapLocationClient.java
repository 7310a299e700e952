/*
 * Stand-in for com.amap.api.location.AMapLocationClient of the AMap location SDK (location 4.7.2).
 * This is a stand-in, not the SDK (which talks to its maker's location service): startLocation
 * posts one result to the main looper: the platform's last known location (the newest over all
 * providers of android.location.LocationManager) as an AMapLocation with error code 0, or, when
 * there is none, an AMapLocation with error code 13 (12 when the location permission is refused).
 * No address is looked up: the address parts are "". stopLocation before delivery cancels it.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static final int ERROR_CODE_NO_PERMISSION = 12;
    private static final int ERROR_CODE_FAILURE_LOCATION = 13;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener = null;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    private final Runnable mLocateTask = new Runnable() {
        @Override
        public void run() {
            AMapLocationListener listener = mListener;
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mLocateTask);
        mHandler.post(mLocateTask);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mLocateTask);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        boolean refused = false;
        if (manager != null) {
            for (String provider : manager.getAllProviders()) {
                Location location = null;
                try {
                    location = manager.getLastKnownLocation(provider);
                } catch (SecurityException e) {
                    refused = true;
                }
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        if (best != null) {
            return new AMapLocation(best);
        }
        AMapLocation failure = new AMapLocation("lbs");
        if (refused) {
            failure.setErrorCode(ERROR_CODE_NO_PERMISSION);
            failure.setErrorInfo("缺少定位权限");
        } else {
            failure.setErrorCode(ERROR_CODE_FAILURE_LOCATION);
            failure.setErrorInfo("定位失败，没有可用的位置");
        }
        return failure;
    }
}
