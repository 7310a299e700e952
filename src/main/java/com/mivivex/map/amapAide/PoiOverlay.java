/*
 * Copies the holder list in the constructor. addToMap walks that list, skips holders without
 * coordinates, and appends each drawn marker and its holder to two parallel lists in the same
 * order. zoomToSpan and the index getters read those lists, so they reflect only what is currently
 * on the map; removeFromMap empties both.
 */
package com.mivivex.map.amapAide;

import android.app.Activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.mivivex.map.util.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 把搜索到的地点（LocationHolder）画成地图上的marker。
 * isPoint为true时用默认的点状marker（服务区搜索），为false时用写着名称的标签（关键字搜索）。
 * 每个画出的地点的marker会存回它的LocationHolder（setMarker），下标i的marker对应getLocationHolder(i)。
 */
public class PoiOverlay {

    private static final float SINGLE_POI_ZOOM = 14.5f; //只有一个地点时的缩放等级
    private static final int SPAN_PADDING_DP = 50;

    private AMap mAMap = null;
    private Activity mActivity = null;
    private boolean mIsPoint = false;
    private List<LocationHolder> mHolders = null;
    /**
     * Holders actually drawn, in the same order and of the same size as mMarkers; it can be
     * shorter than mHolders when some holders have no coordinates.
     */
    private List<LocationHolder> mShownHolders = new ArrayList<>();
    private List<Marker> mMarkers = new ArrayList<>();

    /**
     * 地点列表会复制一份，调用方之后清空自己的列表不影响这里
     */
    public PoiOverlay(AMap aMap, List<LocationHolder> holders, Activity activity, boolean isPoint) {
        mAMap = aMap;
        mHolders = new ArrayList<>(holders);
        mActivity = activity;
        mIsPoint = isPoint;
    }

    /**
     * 没有坐标的地点不画
     */
    public void addToMap() {
        for (LocationHolder holder : mHolders) {
            if (holder.getLatLonPoint() == null) {
                continue;
            }
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(holder.getLatLonPoint().getLatitude(), holder.getLatLonPoint().getLongitude()))
                    .title(holder.getName())
                    .snippet(holder.getAddress());
            if (!mIsPoint) {
                // Only label markers need the activity, which is used to build the text icon;
                // point markers keep the map's default icon.
                markerOptions.icon(AMapUtil.getBitmapDescriptor(mActivity, holder.getName(), holder.isMyServiceArea()));
            }
            Marker marker = mAMap.addMarker(markerOptions);
            // Stores the marker in the holder, so code that has the LocationHolder can reach its
            // marker.
            holder.setMarker(marker);
            mMarkers.add(marker);
            mShownHolders.add(holder);
        }
    }

    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        // Holders keep the marker set on them; only this overlay's own lists are cleared.
        mShownHolders.clear();
    }

    /**
     * 移动视角使所有marker可见；只有一个时以它为中心
     */
    public void zoomToSpan() {
        // With no markers there is nothing to frame, so the camera stays where it is.
        if (mMarkers.isEmpty()) {
            return;
        }
        // A single point would give bounds of zero size, so the camera centres on it at zoom 14.5
        // instead.
        if (mMarkers.size() == 1) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mMarkers.get(0).getPosition(), SINGLE_POI_ZOOM));
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (Marker marker : mMarkers) {
            builder.include(marker.getPosition());
        }
        int padding = (int) (SPAN_PADDING_DP * mActivity.getResources().getDisplayMetrics().density);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
    }

    public int getPoiSize() {
        return mMarkers.size();
    }

    public Marker getPoiMarker(int index) {
        return mMarkers.get(index);
    }

    public LocationHolder getLocationHolder(int index) {
        return mShownHolders.get(index);
    }
}
