/*
 * Stand-in for com.amap.api.services.routepoisearch.RoutePOISearchResult of the AMap search SDK
 * (search 6.9.2). This is a stand-in, not the SDK: the query and the places found along the route.
 */
package com.amap.api.services.routepoisearch;

import java.util.List;

public class RoutePOISearchResult {

    private final RoutePOISearchQuery mQuery;
    private final List<RoutePOIItem> mRoutePois;

    public RoutePOISearchResult(RoutePOISearchQuery query, List<RoutePOIItem> routePois) {
        mQuery = query;
        mRoutePois = routePois;
    }

    public RoutePOISearchQuery getQuery() {
        return mQuery;
    }

    public List<RoutePOIItem> getRoutePois() {
        return mRoutePois;
    }
}
