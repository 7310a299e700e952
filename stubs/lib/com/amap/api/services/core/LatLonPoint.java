/*
 * Stand-in for com.amap.api.services.core.LatLonPoint of the AMap search SDK (search 6.9.2).
 * This is a stand-in, not the SDK: a mutable latitude/longitude pair in degrees.
 */
package com.amap.api.services.core;

/**
 * A mutable latitude/longitude pair with value equality; unlike the SDK class, which is
 * Parcelable, this stub cannot go into a Bundle.
 */
public class LatLonPoint {

    private double mLatitude;
    private double mLongitude;

    public LatLonPoint(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLonPoint)) {
            return false;
        }
        LatLonPoint other = (LatLonPoint) o;
        return Double.compare(mLatitude, other.mLatitude) == 0 && Double.compare(mLongitude, other.mLongitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.valueOf(mLatitude).hashCode() + Double.valueOf(mLongitude).hashCode();
    }

    @Override
    public String toString() {
        return mLatitude + "," + mLongitude;
    }
}
