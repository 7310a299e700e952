/*
 * Stand-in for com.amap.api.services.poisearch.PoiResult of the AMap search SDK (search 6.9.2).
 * This is a stand-in, not the SDK: the query (the very object searched with) and the places found.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {

    private final PoiSearch.Query mQuery;
    private final ArrayList<PoiItem> mPois;

    public PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
        mQuery = query;
        mPois = pois;
    }

    public PoiSearch.Query getQuery() {
        return mQuery;
    }

    public ArrayList<PoiItem> getPois() {
        return mPois;
    }
}
