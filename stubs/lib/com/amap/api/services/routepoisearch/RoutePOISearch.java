/*
 * Stand-in for com.amap.api.services.routepoisearch.RoutePOISearch of the AMap search SDK
 * (search 6.9.2). This is a stand-in, not the SDK (whose places come from its maker's server): the
 * search is answered from the request alone, on the main looper, with success and no places
 * (an empty list).
 */
package com.amap.api.services.routepoisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;

public class RoutePOISearch {

    /**
     * Kinds of place along a route.
     */
    public enum RoutePOISearchType {
        TypeGasStation,
        TypeServiceArea
    }

    public interface OnRoutePOISearchListener {
        void onRoutePoiSearched(RoutePOISearchResult result, int rCode);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final RoutePOISearchQuery mQuery;
    private OnRoutePOISearchListener mListener = null;

    public RoutePOISearch(Context context, RoutePOISearchQuery query) {
        mQuery = query;
    }

    public void setPoiSearchListener(OnRoutePOISearchListener listener) {
        mListener = listener;
    }

    public void searchRoutePOIAsyn() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRoutePoiSearched(new RoutePOISearchResult(mQuery, new ArrayList<RoutePOIItem>()), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
