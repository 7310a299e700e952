/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeResult of the AMap search SDK (search 6.9.2).
 * This is a stand-in, not the SDK: the query and the address found (null for none).
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private final RegeocodeQuery mQuery;
    private final RegeocodeAddress mAddress;

    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        mQuery = query;
        mAddress = address;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return mQuery;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return mAddress;
    }
}
