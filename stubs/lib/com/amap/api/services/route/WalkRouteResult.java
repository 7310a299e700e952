/*
 * Stand-in for com.amap.api.services.route.WalkRouteResult of the AMap search SDK (search 6.9.2).
 * This is a stand-in, not the SDK: only the type of a RouteSearch callback that the stand-in never
 * calls (the app asks for drive routes only).
 */
package com.amap.api.services.route;

public class WalkRouteResult {
}
