/*
 * Shows a paged list of service areas near the device's current position, with keyword search,
 * pull-to-refresh and load-more. updateAll clears the list, search and stored coordinates, shows
 * the loader and starts location. A successful fix stores the coordinates and calls
 * loadServiceAreaData, which asks for page mPage of LOAD_SIZE with mKeyWord. Each response appends
 * unseen entries to mList, the same list the adapter displays, and finishLoad then clears
 * mIsLoading and closes any refresh or load-more animation. Search and load-more reuse the stored
 * coordinates, and tapping an item opens type 44 with that item's id.
 */
package com.mivivex.fragment.home;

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
import com.mivivex.ui.SearchView;
import com.mivivex.ui.SmartRefreshModel;
import com.mivivex.ui.adapter.AssessSelectServiceAreaAdapter;

import java.util.ArrayList;
import java.util.List;

public class AssessSelectServiceAreaFragment extends BaseFragment implements AssessSelectServiceAreaAdapter.Listener{

    private static final String TAG = "AssessSelectServiceAreaFragment";
    /**
     * Bundle key for the creation argument, which is only read for the log line in onAttach.
     */
    private static final String KEY = "AssessSelectServiceAreaFragment_key";

    /**
     * Page size sent with every request.
     */
    private static final int LOAD_SIZE = 10;

    private SmartRefreshModel mSmartRefreshModel = null;
    private TextView mLocationText = null;
    private View mLoadinglayout = null;

    /**
     * The adapter is built with this same list object, so clearing or adding here changes what it
     * shows once notifyDataSetChanged runs.
     */
    private List<LocationHolder> mList = new ArrayList<>();
    private AssessSelectServiceAreaAdapter mServiceAreaAdapter = null;
    /**
     * One-based page index: releaseList resets it to 1, load-more increments it, and a failed
     * request steps it back.
     */
    private int mPage = 1;

    /**
     * These stay 0d until a location fix arrives, and releaseLocation puts them back to 0d.
     */
    private double mLongitude = 0d;
    private double mLatitude = 0d;
    private SearchView mSearchView = null;
    private String mKeyWord = null;

    /**
     * Set by showLoading and cleared by finishLoad; only the search listener reads it.
     */
    private volatile boolean mIsLoading = false;

