/*
 * Shows the service areas near the device's current location as a paged list and lets the user
 * pick one. On view creation the location listener is registered first and then
 * initAndStartLocation runs. That method resets the page, the list and the coordinates, shows the
 * loading state and starts a location request. A successful fix stores the coordinates and
 * requests page mPage of LOAD_SIZE areas from OkHttpUser.loadOpenBusinessList. Each response
 * appends LocationHolder items to mList, and load-more fetches the next page with the stored
 * coordinates. Pull-to-refresh and setParameter restart the whole cycle, and tapping an item opens
 * a dialog whose choice is forwarded to another fragment type.
 */
package com.mivivex.fragment.order;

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
import com.mivivex.ui.SelectServiceAreaDialog;
import com.mivivex.ui.SmartRefreshModel;
import com.mivivex.ui.adapter.AssessSelectServiceAreaAdapter;

import java.util.ArrayList;
import java.util.List;

//选择服务区
public class SelectServiceAreaFragment extends BaseFragment implements AssessSelectServiceAreaAdapter.Listener {
    /**
     * Argument key for the string passed to newInstance; the value is only read back for the log
     * line in onAttach.
     */
    private static final String KEY = "SelectServiceAreaFragment_key";

    private static final String TAG = "SelectServiceAreaFragment";

    private SmartRefreshModel mSmartRefreshModel = null;

    private TextView mLocationText = null;

    private View mLoadinglayout = null;

    /**
     * Items shown by the adapter; the code only clears it and appends to it, never reassigns it,
     * and calls notifyDataSetChanged after each change.
     */
    private List<LocationHolder> mList = new ArrayList<>();

    private AssessSelectServiceAreaAdapter mServiceAreaAdapter = null;

    private static final int LOAD_SIZE = 10;

    /**
     * One-based page index: reset to 1 for each location cycle, raised before a load-more request
     * and lowered again if that request fails.
     */
    private int mPage = 1;

    /**
     * Both coordinates stay 0.00 until a location fix arrives and go back to 0.00 at the start of
     * every cycle.
     */
    private double mLongitude = 0.00;

    private double mLatitude = 0.00;

    public static SelectServiceAreaFragment newInstance(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);
        SelectServiceAreaFragment fragment = new SelectServiceAreaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        String string = getArguments().getString(KEY);
        Log.v(TAG, "SelectServiceAreaFragment onAttach vaule : " + string);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_service_area_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        initBackLayout(view, getString(R.string.select_service_area));
        mLocationText = (TextView) view.findViewById(R.id.select_service_area_layout_location);

        mLoadinglayout = (View) view.findViewById(R.id.select_service_area_layout_loading);

        mSmartRefreshModel = new SmartRefreshModel(getContext(), view);

        mSmartRefreshModel.setEnableRefresh(true);
        // Load-more stays off until a non-empty page has been received.
        mSmartRefreshModel.setEnableLoadMore(false);

        mSmartRefreshModel.setRecyclerViewMargin(10, 0, 10, 10);

