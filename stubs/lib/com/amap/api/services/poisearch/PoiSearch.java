/*
 * Stand-in for com.amap.api.services.poisearch.PoiSearch of the AMap search SDK (search 6.9.2).
 * This is a stand-in, not the SDK (whose places come from its maker's server): the search is
 * answered from the request alone, on the main looper, with success, the same Query object and
 * no places (an empty list).
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /**
     * Keyword, POI type code and city, with paging, the point to search around and whether to
     * sort by distance from it.
     */
    public static class Query {
        private final String mQueryString;
        private final String mCategory;
        private final String mCity;
        private int mPageSize = 20;
        private int mPageNum = 1;
        private LatLonPoint mLocation = null;
        private boolean mDistanceSort = false;

        public Query(String queryString, String category, String city) {
            mQueryString = queryString;
            mCategory = category;
            mCity = city;
        }

        public String getQueryString() {
            return mQueryString;
        }

        public String getCategory() {
            return mCategory;
        }

        public String getCity() {
            return mCity;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

        public int getPageSize() {
            return mPageSize;
        }

        public void setPageNum(int pageNum) {
            mPageNum = pageNum;
        }

        public int getPageNum() {
            return mPageNum;
        }

        public void setLocation(LatLonPoint location) {
            mLocation = location;
        }

        public LatLonPoint getLocation() {
            return mLocation;
        }

        public void setDistanceSort(boolean distanceSort) {
            mDistanceSort = distanceSort;
        }

        public boolean isDistanceSort() {
            return mDistanceSort;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Query mQuery;
    private OnPoiSearchListener mListener = null;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void searchPOIAsyn() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPoiSearched(new PoiResult(mQuery, new ArrayList<PoiItem>()), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
