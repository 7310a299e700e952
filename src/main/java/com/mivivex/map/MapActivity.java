/*
 * Passes each activity lifecycle call (create, resume, pause, save state, low memory and destroy)
 * on to the MapView, which needs these calls to run its map. The MyMapView wrapper is built from
 * the map that the MapView returns.
 */
package com.mivivex.map;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.amap.api.maps.MapView;
import com.mivivex.map.view.IMapView;
import com.mivivex.map.view.MyMapView;
import com.mivivex.ok.R;

/**
 * 服务区导航地图页：承载高德MapView，界面逻辑由MyMapView完成（它在本页的布局中查找map_*控件）。
 * 返回键先交给MyMapView处理（路线页回到搜索结果、展开的列表收起），它不处理时才关闭本页。
 */
public class MapActivity extends AppCompatActivity {

    private MapView mMapView = null;
    private IMapView mMyMapView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mMapView = (MapView) findViewById(R.id.map_view);
        // MapView需要在使用AMap之前onCreate
        mMapView.onCreate(savedInstanceState);
        mMyMapView = new MyMapView(this, mMapView.getMap());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map store its own state in the same bundle that onCreate later passes back to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog that MyMapView left open before the map view itself is
        // destroyed.
        mMyMapView.hideProgressDialog();
        mMapView.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!mMyMapView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