        mSmartRefreshModel.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; onFailure lowers it again, so a failed
                // page 2 leaves mPage at 1 and the next load-more asks for page 2 again.
                mPage = mPage + 1;
                loadServiceAreaData(mLongitude, mLatitude);
            }
        });
        mSmartRefreshModel.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts a new location cycle only when the loading overlay is not
                // showing; otherwise the running cycle's finishLoad ends this refresh.
                if (mLoadinglayout != null && mLoadinglayout.getVisibility() != View.VISIBLE) {
                    initAndStartLocation();
                }
            }
        });

        // The location listener is registered before the first location request is started.
        initLocation();
        initAndStartLocation();
    }

    private void initAndStartLocation() {
        // State is reset before anything is shown, so items from the previous location are gone
        // before the new request starts.
        initServiceAreaStatus();
        showLoading();
        initLocationText();
        startLocation();
    }

    private void initLocationText() {
        if (mLocationText != null) {
            mLocationText.setText(R.string.help_location);
        }
    }

    private void showLoading() {
        if (mLoadinglayout == null) {
            return;
        }
        // During a pull-to-refresh the refresh header already shows progress, so the overlay is
        // skipped; leaving it hidden also lets later refreshes through.
        if (mSmartRefreshModel.getState() != RefreshState.Refreshing) {
            mLoadinglayout.setVisibility(View.VISIBLE);
        }

        mSmartRefreshModel.setRecyclerViewVisibility(true);
        mSmartRefreshModel.setNoneLoadViewVisibility(false);

        mSmartRefreshModel.setEnableLoadMore(false);
    }

    private void initServiceAreaStatus() {
        mPage = 1;

        mList.clear();
        if (mServiceAreaAdapter != null) {
            mServiceAreaAdapter.notifyDataSetChanged();
        }

        mLongitude = 0.00;
        mLatitude = 0.00;

        setLoadMoreEnableViewVisible(false);

        setLoadMoreEnable(true);
    }

    private void initLocation() {
        initLoaction(new LocationManager.Listener() {
            @Override
            public void onLocationSucess(AMapLocation aMapLocation, String address) {
                if (mLocationText != null) {
                    mLocationText.setText(address);
                }

                // The coordinates are stored so that later pages and the selection dialog use the
                // same fix.
                mLongitude = aMapLocation.getLongitude();
                mLatitude = aMapLocation.getLatitude();


                loadServiceAreaData(mLongitude, mLatitude);
            }

            @Override
            public void onLocationFailed() {
                // When no fix is obtained, the empty state is shown and finishLoad ends any
                // refresh gesture still running.
                showNone();
                finishLoad();
            }
        });
    }

    /**
     * 显示无数据
     */
    private void showNone() {
        // Hides the overlay and replaces the list with the empty view.
        mLoadinglayout.setVisibility(View.GONE);

        mSmartRefreshModel.setNoneLoadViewVisibility(true);
        mSmartRefreshModel.setRecyclerViewVisibility(false);
    }

    /**
     * 显示有数据
     */
    private void showServiceArea() {
        mLoadinglayout.setVisibility(View.GONE);

        mSmartRefreshModel.setNoneLoadViewVisibility(false);
        mSmartRefreshModel.setRecyclerViewVisibility(true);
    }

    private void loadServiceAreaData(double longitude, double latitude) {
        OkHttpUser okHttpUser = AppService.getInstance().getOkHttpUser();
        okHttpUser.loadOpenBusinessList(mPage, LOAD_SIZE, longitude, latitude, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                // Rolls back the page raised in onLoadMore; page 1 is never lowered.
                if (mPage > 1) {
                    mPage = mPage - 1;
                }
                // On a failed later page the items already loaded stay visible; the empty view is
                // shown only when nothing has been loaded.
                if (mList.size() < 1) {
                    showNone();
                }
                finishLoad();
            }

            @Override
            public void onResponse(String response) {
                ServiceAreaPhoneBean bean = AppService.getInstance().getGsonManager().fromJson(response, ServiceAreaPhoneBean.class);
                if (bean != null && bean.getCode() == 200) {
                    List<ServiceAreaPhoneBean.Result> result = bean.getResult();
                    // An empty or missing result marks the end of the data, so load-more is
                    // switched off. The none-load view is shown only when earlier pages filled the
                    // list; an empty first page is handled by finishLoad.
                    if (result == null || bean.getResult().size() <= 0) {
                        setLoadMoreEnable(false);

                        if (mList.size() > 0) {
                            setLoadMoreEnableViewVisible(true);
                        }
                    } else {
                        for (int i = 0; i < bean.getResult().size(); i++) {
                            LocationHolder holder = new LocationHolder.Builder()
                                    .name(bean.getResult().get(i).getName())
                                    .distance(bean.getResult().get(i).getRange())
                                    .id(bean.getResult().get(i).getId())
                                    .nearTip("您可能在的服务区")
                                    .build();
                            // Holders that mList.contains reports as equal to an existing entry
                            // are skipped, so pages that overlap do not add the same row twice.
                            if (!mList.contains(holder)) {
                                mList.add(holder);
                            }
                        }

                        // The adapter is created on the first non-empty page, with this fragment
                        // as its click listener; later pages only notify it.
                        if (mServiceAreaAdapter == null) {
                            mServiceAreaAdapter = new AssessSelectServiceAreaAdapter(getActivity(), mList, SelectServiceAreaFragment.this);
                            mSmartRefreshModel.setAdapter(mServiceAreaAdapter);
                        } else {
                            mServiceAreaAdapter.notifyDataSetChanged();
                        }
                        showServiceArea();

                        mSmartRefreshModel.setEnableLoadMore(true);
                    }

                }
                // Runs for every response, including non-200 codes and bodies that fail to parse,
                // so the refresh or load-more gesture always ends.
                finishLoad();
            }
        });
    }

    private void setLoadMoreEnableViewVisible(boolean value) {
        if (mSmartRefreshModel == null) {
            return;
        }
        mSmartRefreshModel.setNoneLoadViewVisibility(value);
    }


    /**
     * Ends whichever gesture is active, checking each state separately; a list that is still empty
     * falls back to the empty view with load-more off.
     */
    private void finishLoad() {
        if (mSmartRefreshModel == null) {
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

    private void setLoadMoreEnable(boolean value) {
        if (mSmartRefreshModel != null) {
            mSmartRefreshModel.setEnableLoadMore(value);
        }
    }


    @Override
    public void setParameter(Object object) {
        super.setParameter(object);

        // The object is not read here; before the view exists nothing happens, because
        // onCreateView starts the first cycle itself.
        if (isViewInit()) {
            mList.clear();

            if (mServiceAreaAdapter != null) {
                mServiceAreaAdapter.notifyDataSetChanged();
            }
            initAndStartLocation();
        }
    }


    @Override
    public int getType() {
        // Type id of this screen. The dialog's choice is sent to type 34, the value that
        // SelectShopFragment.getType returns.
        return 33;
    }

    @Override
    public void onItemClck(int position) {
        SelectServiceAreaDialog dialog = new SelectServiceAreaDialog(getActivity(), new SelectServiceAreaDialog.Listener() {
            @Override
            public void onServiceAreaSelected(LocationHolder holder) {
                gotoFragmentByTypeWithParameter(34, holder);
            }
        });
        // The dialog receives the tapped area's id and the coordinates from the last location fix.
        dialog.setSelectServiceAreaId(mList.get(position).getId());
        dialog.setLngLat(mLongitude, mLatitude);
        dialog.show();
    }
}
