/*
 * Wraps an AMap map so a screen can locate the device, search for places (highway service areas
 * above all) and plan driving routes, reporting every outcome through OnCompletedListener.
 * Location fixes fill mStartPoint; the first fix centers the camera and reverse-geocodes the
 * province into mCity, and that in turn starts an automatic service-area search. Service-area
 * searches ask the backend first and page through AMap POIs only when it fails or returns too few,
 * while keyword searches check AMap's service-area hits against backend records. Both paths
 * collect LocationHolder entries in mLocationItems, which updateLocationHolderListFinish draws as
 * one PoiOverlay. plan() sets mEndPoint and mMarker, which the drive-route callback and
 * startNavigate read, so searching and planning rely on a location fix having set mStartPoint
 * first.
 */
package com.mivivex.map.model;

import android.app.Activity;
import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.routepoisearch.RoutePOIItem;
import com.amap.api.services.routepoisearch.RoutePOISearch;
import com.amap.api.services.routepoisearch.RoutePOISearchQuery;
import com.amap.api.services.routepoisearch.RoutePOISearchResult;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.map.amapAide.DrivingRouteOverlay;
import com.mivivex.map.amapAide.LocationHolder;
import com.mivivex.map.amapAide.PoiOverlay;
import com.mivivex.map.amapAide.SearchRoutePoiOverlay;
import com.mivivex.map.util.AMapUtil;
import com.mivivex.network.ServiceAreasBean;
import com.mivivex.ok.R;
import com.mivivex.util.MapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图业务处理
 */
public class MapModel implements IMapModel, Inputtips.InputtipsListener {

    private static final String TAG = "MapModel";
    /**
     * If the backend returns fewer entries than this (for example 2), doSearchServiceArea keeps
     * them and appends AMap results after them.
     */
    public static final int DEFAULT_HOLDER_SIZE = 3; //后台返回的服务区的最小数量，低于此数则继续用高德搜索
    private static final float DEFAULT_ZOOM = 14.5f; //地图默认缩放等级
    public static final String DEFAULT_CITY = "江西省";
    public static final String DEFAULT_SEARCH_VALUE = "服务区";
    /**
     * Sent as the POI type in service-area queries and compared with each item's type code in
     * updateNormalLocationHolderList.
     */
    public static final String DEFAULT_POITYPE = "180300"; //高速公路服务区POI类型码
    /**
     * Milliseconds between continuous location fixes, passed to MyLocationStyle.interval.
     */
    private static final int LOCATION_TICK_TIME = 2 * 1000; //定位间隔
    /**
     * Meters, compared with calculateLineDistance: 100 * 1000 = 100000, i.e. 100 km. Because
     * results are sorted by distance, the first item beyond it ends service-area paging.
     */
    private static final int SEARCH_BOUND = 100 * 1000;//搜索的最大半径,即使当前范围内没找到位置点，也不继续搜索

    /**
     * Callbacks are invoked from the AMap SDK and HTTP callbacks in this class, never directly
     * from the public methods.
     */
    public interface OnCompletedListener {
        void onPlanSucess(LocationHolder locationHolder); //路径规划成功

        void onPlanFailed(); //路径失败

        void onSearchSucess(PoiOverlay poiOverlay); //搜索成功

        void onSearchFailed(); //搜索失败

        void onMarkerClick(Marker marker);

        void onLocationFinish();

        void onGetInputtipsSuccess(List<Tip> tips);

        void onGetInputtipsFailed(int failCode);
    }

