/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeSearch of the AMap search SDK (search 6.9.2).
 * This is a stand-in, not the SDK (whose answers come from its maker's server): the point-to-address
 * search answers from the request alone, on the main looper, with success and no address
 * (RegeocodeResult.getRegeocodeAddress() is null).
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

public class GeocodeSearch {

    /**
     * Coordinate type: AMap (GCJ-02) coordinates.
     */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener = null;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRegeocodeSearched(new RegeocodeResult(query, null), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
