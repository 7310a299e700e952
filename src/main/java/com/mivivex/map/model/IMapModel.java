/*
 * Lists the map actions the presenter may trigger: locating, zooming, keyword and service-area
 * search, input tips, route planning to a marker or a tip, and handing off to navigation. These
 * actions all return void, so any result has to arrive through the implementation's callback; only
 * the two point getters return data.
 */
package com.mivivex.map.model;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;

/**
 * 地图业务接口，由MapModel实现，MapPresenter调用。结果通过MapModel.OnCompletedListener回调。
 */
public interface IMapModel {
    /**
     * 搜索当前位置附近的服务区；还没有定位时先开始定位
     */
    void searchServiceArea();

    /**
     * 回到当前位置；还没有定位时先开始定位
     */
    void location();

    void zoomIn();

    void zoomOut();

    /**
     * 按关键字搜索
     */
    void search(String keyword);

    /**
     * 规划从当前位置到该marker的驾车路线
     */
    void plan(Marker marker);

    /**
     * 规划从当前位置到该提示点的驾车路线
     */
    void plan(Tip tip);

    /**
     * 跳转到高德地图导航到已规划的终点
     */
    void startNavigate();

    /**
     * 请求输入提示
     */
    void inputtips(String keyword);

    LatLonPoint getStartPoint();

    LatLonPoint getEndLatLonPoint();

    void moveCamera(LatLng latLng);
}