    private Activity mContext = null;
    /**
     * Replaced by the province from reverse geocoding when it is available, and used as the region
     * for POI and input-tip queries.
     */
    private String mCity = DEFAULT_CITY; //搜索时的城市
    private AMap mAMap = null;
    private MyLocationStyle mMyLocationStyle = null;
    /**
     * Created on the first location fix, then updated in place on each later fix; null until then.
     */
    private LatLonPoint mStartPoint = null; //起始点
    /**
     * Created on the first plan(Marker) call and then updated in place.
     */
    private LatLonPoint mEndPoint = null; //终点
    private OnCompletedListener mListener = null;
    private RouteSearch mRouteSearch = null;
    /**
     * The marker last planned to; its title and snippet fill the route result, and startNavigate
     * uses it.
     */
    private Marker mMarker = null;
    /**
     * Holds results across backend calls and AMap pages; search() empties it before each new
     * search.
     */
    private List<LocationHolder> mLocationItems = new ArrayList<>();
    /**
     * Overlay from the last route-POI search, kept so it can be removed before the next one.
     */
    private SearchRoutePoiOverlay mSearchRoutePoiOverlay = null;
    /**
     * Stays true until the first location fix, which centers the camera and starts the automatic
     * search.
     */
    private boolean mIsFirstIn = true;
    /**
     * One-based AMap page for service-area paging; reset to 1 by search() and raised after each
     * page that lies fully inside SEARCH_BOUND.
     */
    private int mPage = 1;//当前页数

    /**
     * Only the map is configured here; location tracking starts later, when location(), search or
     * searchServiceArea finds no start point.
     */
    public MapModel(AMap AMap, Activity context, OnCompletedListener listener) {
        mAMap = AMap;
        mContext = context;
        mListener = listener;
        initMap();
    }

    private void initMap() {
        mAMap.setTrafficEnabled(false);// 关闭实时路况图层
        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);//标准地图模式
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
        mAMap.getUiSettings().setZoomControlsEnabled(false);//设置地图默认的缩放按钮是否显示
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
        // Sets the starting zoom level to 14.5.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));

