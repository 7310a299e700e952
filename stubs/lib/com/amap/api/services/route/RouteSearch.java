/*
 * Stand-in for com.amap.api.services.route.RouteSearch of the AMap search SDK (search 6.9.2).
 * This is a stand-in, not the SDK (whose routes come from its maker's server): a drive route is
 * answered from the request alone, on the main looper: one path, the straight line from the start
 * to the end point, one step long, with the great-circle distance between them in metres and the
 * time to drive it at 60 km/h. Without a start or an end point it fails with
 * AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER and a null result.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {

    /**
     * Drive mode: the search's default (fastest) route.
     */
    public static final int DrivingDefault = 0;

    private static final double EARTH_RADIUS = 6371008.8; // 米
    private static final double DRIVE_SPEED = 60 * 1000 / 3600d; // 米/秒

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint mFrom;
        private final LatLonPoint mTo;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            mFrom = from;
            mTo = to;
        }

        public LatLonPoint getFrom() {
            return mFrom;
        }

        public LatLonPoint getTo() {
            return mTo;
        }
    }

    /**
     * Start and end, drive mode, points to pass, areas and a road to avoid (the stand-in uses
     * only the start and end).
     */
    public static class DriveRouteQuery {
        private final FromAndTo mFromAndTo;
        private final int mMode;
        private final List<LatLonPoint> mPassedByPoints;
        private final List<List<LatLonPoint>> mAvoidpolygons;
        private final String mAvoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            mFromAndTo = fromAndTo;
            mMode = mode;
            mPassedByPoints = passedByPoints;
            mAvoidpolygons = avoidpolygons;
            mAvoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return mFromAndTo;
        }

        public int getMode() {
            return mMode;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return mPassedByPoints;
        }

        public List<List<LatLonPoint>> getAvoidpolygons() {
            return mAvoidpolygons;
        }

        public String getAvoidRoad() {
            return mAvoidRoad;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener mListener = null;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        LatLonPoint from = query.getFromAndTo() != null ? query.getFromAndTo().getFrom() : null;
        LatLonPoint to = query.getFromAndTo() != null ? query.getFromAndTo().getTo() : null;
        if (from == null || to == null) {
            deliver(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
            return;
        }
        // 起终点在请求时复制一份，之后调用方改动原来的点不影响结果
        LatLonPoint start = new LatLonPoint(from.getLatitude(), from.getLongitude());
        LatLonPoint target = new LatLonPoint(to.getLatitude(), to.getLongitude());
        List<LatLonPoint> line = new ArrayList<>();
        line.add(start);
        line.add(target);
        List<DriveStep> steps = new ArrayList<>();
        steps.add(new DriveStep(line));
        float distance = (float) distance(start, target);
        List<DrivePath> paths = new ArrayList<>();
        paths.add(new DrivePath(distance, Math.round(distance / DRIVE_SPEED), steps));
        deliver(new DriveRouteResult(start, target, paths), AMapException.CODE_AMAP_SUCCESS);
    }

    private void deliver(final DriveRouteResult result, final int rCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onDriveRouteSearched(result, rCode);
                }
            }
        });
    }

    private static double distance(LatLonPoint start, LatLonPoint end) {
        double lat1 = Math.toRadians(start.getLatitude());
        double lat2 = Math.toRadians(end.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.getLongitude() - start.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1d, Math.sqrt(h)));
    }
}
