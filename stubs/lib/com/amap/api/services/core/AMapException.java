/*
 * Stand-in for com.amap.api.services.core.AMapException of the AMap search SDK (search 6.9.2).
 * This is a stand-in, not the SDK: the result codes the stand-in searches deliver.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    /**
     * The search succeeded.
     */
    public static final int CODE_AMAP_SUCCESS = 1000;
    /**
     * The request lacks a needed value (e.g. a route without its start or end point).
     */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    public AMapException(String errorMessage) {
        super(errorMessage);
    }
}
