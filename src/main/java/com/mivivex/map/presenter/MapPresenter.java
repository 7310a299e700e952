/*
 * Connects a map view to a MapModel. User actions are forwarded to the model, and, as the model's
 * completion listener, the class turns its callbacks into view updates. Construction starts a
 * service-area search right away and shows a progress dialog. The integer state moves to
 * STATE_SERACH after a successful search and to STATE_PLAN after a successful plan; no shown code
 * sets it back to STATE_BEFORE_SERACH.
 */
package com.mivivex.map.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.mivivex.map.amapAide.LocationHolder;
import com.mivivex.map.amapAide.PoiOverlay;
import com.mivivex.map.model.IMapModel;
import com.mivivex.map.model.MapModel;
import com.mivivex.map.view.IMapView;

import java.util.List;

public class MapPresenter implements IMapPresenter,MapModel.OnCompletedListener {
    public static final int STATE_BEFORE_SERACH = 1;
    public static final int STATE_SERACH = 2;
    public static final int STATE_PLAN = 3;

    /**
     * Changed only by onSearchSucess and onPlanSucess below.
     */
    private int mState = STATE_BEFORE_SERACH;
    private IMapModel mMapModel = null;
    private IMapView mMapView = null;

    public MapPresenter(AMap aMap, Activity activity, IMapView mapView) {
        // The model gets this presenter as its listener, so its results come back through the on*
        // methods here.
        this.mMapModel = new MapModel(aMap, activity, this);
        this.mMapView = mapView;
        // Runs after mMapView is assigned, because searchServiceArea calls the view to show the
        // dialog.
        searchServiceArea();
    }

    private void searchServiceArea() {
        mMapView.showProgressDialog("服务区");
        mMapModel.searchServiceArea();
    }

    @Override
    public void location() {
        mMapModel.location();
    }

    @Override
    public void zoomIn() {
        mMapModel.zoomIn();
    }

    @Override
    public void zoomOut() {
        mMapModel.zoomOut();
    }

    @Override
    public void search(String keyword) {
        // A null or empty keyword falls back to the service-area search instead of sending an
        // empty query to the model.
        if (TextUtils.isEmpty(keyword)) {
            searchServiceArea();
        } else {
            // The dialog opened here is closed by onSearchSucess or onSearchFailed.
            mMapView.showProgressDialog(keyword);
            mMapModel.search(keyword);
        }
    }

    @Override
    public void plan(Marker marker) {
        mMapModel.plan(marker);
    }

    @Override
    public void plan(Tip tip) {
        mMapModel.plan(tip);
    }

    @Override
    public void startNavigate() {
        mMapModel.startNavigate();
    }

    @Override
    public void inputtips(String keyword) {
        mMapModel.inputtips(keyword);
    }

    @Override
    public LatLonPoint getStartPoint() {
        return mMapModel.getStartPoint();
    }

    @Override
    public LatLonPoint getEndLatLonPoint() {
        return mMapModel.getEndLatLonPoint();
    }


    @Override
    public void onGetInputtipsSuccess(List<Tip> tips) {
        mMapView.showInputtips(tips);
    }

    @Override
    public void onGetInputtipsFailed(int resultCode) {

    }

    @Override
    public void onLocationFinish() {

    }

    @Override
    public void onSearchSucess(final PoiOverlay overlay) {
        mMapView.hideProgressDialog();
        mMapView.showMarkers(overlay);
        // The state changes only once the markers are shown, so a search that is still pending
        // leaves getState unchanged.
        mState = STATE_SERACH;
    }

    @Override
    public void onSearchFailed() {
        // A failed search hides the dialog but keeps mState, so the previous state stays in force.
        mMapView.hideProgressDialog();
    }

    @Override
    public void onPlanSucess(final LocationHolder locationHolder) {
        // Planning opens no progress dialog, so none is hidden here before the route is drawn.
        mMapView.showNavigationRoute(locationHolder);
        mState = STATE_PLAN;
    }

    @Override
    public void onPlanFailed() {

    }

    @Override
    public void onMarkerClick(Marker marker) {
        mMapView.showMarker(marker);
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public void moveCamera(LatLng latLng) {
        mMapModel.moveCamera(latLng);
    }
}
