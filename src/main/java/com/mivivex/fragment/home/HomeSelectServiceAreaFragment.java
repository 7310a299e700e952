/*
 * Lets the user pick a service area near their current position and passes the choice on.
 * updateAll clears the list, keyword and coordinates, shows the loading view and calls
 * startLocation. The listener registered in initLocation then loads page 1 once a position
 * arrives, using the stored longitude, latitude and keyword. Search, load-more and pull-to-refresh
 * all reuse that state: search keeps the current coordinates, load-more asks for the next page,
 * and refresh runs updateAll again. Clicking an item writes its name and point into the
 * LocationHolder given through setParameter and navigates to type 51.
 */
package com.mivivex.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.LocationManager;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.map.amapAide.LocationHolder;
import com.mivivex.network.ServiceAreaPhoneBean;
import com.mivivex.ok.R;
import com.mivivex.ui.SearchView;
import com.mivivex.ui.SmartRefreshModel;
import com.mivivex.ui.adapter.AssessSelectServiceAreaAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 选择服务区
 */

public class HomeSelectServiceAreaFragment extends BaseFragment implements AssessSelectServiceAreaAdapter.Listener {

    private static final String TAG = "HomeSelectServiceAreaFragment";
    /**
     * Key under which newInstance stores its string argument; the value is only read back for the
     * log line in onAttach.
     */
    private static final String KEY = "HomeSelectServiceAreaFragment_key"; //Bundle 传参key
    /**
     * Sent as the page size with mPage, so mPage 3 requests the third group of 10.
     */
    private static final int LOAD_SIZE = 10; //一次加载10个数据

    /**
     * 界面
     */
    private SmartRefreshModel mSmartRefreshModel = null;
    private TextView mLocationText = null; //定位信息
    private View mLoadinglayout = null; //加载动画


    /**
     * 数据
     */
    private List<LocationHolder> mList = new ArrayList<>();
    /**
     * Created on the first non-empty response and bound to mList itself, so later changes to mList
     * only need notifyDataSetChanged.
     */
    private AssessSelectServiceAreaAdapter mServiceAreaAdapter = null;

    /**
     * Starts at 1 and is reset to 1 by releaseList. Load-more increments it before requesting, and
     * onFailure decrements it again so the same page can be retried.
     */
    private int mPage = 1; //搜索页面
    /**
     * Reset to 0.0 by releaseLocation and filled in by the location callback; search and load-more
     * send whatever values are stored at that moment.
     */
    private double mLongitude = 0.0; //经度
    private double mLatitude = 0.0; //纬度

    private SearchView mSearchView = null; //搜索框
    /**
     * Null when no search is active; it is sent with every request, so load-more pages keep the
     * same filter.
     */
    private String mKeyWord = null; //关键词

    /**
     * Supplied through setParameter; onItemClck overwrites its name and point with the chosen
     * area.
     */
    private LocationHolder mLocationHolder = null; //选择后传出的参数

