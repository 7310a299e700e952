/*
 * Shows a help screen: it finds the device's location, then loads a paged list of nearby
 * service-area emergency phone numbers from a server, and offers fixed call buttons. updateAll
 * clears the list, search keyword and coordinates, shows the loading view and starts location. The
 * location callback stores the coordinates and requests page 1. Load-more increments mPage and
 * requests the next page with the same coordinates and keyword. Each response adds unseen entries
 * to the shared mList that the adapter shows, and finishLoad ends any refresh or load-more
 * animation. mIsLoading is set by showLoading and cleared by finishLoad, and a search is ignored
 * while it is set.
 */
package com.mivivex.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.LocationManager;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.map.amapAide.LocationHolder;
import com.mivivex.map.view.help.RecyclerViewSpacesItemDecoration;
import com.mivivex.network.ServiceAreaPhoneBean;
import com.mivivex.ok.R;
import com.mivivex.ui.PhoneTipDialog;
import com.mivivex.ui.SearchView;
import com.mivivex.ui.adapter.ServiceAreaPhoneAdapter;
import com.mivivex.util.DisplayUtils;
import com.mivivex.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelpFragment extends BaseFragment implements View.OnClickListener, PhoneTipDialog.OnSureClickListener, ServiceAreaPhoneAdapter.Listener {

    private final static String TAG = "HelpFragment";

    private final static String PHONE_TRAFFIC_POLICE = "12122";
    private final static String PHONE_SERVICE = "12328";
    private final static String KEY = "HelpFragment_key";
    /**
     * Page size sent with every request; together with mPage (starting at 1) it selects which
     * slice of results the server returns.
     */
    private final static int LOAD_SIZE = 10;

    /**
     * The value is stored in the arguments under KEY; in this class it is only read back for the
     * log line in onAttach.
     */
    public static HelpFragment newInstance(String vaule) {
        Bundle data = new Bundle();
        data.putString(KEY, vaule);
        HelpFragment view = new HelpFragment();
        view.setArguments(data);
        return view;
    }

    private View mBackButton = null;
    private TextView mLocationText = null;

    private TextView mTrafficPoliceButton = null;
    private TextView mServiceButton = null;
    private TextView mOkButton = null;
    private TextView mCarInsurance = null;
    private String mPhoneName = null;

    private SmartRefreshLayout mSmartRefreshLayout = null;
    private RecyclerView mRecyclerView = null;
    private View mNoneMoreView = null;
    /**
     * Entries accumulate here across pages and are passed to the adapter when it is created. Later
     * pages add to it and then call notifyDataSetChanged, so it must only be changed together with
     * that call.
     */
    private List<LocationHolder> mList = new ArrayList<>();
    private ServiceAreaPhoneAdapter mServiceAreaPhoneAdapter = null;
    private int mPage = 1;

    private View mLoadinglayout = null;
    private View mNoneLayout = null;
    private View mReloadButton = null;

    /**
     * 0.0 means no location has been received yet. releaseLocation puts both back to 0.0, and the
     * location callback overwrites them before the first request.
     */
    private double mLongitude = 0.0, mLatitude = 0.0;
    private SearchView mSearchView = null;

    private String mKeyWord = null;
    /**
     * Set by showLoading and cleared by finishLoad, which every location-failure and
     * request-completion path calls.
     */
    private volatile boolean mIsLoading = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, "HelpFragment onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mBackButton = view.findViewById(R.id.help_layout_back_button);
        mLocationText = view.findViewById(R.id.help_layout_location);
        mTrafficPoliceButton = view.findViewById(R.id.help_layout_traffic_police);
        mServiceButton = view.findViewById(R.id.help_layout_service);
        mOkButton = view.findViewById(R.id.help_layout_ok);
        mCarInsurance = view.findViewById(R.id.help_layout_car_insurance);
        mSmartRefreshLayout = view.findViewById(R.id.help_layout_smartrefreshlayout);
        mRecyclerView = view.findViewById(R.id.help_layout_recycleview);
        mNoneMoreView = view.findViewById(R.id.help_layout_none_textview);

        mLoadinglayout = view.findViewById(R.id.news_newrotk_error_loading_layout);
        mNoneLayout = view.findViewById(R.id.news_newrotk_error_layout);
        mReloadButton = view.findViewById(R.id.news_newrotk_error_reload);

        // A search keeps the current coordinates and does not locate again. It sets the keyword,
        // returns to page 1 with an empty list, and reloads. It is dropped while a load is still
        // marked as running.
        mSearchView = new SearchView(getActivity(), view);
        mSearchView.setListener(new SearchView.Listener() {
            @Override
            public void onSearchClick(String keyWord) {
                if (mIsLoading) return;
                mKeyWord = keyWord;
                showLoading();
                releaseList();
                loadServiceAreaData(mLongitude, mLatitude);
            }
        });

        mBackButton.setOnClickListener(this);
        mTrafficPoliceButton.setOnClickListener(this);
        mServiceButton.setOnClickListener(this);
        mOkButton.setOnClickListener(this);
        mCarInsurance.setOnClickListener(this);
        mReloadButton.setOnClickListener(this);

        // Order matters: the refresh layout and list are configured before initLocation registers
        // the callback and updateAll starts locating, because those callbacks use both views.
        initSmartRefreshLayout();
        initRecyclerView();

        initLocation();
        updateAll();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        HashMap<String, Integer> hashMap = new HashMap<>();
        // Only the top gap is non-zero: 5dp converted to pixels for the screen density, so
        // consecutive items are separated by that space.
        hashMap.put("top_decoration", DisplayUtils.dip2px(getContext(), 5));
        hashMap.put("bottom_decoration", 0);
        hashMap.put("left_decoration", 0);
        hashMap.put("right_decoration", 0);
        mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(hashMap));
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number advances before the request, so the request fetches the next
                // slice with the same coordinates and keyword.
                mPage = mPage + 1;
                loadServiceAreaData(mLongitude, mLatitude);
            }
        });

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh does a full reset, including clearing the search keyword and
                // locating again, not just a reload of page 1.
                updateAll();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.help_layout_back_button:
                getActivity().onBackPressed();
                break;
            case R.id.help_layout_traffic_police:
                call(PHONE_TRAFFIC_POLICE);
                break;
            case R.id.help_layout_service:
                call(PHONE_SERVICE);
                break;
            case R.id.help_layout_ok:
                call(getString(R.string.phone_number));
                break;
            case R.id.help_layout_car_insurance:
                // Navigation is handed to the host listener with the code 31; when no listener is
                // attached the click does nothing.
                if (mFragmentListener != null)
                    mFragmentListener.gotoFragmentByType(31);
                break;
            case R.id.news_newrotk_error_reload:
                updateAll();
                break;
        }
    }

    private void initLocation() {
        // On success the address is shown and the coordinates are saved before the first page is
        // requested. On failure no request is made, and finishLoad shows the empty view because
        // the list was cleared.
        initLoaction(new LocationManager.Listener() {
            @Override
            public void onLocationSucess(AMapLocation location, String address) {
                if (mLocationText != null) {
                    mLocationText.setText(address);
                }
                mLongitude = location.getLongitude();
                mLatitude = location.getLatitude();
                loadServiceAreaData(mLongitude, mLatitude);
            }

            @Override
            public void onLocationFailed() {
                showNone();
                finishLoad();
            }
        });
    }

    /**
     * Returns early when mSearchView is null, which is the case until initView has run, so
     * setParameter or refresh cannot reset views that do not exist yet.
     */
    private synchronized void updateAll() {
        if (mSearchView == null) return;

        releaseList();
        releaseSearch();
        releaseLocation();

        showLoading();
        startLocation();

    }

    /**
     * Besides resetting paging, load-more is switched back on because showNone and finishLoad
     * switch it off, and the "no more" footer is hidden.
     */
    private void releaseList() {
        mPage = 1;
        mList.clear();

        setLoadMoreEnableViewVisible(false);
        setLoadMoreEnable(true);
    }

    private void releaseLocation() {
        mLongitude = 0.0;
        mLatitude = 0.0;
        if (mLocationText != null) {
            mLocationText.setText(R.string.help_location);
        }
    }

    private void releaseSearch() {
        mKeyWord = null;
        mSearchView.release();
    }

    /**
     * Requests page mPage of LOAD_SIZE entries near the given coordinates, filtered by mKeyWord.
     * On a network failure it shows the empty view, ends the load, and shows a failure tip.
     */
    private void loadServiceAreaData(double longitude, double latitude) {
        AppService.getInstance().getOkHttpUser().loadServiceAreaPhone(mPage, LOAD_SIZE, longitude, latitude, mKeyWord, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showNone();
                finishLoad();
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String result) {
                // Three outcomes follow. An unparseable body shows a service error, code 200
                // processes the results, and any other code is handed to the base class with the
                // server message. finishLoad runs after each of them.
                ServiceAreaPhoneBean serviceAreaPhoneBean = AppService.getInstance().getGsonManager().fromJson(result, ServiceAreaPhoneBean.class);
                if (serviceAreaPhoneBean != null) {
                    if (serviceAreaPhoneBean.getCode() == 200) {
                        if (serviceAreaPhoneBean.getResult() != null && serviceAreaPhoneBean.getResult().size() > 0) {
                            for (int i = 0; i < serviceAreaPhoneBean.getResult().size(); i++) {
                                LocationHolder locationHolder = new LocationHolder.Builder()
                                        .name(serviceAreaPhoneBean.getResult().get(i).getName())
                                        .distance(serviceAreaPhoneBean.getResult().get(i).getRange())
                                        .phone(serviceAreaPhoneBean.getResult().get(i).getEmergencyTel())
                                        .build();
                                // Relies on LocationHolder equality, so an entry repeated on a
                                // later page is not added twice.
                                if (!mList.contains(locationHolder))
                                    mList.add(locationHolder);
                            }
                            // The adapter is created on the first non-empty page and attached to
                            // the list. Later pages only notify it, because it already holds
                            // mList.
                            if (mServiceAreaPhoneAdapter == null) {
                                mServiceAreaPhoneAdapter = new ServiceAreaPhoneAdapter(getActivity(), mList, HelpFragment.this);
                                mRecyclerView.setAdapter(mServiceAreaPhoneAdapter);
                            } else {
                                mServiceAreaPhoneAdapter.notifyDataSetChanged();
                            }
                            showServiceArea();
                        } else {
                            // An empty page after earlier data keeps the list and shows the "no
                            // more" footer. For example, page 3 returning nothing after 20 entries
                            // leaves those 20 visible and disables load-more.
                            showNone();
                        }
                    } else {
                        showRequestTipAndExitVipIfNeed(serviceAreaPhoneBean.getCode(), serviceAreaPhoneBean.getMessage(), false);
                    }
                } else {
                    showServiceError();
                }
                finishLoad();
            }
        });
    }

    private void setLoadMoreEnableViewVisible(boolean visible) {
        if (mNoneMoreView != null) {
            mNoneMoreView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The flag is cleared first so a new search can start even when the views are gone. Each
     * animation state is checked separately, and only the running one is finished.
     */
    private void finishLoad() {
        mIsLoading = false;
        if (mSmartRefreshLayout == null) return;

        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
        }
        if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }

        // An empty list after any load, including one that failed, leaves the empty view on screen
        // with load-more disabled.
        if (mList.size() < 1) {
            showNone();
            setLoadMoreEnable(false);
        }
    }

    private void setLoadMoreEnable(boolean enable) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setEnableLoadMore(enable);
        }
    }

    private void showLoading() {
        // A null reload button means initView has not run, so neither the views nor the loading
        // flag are touched.
        if (mReloadButton == null) return;
        mLoadinglayout.setVisibility(View.VISIBLE);
        mNoneLayout.setVisibility(View.GONE);
        mSmartRefreshLayout.setVisibility(View.GONE);

        mIsLoading = true;
    }

    /**
     * The refresh layout's visibility is left unchanged. An empty list shows the empty layout. A
     * non-empty list hides it and shows the "no more" footer instead. Load-more is disabled in
     * both cases.
     */
    private void showNone() {
        mLoadinglayout.setVisibility(View.GONE);
        mNoneLayout.setVisibility(mList.size() > 0 ? View.GONE : View.VISIBLE);
        setLoadMoreEnable(false);
        if (mList.size() > 0)
            setLoadMoreEnableViewVisible(true);
    }

    private void showServiceArea() {
        mLoadinglayout.setVisibility(View.GONE);
        mNoneLayout.setVisibility(View.GONE);
        mSmartRefreshLayout.setVisibility(View.VISIBLE);
    }

    private void initLocationText() {
        if (mLocationText != null) {
            mLocationText.setText(R.string.help_location);
        }
    }

    @Override
    public void onClick(String phone) {
        call(phone);
    }

    @Override
    public void onCallClick(String phone) {
        call(phone);
    }

    /**
     * Every call path goes through here: the fixed buttons, the dialog's confirm callback, and
     * adapter call clicks.
     */
    private void call(String phone) {
        Util.callPhone(getActivity(), phone);
    }

    @Override
    public void setParameter(Object parameter) {
        super.setParameter(parameter);
        // Only a Boolean true, delivered after the view exists, triggers a full reload; other
        // parameters are only passed to the base class.
        if (parameter != null && parameter instanceof Boolean && (boolean) parameter && isViewInit()) {
            updateAll();
        }
    }

    @Override
    public int getType() {
        // Fixed type code 30 is reported to BaseFragment for this screen.
        return 30;
    }

    @Override
    public void onItemClck(int position) {

    }

}
