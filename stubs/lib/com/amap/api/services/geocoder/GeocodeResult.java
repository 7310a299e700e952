/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeResult of the AMap search SDK (search 6.9.2).
 * This is a stand-in, not the SDK: only the type of the address-to-point callback, which the
 * stand-in never calls (the app asks for no address-to-point search).
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
