/*
 * Draws one planned driving route on an AMap and removes it again. routePoints builds the route's
 * point list from the start point, every point of each step's polyline, and the end point.
 * addToMap draws that list as one polyline and adds markers; zoomToSpan fits the camera to the
 * same points. Each marker and polyline it adds is kept in a list so removeFromMap takes exactly
 * those off the map. The two setters only affect the next addToMap.
 */
package com.mivivex.map.amapAide;

import android.app.Activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 把一条驾车路线画到地图上：起点、终点、途经点的marker，每段路的节点marker（可关闭），以及整条路线。
 */
public class DrivingRouteOverlay {

    private static final int COLOR_ROUTE = 0xFF537EDC;
    private static final int COLOR_ROUTE_COLORFUL = 0xFF4FD27D; //按路况着色时：畅通
    /**
     * Line width in dp; addToMap multiplies it by screen density, so 8 × 3.0 gives 24 px on a
     * density-3 screen.
     */
    private static final int ROUTE_WIDTH_DP = 8;
    /**
     * Camera padding around the route in dp, converted to pixels the same way in zoomToSpan.
     */
    private static final int SPAN_PADDING_DP = 50;

    private Activity mActivity = null;
    private AMap mAMap = null;
    private DrivePath mDrivePath = null;
    private LatLonPoint mStartPoint = null;
    private LatLonPoint mEndPoint = null;
    private List<LatLonPoint> mThroughPoints = null;
    private boolean mNodeIconVisible = true;
    private boolean mIsColorfulline = false;
    /**
     * Holds everything this overlay has added, so removeFromMap removes only this overlay's own
     * markers and lines.
     */
    private List<Marker> mMarkers = new ArrayList<>();
    private List<Polyline> mPolylines = new ArrayList<>();

    /**
     * throughPoints：途经点，可为null
     */
    public DrivingRouteOverlay(Activity activity, AMap aMap, DrivePath drivePath,
                               LatLonPoint startPoint, LatLonPoint endPoint, List<LatLonPoint> throughPoints) {
        mActivity = activity;
        mAMap = aMap;
        mDrivePath = drivePath;
        mStartPoint = startPoint;
        mEndPoint = endPoint;
        mThroughPoints = throughPoints;
    }

    /**
     * 是否显示每段路起点的节点marker
     */
    public void setNodeIconVisibility(boolean visible) {
        mNodeIconVisible = visible;
    }

    /**
     * 是否按路况着色
     */
    public void setIsColorfulline(boolean isColorfulline) {
        mIsColorfulline = isColorfulline;
    }

    public void addToMap() {
        List<LatLng> points = routePoints();
        // Adds one node marker per step, at the first point of the step's polyline; steps with a
        // null or empty polyline are skipped instead of failing on get(0).
        if (mNodeIconVisible && mDrivePath.getSteps() != null) {
            for (DriveStep step : mDrivePath.getSteps()) {
                if (step.getPolyline() != null && !step.getPolyline().isEmpty()) {
                    mMarkers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(step.getPolyline().get(0)))));
                }
            }
        }
        // A null list of through points adds no via markers.
        if (mThroughPoints != null) {
            for (LatLonPoint point : mThroughPoints) {
                mMarkers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(point)).title("途经点")));
            }
        }
        // Start and end markers are added even when the path has no steps.
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(mStartPoint)).title("起点")));
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(mEndPoint)).title("终点")));
        mPolylines.add(mAMap.addPolyline(new PolylineOptions()
                .addAll(points)
                .width(ROUTE_WIDTH_DP * mActivity.getResources().getDisplayMetrics().density)
                .color(mIsColorfulline ? COLOR_ROUTE_COLORFUL : COLOR_ROUTE)));
    }

    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        for (Polyline polyline : mPolylines) {
            polyline.remove();
        }
        // Clearing the lists lets a later addToMap start from empty and makes a second
        // removeFromMap do nothing.
        mMarkers.clear();
        mPolylines.clear();
    }

    /**
     * 移动视角使整条路线可见
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // The points always include start and end, so the bounds builder gets at least two points.
        for (LatLng point : routePoints()) {
            builder.include(point);
        }
        int padding = (int) (SPAN_PADDING_DP * mActivity.getResources().getDisplayMetrics().density);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
    }

    /**
     * 起点、各段路的点、终点，依次连成路线
     */
    private List<LatLng> routePoints() {
        List<LatLng> points = new ArrayList<>();
        points.add(toLatLng(mStartPoint));
        if (mDrivePath.getSteps() != null) {
            for (DriveStep step : mDrivePath.getSteps()) {
                // A step without a polyline adds no points, and the loop continues with the next
                // step.
                if (step.getPolyline() == null) {
                    continue;
                }
                for (LatLonPoint point : step.getPolyline()) {
                    points.add(toLatLng(point));
                }
            }
        }
        points.add(toLatLng(mEndPoint));
        return points;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
