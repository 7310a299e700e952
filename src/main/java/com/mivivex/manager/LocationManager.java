/*
 * Wraps an AMap location client set up for a single, uncached fix, and reports the result to a
 * Listener as either a success with a readable address or a failure. The constructor builds and
 * configures the client. startLocation restarts a request, stopLocation halts it, and onDestroy
 * releases the client. The shared mLocationListener turns each AMapLocation into a Listener call.
 */
package com.mivivex.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationManager {
    private static final String TAG = "LocationManager";

    public interface Listener {
        void onLocationSucess(AMapLocation aMapLocation, String address);
        void onLocationFailed();
    }

    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    private Listener mListener = null;
    private Context mContext = null;

    public LocationManager(Context context, Listener listener) {
        this.mContext = context;
        this.mListener = listener;
        initLocation();
    }

    private void initLocation() {
        mLocationClient = new AMapLocationClient(mContext);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // One-shot mode means each startLocation yields at most one result, so callers must
        // request again for a fresh fix. Caching is off, so a stored earlier position is not
        // handed back.
        mLocationOption.setOnceLocation(true);//true定位一次，false连续定位
        mLocationOption.setOnceLocationLatest(false);//true多次结果取精度最高一次
        mLocationOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
    }

    public void startLocation() {
        if (mLocationClient != null) {
            // Stopping first restarts cleanly when a request is already running.
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }

    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null location ends here with no Listener call, so the caller sees neither success
            // nor failure.
            if (null == location) {
                return;
            }
            if (null != location) {
                //可在其中解析amapLocation获取相应内容。
                if (0 == location.getErrorCode()) {
                    // The parts are joined without separators. For example, city A, district B,
                    // street C and number 5 give "ABC5". A non-empty AOI name is then appended in
                    // parentheses.
                    String address = location.getCity() + location.getDistrict()
                            + location.getStreet() + location.getStreetNum();
                    //以下示例得到兴趣点名称
                    if (!TextUtils.isEmpty(location.getAoiName())) {
                        address += "(" + location.getAoiName() + ")";
                    }
                    mListener.onLocationSucess(location, address);
                } else {
                    //定位失败
                    mListener.onLocationFailed();
                    Log.e(TAG, "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }
            } else {
                mListener.onLocationFailed();
            }
        }
    };

}