        mRouteSearch = new RouteSearch(mContext);
        // Only driving routes are requested in this class, so the bus, walk and ride callbacks are
        // left empty.
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
                // Clears every marker and overlay, including search results and the planned
                // marker, so only the new route stays on the map.
                mAMap.clear();
                // Success requires the success code, a result and at least one path; in every
                // other case the listener gets onPlanFailed.
                if (errorCode == AMapException.CODE_AMAP_SUCCESS && driveRouteResult != null &&
                        driveRouteResult.getPaths() != null && driveRouteResult.getPaths().size() > 0) {
                    // Only the first returned path is drawn and measured.
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    // A null first path returns without calling either plan callback.
                    if (drivePath == null) {
                        return;
                    }
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(mContext,
                            mAMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();

                    // Distance and duration are truncated to int before AMapUtil formats them for
                    // display.
                    int dis = (int) drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();
                    // Reads name and address from mMarker, so plan() must have set it before the
                    // route callback arrives; orientation stays empty for routes.
                    LocationHolder holder = new LocationHolder.Builder()
                            .name(mMarker.getTitle())
                            .address(mMarker.getSnippet())
                            .orientation("")
                            .distance(AMapUtil.getFriendlyLength(dis))
                            .time(AMapUtil.getFriendlyTime(dur))
                            .build();
                    mListener.onPlanSucess(holder);
                } else {
                    mListener.onPlanFailed();
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
            }
        });

        // Returning false leaves the event unconsumed, so the map's own marker handling still runs
        // after the listener is told.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                mListener.onMarkerClick(marker);
                return false;
            }
        });
    }

    /**
     * The null check means the style and change listener are set up once; later calls do nothing,
     * even if no fix has arrived yet.
     */
    private void initLocation() {
        if (mMyLocationStyle == null) {
            mMyLocationStyle = new MyLocationStyle();
            // The view does not follow fixes by itself, which is why the first fix calls
            // location() to center the camera.
            mMyLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);//连续定位，定位点随设备方向旋转，视角不移动到定位点。
            mMyLocationStyle.showMyLocation(true);//设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
            mMyLocationStyle.interval(LOCATION_TICK_TIME);//连续定位的间隔
            mMyLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.amap_location));
            mAMap.setMyLocationEnabled(true);//设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false
            mAMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    // The first fix creates the point and later fixes overwrite its coordinates,
                    // so holders of the reference see the latest position.
                    if (mStartPoint == null) {
                        mStartPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
                    } else {
                        mStartPoint.setLatitude(location.getLatitude());
                        mStartPoint.setLongitude(location.getLongitude());
                    }
                    // On the first fix, location() now finds mStartPoint set and moves the camera,
                    // and reverse geocoding leads to the automatic service-area search.
                    if (mIsFirstIn) { //第一次进入地图时，需要回到当前位置
                        mIsFirstIn = false;
                        location();
                        getAddressByLatlng(new LatLonPoint(location.getLatitude(), location.getLongitude()));
                    }
                    // Runs on every fix, about every 2 seconds, not just the first one.
                    mListener.onLocationFinish();
                }
            });
            mAMap.setMyLocationStyle(mMyLocationStyle);
        }
    }

    /**
     * 响应逆地理编码、获取当前所在城市
     */
    private void getAddressByLatlng(LatLonPoint locationPoint) {
        // A new GeocodeSearch is made per call, each with its own listener.
        GeocodeSearch geocodeSearch = new GeocodeSearch(mContext);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Uses the province, not the city, as the search region; when the result or
                // address is missing, mCity keeps its previous value.
                if (result != null && result.getRegeocodeAddress() != null) {
                    mCity = result.getRegeocodeAddress().getProvince();
                }
                //自动搜索服务区
                search(DEFAULT_SEARCH_VALUE, DEFAULT_POITYPE, true);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
        // 逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
        LatLonPoint latLonPoint = locationPoint;
        // Asks for an address within 200 meters of the point, in AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onGetInputtips(List<Tip> list, int errorCode) {
        // Only code 1000 counts as success; any other code is passed on to onGetInputtipsFailed.
        if (errorCode == 1000) {
            mListener.onGetInputtipsSuccess(list);
        } else {
            mListener.onGetInputtipsFailed(errorCode);
        }
    }

    @Override
    public void location() {
        // With a known position this only re-centers; without one it starts tracking, and the
        // first fix then centers the view.
        if (mStartPoint != null) {
            moveCamera(new LatLng(mStartPoint.getLatitude(), mStartPoint.getLongitude()));
        } else {
            initLocation();
        }
    }

    @Override
    public void zoomIn() {
        mAMap.animateCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public void zoomOut() {
        mAMap.animateCamera(CameraUpdateFactory.zoomOut());
    }

    /**
     * Only the exact keyword 服务区 switches to service-area mode with type 180300. Another keyword,
     * such as 加油站, searches with an empty type on page 1.
     */
    @Override
    public void search(String result) {
        String poiType = "";
        boolean isServiceArea = false;
        if (DEFAULT_SEARCH_VALUE.equals(result)) {
            isServiceArea = true;
            poiType = DEFAULT_POITYPE;
        }
        // A service-area search without a fix starts tracking instead; the first fix's automatic
        // search then performs it.
        if (isServiceArea && mStartPoint == null) {
            initLocation();
        } else {
            search(result, poiType, isServiceArea);
        }
    }


    @Override
    public void searchServiceArea() {
        // Same rule as search(String): with no fix yet, the automatic search after the first fix
        // takes the place of this call.
        if (mStartPoint != null) {
            search(DEFAULT_SEARCH_VALUE, DEFAULT_POITYPE, true);
        } else {
            initLocation();
        }
    }

    /**
     * Builds a fresh query per call; service-area paging calls this again with mPage raised,
     * adding to mLocationItems without clearing it.
     */
    private void doSearch(final LatLonPoint locationPoint, final String keyWord, final String poiType, final boolean isServiceArea) {
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        final PoiSearch.Query query = new PoiSearch.Query(keyWord, poiType, mCity);
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        // Keyword searches always use page 1, so mPage only affects service-area searches.
        query.setPageNum(isServiceArea ? mPage : 1);// 搜索服务区时按当前页数查询，否则查第一页
        query.setLocation(locationPoint);
        query.setDistanceSort(true);//这时POI列表会按距离排序
        PoiSearch poiSearch = new PoiSearch(mContext, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // Comparing the returned query with this one makes sure the result belongs to this
                // request and is not a late reply to an earlier one.
                if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getQuery() != null
                        && result.getQuery().equals(query)) {// 搜索poi的结果，且是同一条查询
                    List<PoiItem> poiItems = result.getPois();// 取得当前页的poiitem数据
                    // An empty page ends the search and draws what has been gathered so far, in
                    // point mode.
                    if (poiItems != null && poiItems.size() > 0) {
                        // For example, if all 20 items are within 100 km, they are kept and page 2
                        // is requested; if item 8 is 120 km away, items 1 to 7 are kept and paging
                        // stops.
                        if (isServiceArea) { //取搜索半径内的服务区，全部在半径内时继续查下一页
                            boolean needNext = true;
                            final List<PoiItem> itemList = new ArrayList<>();
                            for (PoiItem item : poiItems) {
                                float distance = AMapUtils.calculateLineDistance(new LatLng(locationPoint.getLatitude(), locationPoint.getLongitude()), new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));
                                if (distance <= SEARCH_BOUND) {
                                    itemList.add(item);
                                } else {
                                    needNext = false;
                                    break;
                                }
                            }
                            // Items within range are added before deciding whether to continue, so
                            // every page adds to the list.
                            addServiceLocationHolderList(itemList, locationPoint);
                            // A short page that is fully in range still asks for the next page,
                            // which comes back empty and finishes the search through the
                            // empty-page branch.
                            if (needNext) {
                                mPage += 1;
                                doSearch(locationPoint, keyWord, poiType, isServiceArea);
                            } else
                                updateLocationHolderListFinish(true);
                        } else {
                            // Keyword results replace the list instead of adding to it.
                            mLocationItems.clear();
                            updateNormalLocationHolderList(locationPoint, poiItems);
                        }
                    } else {
                        updateLocationHolderListFinish(true);
                    }
                } else {
                    // A failure on a later service-area page reports onSearchFailed without
                    // drawing the pages already gathered.
                    mListener.onSearchFailed();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        });
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    private void updateNormalLocationHolderList(final LatLonPoint locationPoint, final List<PoiItem> poiItems) {
        // Guards against an empty list; in the flow above, doSearch already filters empty pages.
        if (poiItems == null || poiItems.size() < 1) {
            mListener.onSearchFailed();
            return;
        }
        List<LatLonPoint> locationPointList = new ArrayList<>();
        for (PoiItem item : poiItems) {
            // Only items with the service-area type code are sent to the backend for checking.
            if (DEFAULT_POITYPE.equals(item.getTypeCode())) { //服务区
                locationPointList.add(item.getLatLonPoint());
            }
        }
        // If no service areas are among the results, all items are shown as AMap entries, drawn in
        // non-point mode.
        if (locationPointList.size() < 1) {
            addServiceLocationHolderList(poiItems, locationPoint);
            updateLocationHolderListFinish(false);
            return;
        }
        AppService.getInstance().getOkHttpUser().checkServiceAreasInfo(locationPointList, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                //服务器获取失败时，直接使用高德数据
                addServiceLocationHolderList(poiItems, locationPoint);
                updateLocationHolderListFinish(false);
            }

            @Override
            public void onResponse(String response) {
                // A non-200 code, a missing list or an empty list falls back to plain AMap data,
                // as a network failure does.
                ServiceAreasBean serviceAreasBean = AppService.getInstance().getGsonManager().fromJson(response, ServiceAreasBean.class);
                if (serviceAreasBean == null || serviceAreasBean.getCode() != 200 || serviceAreasBean.getResult() == null || serviceAreasBean.getResult().size() <= 0) {
                    //没有查到服务区相关数据时，直接使用高德数据
                    addServiceLocationHolderList(poiItems, locationPoint);
                    updateLocationHolderListFinish(false);
                } else {
                    List<PoiItem> itemList = new ArrayList<PoiItem>();
                    // For each AMap item, exactly matching backend coordinates replace it with the
                    // backend record; items with no match, including non-service POIs, are kept as
                    // AMap entries.
                    for (PoiItem item : poiItems) {
                        boolean isNotRecord = true;
                        //遍历后台返回的服务区
                        for (ServiceAreasBean.Result result : serviceAreasBean.getResult()) {
                            // Coordinates must be equal as doubles, so any rounding difference
                            // between backend and AMap values counts as a mismatch.
                            if (Double.parseDouble(result.getLat()) == item.getLatLonPoint().getLatitude()
                                    && Double.parseDouble(result.getLng()) == item.getLatLonPoint().getLongitude()) {
                                // Matching backend holders are added right away, while unmatched
                                // items are appended afterwards, so backend entries come first in
                                // the list.
                                addHolder(result, locationPoint);
                                isNotRecord = false;
                            }
                        }
                        if (isNotRecord) {
                            itemList.add(item);
                        }
                    }
                    // Unmatched items are appended after the backend holders, and the list is
                    // drawn in non-point mode.
                    addServiceLocationHolderList(itemList, locationPoint);
                    updateLocationHolderListFinish(false);
                }
            }
        });
    }

    /**
     * 添加后台返回的服务区
     *
     * @param result
     * @param locationPoint
     */
    private void addHolder(ServiceAreasBean.Result result, LatLonPoint locationPoint) {
        // The orientation is built as from + 往 + to + 方向. The distance is the backend's range when
        // present, otherwise the straight-line distance from locationPoint formatted by AMapUtil.
        LocationHolder locationHolder = new LocationHolder.Builder()
                .name(result.getName())
                .address(result.getAddress())
                .orientation(result.getFrom() + "往" + result.getTo() + "方向")
                .distance(result.getRange() != null ? result.getRange() : AMapUtil.distanceKMFormat(getDistance(locationPoint, new LatLonPoint(Double.parseDouble(result.getLat()), Double.parseDouble(result.getLng())))))
                .addcableService(result.getAddcableService())
                .addgasService(result.getAddgasService())
                .addoilService(result.getAddoilService())
                .etcService(result.getEtcService())
                .hotelService(result.getHotelService())
                .shopService(result.getShopService())
                .garageService(result.getGarageService())
                .foodService(result.getFoodService())
                .latLonPoint(new LatLonPoint(Double.parseDouble(result.getLat()), Double.parseDouble(result.getLng())))
                .isMyServiceArea(true)
                .build();  //标记为后台提供的服务区
        // Appended without checks for duplicates; search() is what resets the list.
        mLocationItems.add(locationHolder);
    }

    /**
     * 专门搜索服务区的数据
     *
     * @param locationPoint
     * @param keyWord
     * @param poiType
     */
    private void doSearchServiceArea(final LatLonPoint locationPoint, final String keyWord, final String poiType) {
        //首先调用接口查询符合条件的自定义服务区，若查询不到，或查询到条数<3，再调用高德api
        AppService.getInstance().getOkHttpUser().loadServiceAreasInfo(mStartPoint.getLatitude(), mStartPoint.getLongitude(), new OkHttpUser.ICallback() {
            // A network failure falls back to AMap paging from page 1.
            @Override
            public void onFailure(Exception e) {
                doSearch(locationPoint, keyWord, poiType, true);
            }

            @Override
            public void onResponse(String response) {
                ServiceAreasBean serviceAreasBean = AppService.getInstance().getGsonManager().fromJson(response, ServiceAreasBean.class);
                // A null list falls back to AMap, while an empty list passes this check, adds
                // nothing and then falls back through the size check, since 0 < 3.
                if (serviceAreasBean == null || serviceAreasBean.getCode() != 200 || serviceAreasBean.getResult() == null) {
                    doSearch(locationPoint, keyWord, poiType, true);
                } else {
                    for (ServiceAreasBean.Result result : serviceAreasBean.getResult()) {
                        // The shown distance is measured from the search location unless the
                        // entry has its own range.
                        addHolder(result, locationPoint);
                    }
                    //判断服务区数量
                    if (serviceAreasBean.getResult().size() < DEFAULT_HOLDER_SIZE) {
                        doSearch(locationPoint, keyWord, poiType, true);
                    } else {
                        updateLocationHolderListFinish(true);
                    }
                }
            }
        });
    }

    /**
     * 搜索服务区或其他POI
     *
     * @param keyWord
     * @param poiType
     * @param isServiceArea //是否搜索服务区
     */
    private void search(final String keyWord, final String poiType, final boolean isServiceArea) {
        // Resetting here gives each search a fresh page count and an empty result list.
        mPage = 1;
        mLocationItems.clear();
        if (isServiceArea) {
            doSearchServiceArea(mStartPoint, keyWord, poiType);
        } else {
            doSearch(mStartPoint, keyWord, poiType, false);
        }
    }

    /**
     * 添加搜索到的位置点到LocationHolder列表中
     *
     * @param poiItems
     * @param locationPoint
     */
    private void addServiceLocationHolderList(List<PoiItem> poiItems, LatLonPoint locationPoint) {
        // Converts AMap POIs into holders with title, snippet, formatted straight-line distance
        // and position; none of the backend service flags are set.
        for (PoiItem item : poiItems) {
            LocationHolder locationHolder = new LocationHolder.Builder()
                    .name(item.getTitle())
                    .address(item.getSnippet())
                    .distance(AMapUtil.distanceKMFormat(getDistance(locationPoint, item.getLatLonPoint())))
                    .latLonPoint(item.getLatLonPoint())
                    .build();
            mLocationItems.add(locationHolder);
        }
    }

    /**
     * 获取两坐标的距离,单位为米
     *
     * @param startPoint 起始点
     * @param endPoint   到达点
     * @return 距离
     */
    private float getDistance(LatLonPoint startPoint, LatLonPoint endPoint) {
        // A missing point on either side gives 0, so a search without a location shows zero
        // distances.
        if (startPoint == null || endPoint == null) {
            return 0f;
        }
        // Straight-line distance in meters, not a distance along the road.
        return AMapUtils.calculateLineDistance(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()), new LatLng(endPoint.getLatitude(), endPoint.getLongitude()));
    }

    /**
     * 判断当前位置与搜索到的位置点是否在同一位置
     *
     * @param startPoint
     * @param endPoint
     * @return
     */
    private boolean isNear(LatLonPoint startPoint, LatLonPoint endPoint) {
        // Counts points under 100 m apart as the same place; a null point on either side counts as
        // not near.
        if (startPoint == null || endPoint == null) {
            return false;
        }
        return getDistance(startPoint, endPoint) < 100;
    }

    /**
     * 搜索完毕后更新LocationHolder列表
     *
     * @param isPoint
     */
    private void updateLocationHolderListFinish(boolean isPoint) {
        // Clearing the map removes any drawn route or planned marker before the results are shown.
        mAMap.clear();
        // isPoint is true on the service-area paths and for empty pages, and false for keyword
        // results processed in updateNormalLocationHolderList.
        PoiOverlay mPoiOverlay = new PoiOverlay(mAMap, mLocationItems, mContext, isPoint);
        mPoiOverlay.removeFromMap();
        mPoiOverlay.addToMap();
        mPoiOverlay.zoomToSpan();
        // The overlay is handed to the listener so the caller can work with the drawn markers.
        mListener.onSearchSucess(mPoiOverlay);
    }

    @Override
    public void plan(Marker marker) {
        // A null marker is ignored, and mEndPoint and mMarker keep their previous values.
        if (marker == null) {
            return;
        }
        if (mEndPoint == null) {
            mEndPoint = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
        } else {
            mEndPoint.setLatitude(marker.getPosition().latitude);
            mEndPoint.setLongitude(marker.getPosition().longitude);
        }
        // Stored before the request, because the asynchronous route callback reads its title and
        // snippet.
        mMarker = marker;


        // The route starts at the latest location fix held in mStartPoint.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);//路径规划的起点和终点
        // Default driving mode, with no waypoints, no avoid areas and an empty avoid road.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示计算路径的模式
        mRouteSearch.calculateDriveRouteAsyn(query);//开始算路
    }

    @Override
    public void plan(Tip tip) {
        // Tip name and district become the marker's title and snippet, which the route callback
        // later uses as name and address.
        LatLng latLng = new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title(tip.getName());
        markerOptions.snippet(tip.getDistrict());
        markerOptions.icon(AMapUtil.getBitmapDescriptor(mContext, tip.getName(), false));
        // The map is cleared so that only this marker remains while the route is calculated.
        mAMap.clear();
        mMarker = mAMap.addMarker(markerOptions);
        plan(mMarker);
    }

    @Override
    public void startNavigate() {
        // Without a planned marker there is nowhere to navigate to, so nothing happens.
        if (mMarker == null) {
            return;
        }
        MapUtil.startAMapNavi(mContext, mMarker);
    }

    /**
     * 搜索沿途POI
     *
     * @param searchType
     * @param radius
     */
    private void searchRoutePOI(RoutePOISearch.RoutePOISearchType searchType, int radius) {
        // The previous overlay is removed before querying, so a failed or empty search leaves no
        // route POIs on the map.
        if (mSearchRoutePoiOverlay != null) {
            mSearchRoutePoiOverlay.removeFromMap();
        }
        // Searches along the driving route between the current start and end points, within the
        // given radius.
        RoutePOISearchQuery query = new RoutePOISearchQuery(mStartPoint, mEndPoint, RouteSearch.DrivingDefault, searchType, radius);
        RoutePOISearch routePOISearch = new RoutePOISearch(mContext, query);
        routePOISearch.setPoiSearchListener(new RoutePOISearch.OnRoutePOISearchListener() {
            @Override
            public void onRoutePoiSearched(RoutePOISearchResult result, int rCode) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null) {
                    List<RoutePOIItem> routePOIItems = result.getRoutePois();
                    if (routePOIItems != null && routePOIItems.size() > 0) {
                        // Only a non-empty result replaces the overlay; failures leave the map
                        // unchanged.
                        if (mSearchRoutePoiOverlay != null) {
                            mSearchRoutePoiOverlay.removeFromMap();
                        }
                        mSearchRoutePoiOverlay = new SearchRoutePoiOverlay(mAMap, routePOIItems);
                        mSearchRoutePoiOverlay.addToMap();
                    }
                }
            }
        });
        routePOISearch.searchRoutePOIAsyn();
    }

    @Override
    public void inputtips(String key) {
        // Tips are limited to mCity and biased toward the current location, and results come back
        // through onGetInputtips on this object.
        InputtipsQuery inputQuery = new InputtipsQuery(key, mCity);
        inputQuery.setLocation(mStartPoint);
        Inputtips inputTips = new Inputtips(mContext, inputQuery);
        inputTips.setInputtipsListener(MapModel.this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public LatLonPoint getStartPoint() {
        // Returns the live point that location fixes update, or null before the first fix.
        return mStartPoint;
    }

    @Override
    public LatLonPoint getEndLatLonPoint() {
        // Null until the first plan call; afterwards the same object is reused for every planned
        // destination.
        return mEndPoint;
    }

    @Override
    public void moveCamera(LatLng latLng) {
        // Changes only the center; the current zoom level is kept.
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }


}