    public static AssessSelectServiceAreaFragment newInstance(String value){
        Bundle args = new Bundle();
        args.putString(KEY, value);
        AssessSelectServiceAreaFragment fragment = new AssessSelectServiceAreaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, TAG + " onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.assess_select_service_area_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        initBackLayout(view, 0,
                getString(R.string.select_service_area), getString(R.string.my_feedback), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoFragmentByType(60);
                    }
                });
        mLocationText = (TextView) view.findViewById(R.id.assess_select_service_area_layout_location);
       mLoadinglayout = view.findViewById(R.id.assess_select_service_area_layout_loading);
        mSearchView = new SearchView(getActivity(), view);
        mSearchView.setListener(new SearchView.Listener() {
            @Override
            public void onSearchClick(String key) {
               // A search is ignored while a load is running, so a second page-1 request cannot
               // start on top of one in flight.
               if(mIsLoading) return;
                mKeyWord = key;
                releaseList();
                showLoading();
                // Uses the coordinates from the last fix; before any fix this sends 0, 0.
                loadServiceAreaData(mLongitude, mLatitude);
            }
        });
        mSmartRefreshModel = new SmartRefreshModel(getContext(), view);
        // Load-more stays off until a non-empty page arrives and switches it on in onResponse.
        mSmartRefreshModel.setEnableLoadMore(false);
        mSmartRefreshModel.setRecyclerViewMargin(10, 0, 10, 10);
        mSmartRefreshModel.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; onFailure lowers it again so the next
                // attempt asks for the same page.
                ++mPage;
                loadServiceAreaData(mLongitude, mLatitude);
            }
        });
        mSmartRefreshModel.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                updateAll();
            }
        });
        // The location listener is registered before updateAll starts location, so the first fix
        // reaches it.
        initLocation();
        updateAll();
    }

    /**
     * Order matters: state is reset and the loader shown before startLocation, whose success
     * callback then loads page 1.
     */
    private synchronized void updateAll(){
        // Returns if initView has not yet created the refresh model.
        if(mSmartRefreshModel == null) return;
        releaseList();
        releaseSearch();
        releaseLocation();
        showLoading();
        startLocation();
    }

    private void releaseList(){
        mPage = 1;
        mList.clear();
        if(mServiceAreaAdapter != null) mServiceAreaAdapter.notifyDataSetChanged();
        // Hides the none view that may have marked the end of the list, and re-enables load-more
        // for the new page sequence.
        setLoadMoreEnableViewVisible(false);
        setLoadMoreEnable(true);
    }

    private void releaseLocation(){
        mLongitude = 0d;
        mLatitude = 0d;
        if(mLocationText != null)
            mLocationText.setText(R.string.help_location);
    }

    private void releaseSearch(){
        mKeyWord = null;
        mSearchView.release();
    }

    private synchronized void showLoading(){
        // While a pull-to-refresh is running, its header is the only indicator. In that case the
        // loader is not shown, but mIsLoading is still set.
        if(mLoadinglayout == null) return;
        mIsLoading = true;
        if(mSmartRefreshModel.getState() == RefreshState.Refreshing) return;
        // The full-screen loader replaces the list and none view, and load-more is blocked while
        // it shows.
        mLoadinglayout.setVisibility(View.VISIBLE);
        mSmartRefreshModel.setRecyclerViewVisibility(false);
        mSmartRefreshModel.setNoneLoadViewVisibility(false);
        mSmartRefreshModel.setEnableLoadMore(false);
    }

    private void initLocation(){
        initLoaction(new LocationManager.Listener() {
            @Override
            public void onLocationSucess(AMapLocation aMapLocation, String desc) {
                if (mLocationText != null)
                    mLocationText.setText(desc);
                // Stored so that search and load-more can request pages without a new fix.
                mLongitude = aMapLocation.getLongitude();
                mLatitude = aMapLocation.getLatitude();
                loadServiceAreaData(mLongitude, mLatitude);
            }

            @Override
            public void onLocationFailed() {
                // With no fix there is nothing to request, so the empty view is shown and any
                // running refresh is closed.
                showNone();
                finishLoad();
            }
        });
    }

    private void showNone(){
        mLoadinglayout.setVisibility(View.GONE);
        mSmartRefreshModel.setNoneLoadViewVisibility(true);
        mSmartRefreshModel.setRecyclerViewVisibility(false);
    }

    private void showServiceArea(){
        mLoadinglayout.setVisibility(View.GONE);
        mSmartRefreshModel.setNoneLoadViewVisibility(false);
        mSmartRefreshModel.setRecyclerViewVisibility(true);
    }

    private void loadServiceAreaData(final double longitude, final double latitude){
        AppService.getInstance().getOkHttpUser().loadServiceAreaForAssess(mPage, LOAD_SIZE, longitude,
                latitude, mKeyWord, new OkHttpUser.ICallback() {
                    @Override
                    public void onFailure(Exception e) {
                        // Example: load-more raised mPage from 2 to 3 and the request failed, so
                        // mPage returns to 2; page 1 is never lowered.
                        if(mPage > 1) --mPage;
                        // Items already loaded stay on screen; the empty view appears only when
                        // there are none.
                        if(mList.size() < 1) showNone();
                        finishLoad();
                        showRequestOnFailureTip();
                    }

                    @Override
                    public void onResponse(String result) {
                        ServiceAreaPhoneBean serviceAreaPhoneBean = AppService.getInstance().
                                getGsonManager().fromJson(result, ServiceAreaPhoneBean.class);
                        if(serviceAreaPhoneBean != null){
                            if(serviceAreaPhoneBean.getCode() == 200){
                                if(serviceAreaPhoneBean.getResult() != null && serviceAreaPhoneBean.getResult().size() > 0){
                                    for(int i = 0; i < serviceAreaPhoneBean.getResult().size(); ++i){
                                        LocationHolder locationHolder = new LocationHolder.Builder()
                                                .name(serviceAreaPhoneBean.getResult().get(i).getName())
                                                .distance(serviceAreaPhoneBean.getResult().get(i).getRange())
                                                .id(serviceAreaPhoneBean.getResult().get(i).getId()).build();
                                        // Entries are skipped when mList already contains an equal
                                        // LocationHolder, so overlapping pages do not duplicate
                                        // rows.
                                        if(!mList.contains(locationHolder)) mList.add(locationHolder);
                                    }
                                    // The adapter is created on the first non-empty page only;
                                    // later pages just notify it.
                                    if(mServiceAreaAdapter == null){
                                        mServiceAreaAdapter = new AssessSelectServiceAreaAdapter(getActivity(), mList, AssessSelectServiceAreaFragment.this);
                                        mSmartRefreshModel.setAdapter(mServiceAreaAdapter);
                                    }else{
                                        mServiceAreaAdapter.notifyDataSetChanged();
                                    }
                                    showServiceArea();
                                    mSmartRefreshModel.setEnableLoadMore(true);
                                }else{
                                    // An empty page ends paging. Example: after 20 items page 3
                                    // comes back empty, so load-more is turned off, the none view
                                    // is shown next to the items, and mPage stays 3 until
                                    // releaseList.
                                    setLoadMoreEnable(false);
                                    if(mList.size() > 0){
                                        setLoadMoreEnableViewVisible(true);
                                    }
                                }
                            }else{
                                // A non-200 code is handed on with the server's message.
                                showRequestTipAndExitVipIfNeed(serviceAreaPhoneBean.getCode(), serviceAreaPhoneBean.getMessage(), false);
                            }
                        }else{
                            // A body that Gson parses to null gets the service error tip.
                            showServiceError();
                        }
                        // Runs on every response path, so mIsLoading is always cleared after a
                        // reply.
                        finishLoad();
                    }
        });
    }

    /**
     * Despite its name, this toggles the none-load view, not load-more itself.
     */
    private void setLoadMoreEnableViewVisible(boolean visible){
        if(mSmartRefreshModel == null) return;
        mSmartRefreshModel.setNoneLoadViewVisibility(visible);
    }

    private void finishLoad(){
        mIsLoading = false;
        if(mSmartRefreshModel == null) return;
        // Closes whichever pull indicator is active so the header or footer does not keep
        // spinning.
        if(mSmartRefreshModel.getState() == RefreshState.Loading){
            mSmartRefreshModel.finishLoadMore();
        }
        if(mSmartRefreshModel.getState() == RefreshState.Refreshing){
            mSmartRefreshModel.finishRefresh();
        }
        // If a load left the list empty, the empty view is shown and load-more is turned off.
        if(mList.size() < 1){
            showNone();
            setLoadMoreEnable(false);
        }
    }

    private void setLoadMoreEnable(boolean enable){
        if(mSmartRefreshModel != null)
            mSmartRefreshModel.setEnableLoadMore(enable);
    }

    @Override
    public int getType() {
        return 45;
    }

    @Override
    public void onItemClck(int position) {
        // The position indexes mList directly, since the adapter displays that same list.
        gotoFragmentByTypeWithParameter(44, mList.get(position).getId());
    }

    @Override
    public void setParameter(Object object) {
        super.setParameter(object);
        // Only a Boolean true reloads, and only once the view exists; any other parameter is
        // passed to super and nothing more.
        if(object != null && object instanceof Boolean){
            if((boolean)object){
                if(isViewInit()){
                    updateAll();
                }
            }
        }
    }
}