    /**
     * 状态
     */
    private volatile boolean mIsLoading = false; //是否正在请求，保证同一时间，只能有一个请求获取数据。
    /**
     * 构造方法
     */
    public static HomeSelectServiceAreaFragment newInstance(String value) {
        // Stores the caller's string in the arguments Bundle so onAttach can read it back.
        Bundle args = new Bundle();
        args.putString(KEY, value);
        HomeSelectServiceAreaFragment fragment = new HomeSelectServiceAreaFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The tag is longer than the 23 characters Android lint allows for log tags, hence the
     * suppression.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, "HomeSelectServiceAreaFragment onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.home_assess_select_service_area_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        initBackLayout(view, getString(R.string.select_service_area));

        mLocationText = view.findViewById(R.id.home_assess_select_service_area_layout_location);
        mLoadinglayout = view.findViewById(R.id.home_assess_select_service_area_layout_loading);

        // A search doesn't re-locate: it clears the list back to page 1 and queries with the
        // coordinates already stored.
        mSearchView = new SearchView(getActivity(), view);
        mSearchView.setListener(new SearchView.Listener() {
            @Override
            public void onSearchClick(String keyword) {
                // Ignored while a request is in flight, so two requests never append pages into
                // the same list.
                if (mIsLoading) {
                    return;
                }
                mKeyWord = keyword;
                releaseList();
                showLoading();
                loadServiceAreaData(mLongitude, mLatitude);
            }
        });

        mSmartRefreshModel = new SmartRefreshModel(getContext(), view);
        // Load-more stays off until a page with results has arrived; onResponse turns it on.
        mSmartRefreshModel.setEnableLoadMore(false);
        mSmartRefreshModel.setRecyclerViewMargin(10, 0, 10, 10);
        mSmartRefreshModel.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; onFailure rolls it back.
                mPage++;
                loadServiceAreaData(mLongitude, mLatitude);
            }
        });
        mSmartRefreshModel.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh performs the full reset and locates again, which also clears
                // the search keyword.
                updateAll();
            }
        });
        // The location listener is registered before updateAll calls startLocation, so the first
        // position reaches loadServiceAreaData.
        initLocation();
        updateAll();
    }

    /**
     * Returns without doing anything until initView has built the refresh model, for example when
     * setParameter arrives early. Clearing and showing the loading view come before startLocation,
     * so the results for the new position land in an empty list.
     */
    private synchronized void updateAll() {
        if (null == mSmartRefreshModel) {
            return;
        }
        releaseList();
        releaseSearch();
        releaseLocation();
        showLoading();
        startLocation();
    }

    /**
     * Puts paging back to a fresh state: page 1, an empty list, the none-load view hidden and
     * load-more on. When not refreshing, showLoading turns load-more off again straight
     * afterwards.
     */
    private void releaseList() {
        mPage = 1;
        mList.clear();
        if (mServiceAreaAdapter != null) {
            mServiceAreaAdapter.notifyDataSetChanged();
        }
        setLoadMoreEnableViewVisible(false);
        setLoadMoreEnable(true);
    }


    private void releaseLocation() {
        mLongitude = 0.0;
        mLatitude = 0.0;

        if (null != mLocationText) {
            mLocationText.setText(R.string.help_location);
        }
    }

    /**
     * Clears the stored keyword and resets the search box through its release method.
     */
    private void releaseSearch() {
        mKeyWord = null;
        mSearchView.release();
    }

    /**
     * 显示加载状态
     */
    private synchronized void showLoading() {
        // Skipped while pull-to-refresh is active, because its header already shows progress. In
        // that case only mIsLoading is set.
        if (null == mLoadinglayout) {
            return;
        }
        // The flag is set even during pull-to-refresh, so searches are blocked there too.
        mIsLoading = true;
        if (mSmartRefreshModel.getState() != RefreshState.Refreshing) {
            mLoadinglayout.setVisibility(View.VISIBLE);
            mSmartRefreshModel.setRecyclerViewVisibility(false);
            mSmartRefreshModel.setNoneLoadViewVisibility(false);
            // Load-more is disabled while loading, so a page request can't overlap the one just
            // started.
            mSmartRefreshModel.setEnableLoadMore(false);
        }
    }

    /**
     * 定位
     */
    private void initLocation() {
        initLoaction(new LocationManager.Listener() {
            @Override
            public void onLocationSucess(AMapLocation aMapLocation, String result) {
                if (mLocationText != null) {
                    mLocationText.setText(result);
                }
                // The coordinates are kept in fields so that later search and load-more requests
                // reuse this position.
                mLongitude = aMapLocation.getLongitude();
                mLatitude = aMapLocation.getLatitude();
                loadServiceAreaData(mLongitude, mLatitude);
            }

            @Override
            public void onLocationFailed() {
                // Without a position no request is made; the empty state is shown and any running
                // refresh is ended.
                showNone();
                finishLoad();
            }
        });
    }


    private void showNone() {
        mLoadinglayout.setVisibility(View.GONE);
        mSmartRefreshModel.setNoneLoadViewVisibility(true);
        mSmartRefreshModel.setRecyclerViewVisibility(false);
    }

    private void showServiceArea() {
        mLoadinglayout.setVisibility(View.GONE);
        mSmartRefreshModel.setNoneLoadViewVisibility(false);
        mSmartRefreshModel.setRecyclerViewVisibility(true);
    }

    /**
     * Requests the page in mPage for the given coordinates and mKeyWord. Successful rows are
     * appended to mList and shown; an empty page ends paging. Every outcome ends in finishLoad,
     * which releases mIsLoading.
     */
    private void loadServiceAreaData(double longitude, double latitude) {
        AppService.getInstance().getOkHttpUser().loadServiceAreaPhone(mPage, LOAD_SIZE, longitude, latitude, mKeyWord, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                // Undoes the increment from onLoadMore; page 1 stays at 1.
                if (mPage > 1) {
                    mPage--;
                }
                // Items from earlier pages stay visible after a failure; only an empty list
                // switches to the empty state.
                if (mList.size() < 1) {
                    showNone();
                }
                finishLoad();
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String response) {
                ServiceAreaPhoneBean result = AppService.getInstance().getGsonManager().fromJson(response, ServiceAreaPhoneBean.class);

                //获取结果正确
                if (result != null) {
                    if (result.getCode() == 200) {
                        //有区域数据
                        if (null != result.getResult() && result.getResult().size() > 0) {
                            // Double.valueOf throws NumberFormatException if a row's lng or lat
                            // string isn't numeric.
                            for (int i = 0; i < result.getResult().size(); i++) {
                                LocationHolder locationHolder = new LocationHolder.Builder()
                                        .name(result.getResult().get(i).getName()).distance(result.getResult().get(i).getRange())
                                        .id(result.getResult().get(i).getId())
                                        .latLonPoint(new LatLonPoint
                                                (Double.valueOf(result.getResult().get(i).getLng()), Double.valueOf(result.getResult().get(i).getLat())))
                                        .build();
                                // Holders already in the list, as judged by LocationHolder.equals,
                                // are skipped, so an overlapping page adds no duplicate rows.
                                if (mList.contains(locationHolder) == false) {
                                    mList.add(locationHolder);
                                }
                            }
                            if (mServiceAreaAdapter == null) {
                                mServiceAreaAdapter = new AssessSelectServiceAreaAdapter(getActivity(), mList, HomeSelectServiceAreaFragment.this);
                                mSmartRefreshModel.setAdapter(mServiceAreaAdapter);
                            } else {
                                mServiceAreaAdapter.notifyDataSetChanged();
                            }
                            showServiceArea();
                            // Load-more is re-enabled after each non-empty page.
                            mSmartRefreshModel.setEnableLoadMore(true);
                        } else {
                            //无更多区域数据
                            setLoadMoreEnable(false);
                            // An empty page means there is no more data. With earlier items
                            // present, the none-load view is shown below them; with no items,
                            // finishLoad shows the empty state instead.
                            if (mList.size() > 0) {
                                setLoadMoreEnableViewVisible(true);
                            }
                        }
                    } else {
                        // A non-200 code is handed to the shared handler together with the server
                        // message.
                        showRequestTipAndExitVipIfNeed(result.getCode(), result.getMessage(), false);
                    }
                } else {
                    //获取结果不正确
                    showServiceError();
                }
                // Runs after every branch of the response, so mIsLoading is cleared even on error
                // codes or an unparsable body.
                finishLoad();
            }
        });
    }

    private void setLoadMoreEnableViewVisible(boolean work) {
        if (null == mSmartRefreshModel) {
            return;
        }
        mSmartRefreshModel.setNoneLoadViewVisibility(work);
    }


    /**
     * Clears the in-flight flag first, even if the view is gone. It then ends whichever of
     * load-more or refresh is running, and with an empty list it shows the empty state and
     * disables load-more.
     */
    private void finishLoad() {
        mIsLoading = false;
        if (null == mSmartRefreshModel) {
            return;
        }
        if (mSmartRefreshModel.getState() == RefreshState.Loading) {
            mSmartRefreshModel.finishLoadMore();
        }
        if (mSmartRefreshModel.getState() == RefreshState.Refreshing) {
            mSmartRefreshModel.finishRefresh();
        }

        if (mList.size() < 1) {
            showNone();
            setLoadMoreEnable(false);
        }
    }

    private void setLoadMoreEnable(boolean on) {
        if (mSmartRefreshModel != null) {
            mSmartRefreshModel.setEnableLoadMore(on);
        }
    }


    @Override
    public void onItemClck(int position) {
        // Copies only the name and point of the chosen row into the holder that was passed in,
        // then navigates to type 51.
        mLocationHolder.setName(mList.get(position).getName()); //名字
        mLocationHolder.setLatLonPoint(mList.get(position).getLatLonPoint());
        gotoFragmentByType(51);
    }

    /**
     * Description : 关联界面传过来的数据
     */
    @Override
    public void setParameter(Object value) {
        super.setParameter(value);
        // The instanceof test also rejects null; values of any other type are ignored.
        if (null != value && value instanceof LocationHolder) {
            mLocationHolder = (LocationHolder) value;
            // Reloads only if the view exists; otherwise initView will call updateAll when the
            // view is created.
            if (isViewInit() == true) {
                updateAll();
            }
        }
    }

    @Override
    public int getType() {
        return 55;
    }

}
