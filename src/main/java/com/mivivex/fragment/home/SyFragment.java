/*
 * Builds a home screen made of a member status header, an image banner and a list of resource
 * entries. onCreateView calls initView, which wires the views and then calls update(). update()
 * clears the lists shared through AppService's VipInfo, redraws the header and starts the banner
 * request. It then starts two list requests in a fixed order: the ad resource request first, and
 * the dynamic resource request only after it finishes. updateFunctionView merges both results into
 * mSyDynamicResourceList, which the recycler adapter shares. Taps from the header, banner, list
 * and launch intent all go to gotoFunctionWithType, keyed by the same type strings.
 */
package com.mivivex.fragment.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.activity.CaptureActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.fragment.BaseFragment;
import com.mivivex.main.MainActivity;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.manager.PermissionsManager;
import com.mivivex.network.AdDynamicResourceBean;
import com.mivivex.network.BaseBean;
import com.mivivex.network.DynamicResourceBean;
import com.mivivex.network.LoadBannerBean;
import com.mivivex.ok.R;
import com.mivivex.ui.adapter.SyAdDynamicResourceAdapter;
import com.mivivex.ui.adapter.SyDynamicResourceAdapter;
import com.mivivex.ui.holder.DynamicResourceHolder;
import com.mivivex.util.MapUtil;
import com.mivivex.util.Util;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the click listener for the header views and as the adapter's listener, so taps on list
 * rows come back through onItemClick.
 */
public class SyFragment extends BaseFragment implements View.OnClickListener, SyDynamicResourceAdapter.Listener {

    private static final String TAG = "SyFragment";

    /**
     * Values for mTopStatus. updateMoreButton assigns NEED_LONG_IN, NEED_INFO or NEED_JYZ, and
     * onMoreBtnClick and getIntroductionKey read it back.
     */
    public static final int NEED_LONG_IN = 1;
    public static final int NEED_INFO = 2;
    public static final int NEED_QR_CODE = 3;
    public static final int NEED_JYZ = 4;
    /**
     * Passed to the banner's setDelayTime in initBanner, which sets the auto-play interval.
     */
    public static final int BANNER_TIME = 6000;

    /**
     * Starts as NEED_LONG_IN, so a click on the more button before updateMoreButton has run opens
     * fragment type 4.
     */
    private int mTopStatus = NEED_LONG_IN;
    private TextView mMoreButton = null;
    private TextView mLevelView = null;
    private TextView mValueView = null;
    private TextView mTipView = null;
    private ProgressBar mMoreProgress = null;
    private SmartRefreshLayout mSmartRefreshLayout = null;
    private Banner mBanner = null;
    /**
     * Kept parallel to mListImage: entry i here supplies the click target for image i there. Both
     * are cleared and filled together in loadBannerDate, because a banner click position indexes
     * this list.
     */
    private ArrayList<LoadBannerBean.Result> mBannerData = new ArrayList<>();
    private ArrayList<String> mListImage = new ArrayList<>();
    private View mScanView = null;
    private View mOrderView = null;
    private ImageView mMoreBgView = null;

    private RecyclerView mFixedRecyclerView = null;
    private ScrollView mScrollView = null;
    private SyDynamicResourceAdapter mSyDynamicResourceAdapter = null;
    private SyAdDynamicResourceAdapter mSyAdDynamicResourceAdapter = null;
    /**
     * The adapter is built on this same list object, so it is changed in place and then followed
     * by notifyDataSetChanged. Only releaseDynamicResource clears it, so every fill must come
     * after a clear or rows repeat.
     */
    private List<DynamicResourceHolder> mSyDynamicResourceList = new ArrayList<>();

    /**
     * True only when the fragment was created without saved state. initView then acts on the
     * launch intent extras once and skips them after a recreation.
     */
    private boolean mIsNewFragment = false;

    private static final String KEY = "SyFragment_key";
    /**
     * Stores the key in the arguments bundle; onAttach reads it back and only logs it.
     */
    public static final SyFragment newInstance(String key){
        Bundle bundle = new Bundle();
        bundle.putString(KEY,key);
        SyFragment mSyFragment = new SyFragment();
        mSyFragment.setArguments(bundle);
        return mSyFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments is non-null only when the fragment came from newInstance.
        String key = getArguments().getString(KEY);
        Log.v(TAG,"SyFragment onAttach value : " + key);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mIsNewFragment = true;
        } else {
            mIsNewFragment = false;
        }
    }

    /**
     * 加载内容
     */
    private void loadEssay() {
        AppService.getInstance().getOkHttpUser().getContent(new OkHttpUser.ICallback() {
            @Override
            public void onResponse(String response) {
                try {
                    BaseBean backBean = AppService.getInstance().getGsonManager().fromJson(response, BaseBean.class);
                    if (backBean != null) {
                        if ((backBean.getCode() == 200)) {
                            updateContent();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG,"getContent failed!", e);
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.sy_layout, container,false);
        initView(view);
        return view;
    }

    /**
     * 初始化 View
     *
     * @param view view
     */
    private void initView(View view) {
        mMoreBgView = (ImageView) view.findViewById(R.id.sy_layout_bg_more);
        mMoreProgress = (ProgressBar) view.findViewById(R.id.more_jf_progress);
        mBanner = (Banner) view.findViewById(R.id.sy_banner);
        mLevelView = (TextView) view.findViewById(R.id.sy_layout_level);
        mValueView = (TextView) view.findViewById(R.id.sy_layout_value);
        mTipView = (TextView) view.findViewById(R.id.sy_layout_tip);
        mMoreButton = (TextView) view.findViewById(R.id.sy_more_buttom);
        mScanView = view.findViewById(R.id.sy_layout_scan);
        mOrderView = view.findViewById(R.id.sy_layout_order);
        mFixedRecyclerView = (RecyclerView) view.findViewById(R.id.sy_layout_fixed_recycler);
        mScrollView = (ScrollView) view.findViewById(R.id.sy_scroll_view);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.sy_layout_refresh);
        // Click listeners, the refresh header and the recycler setup must all be in place before
        // update(), because update's network callbacks set the recycler adapter and end the
        // refresh.
        mMoreButton.setOnClickListener(this);
        mScanView.setOnClickListener(this);
        mOrderView.setOnClickListener(this);
        initSmartRefresh();
        initRecycler();
        update();
        // A recreated fragment skips this block, so the launch action is not repeated after a
        // configuration change.
        if (mIsNewFragment) {
            // Reads the enter_type and ad_url extras from the host activity's intent. For example,
            // enter_type "0" with a non-empty ad_url opens that page, while a missing enter_type
            // does nothing because gotoFunctionWithType returns on an empty type.
            gotoFunctionWithType(getActivity().getIntent().getStringExtra("enter_type"), getActivity().getIntent().getStringExtra("ad_url"));
        }
    }

    /**
     * 加载首页内容
     */
    private synchronized void update() {
        // Clearing first keeps a second update() from adding the same rows again, since
        // updateFunctionView only appends to mSyDynamicResourceList.
        releaseDynamicResource();
        updateContent();
        updateMoreButton();
        loadBannerDate();
        // Starts the request chain: the ad resources first, then the dynamic resources, and only
        // then the list rebuild.
        loadFunction();
    }

    /**
     * 释放动态资源
     */
    private void releaseDynamicResource() {
        // Clears the lists held by the shared VipInfo in place, so any other holder of these same
        // list objects also sees them empty.
        if (AppService.getInstance().getVipInfo().getAdDynamicResourceList() != null) {
            AppService.getInstance().getVipInfo().getAdDynamicResourceList().clear();
        }
        if (AppService.getInstance().getVipInfo().getDynamicResourceList() != null) {
            AppService.getInstance().getVipInfo().getDynamicResourceList().clear();
        }
        mSyDynamicResourceList.clear();
    }

    private void initSmartRefresh() {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Only pull-to-refresh is kept and load-more is turned off. The refresh listener below is
        // empty, so a pull starts no request, and finishloadDynamicResource ends the refresh
        // animation.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            }
        });
    }

    private void loadFunction() {
        loadAdDynamicResource();
    }

    private void initRecycler() {
        mFixedRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is off because the list sits inside mScrollView. updateFunctionView
        // instead sets its height explicitly so that all rows show without inner scrolling.
        mFixedRecyclerView.setNestedScrollingEnabled(false);
        mFixedRecyclerView.setFocusableInTouchMode(false);
    }

    /**
     * 拉取广告动态资源
     */
    private void loadAdDynamicResource() {
        // Parses the reply as AdDynamicResourceBean. On code 200 with a result, it builds holders
        // marked isFromAd, with the type taken from getTo. Entries equal under
        // DynamicResourceHolder's equals are added once. Both the response path and the failure
        // path then call finishLoadAdDynamicResource, so the dynamic resource request follows
        // either way.
        AppService.getInstance().getOkHttpUser().loadSyAdInfo(new OkHttpUser.ICallback() {
            @Override
            public void onResponse(String response) {
                AdDynamicResourceBean adDynamicResourceBean = AppService.getInstance().getGsonManager().fromJson(response, AdDynamicResourceBean.class);
                if (adDynamicResourceBean != null) {
                    if (adDynamicResourceBean.getCode() == 200) {
                        if (adDynamicResourceBean.getResult() != null) {
                            List<DynamicResourceHolder> holderList = new ArrayList<>();
                            if (AppService.getInstance().getVipInfo().getAdDynamicResourceList() != null) {
                                AppService.getInstance().getVipInfo().getAdDynamicResourceList().clear();
                            }
                            for (AdDynamicResourceBean.Result result : adDynamicResourceBean.getResult()) {
                                DynamicResourceHolder dynamicResource = new DynamicResourceHolder.Builder()
                                        .title(result.getTitle()).hrefUrl(result.getHrefUrl()).img(result.getImg())
                                        .id(result.getId()).type(result.getTo()).isFromAd(true).build();
                                if (!(holderList.contains(dynamicResource))) {
                                    holderList.add(dynamicResource);
                                }
                            }
                            // Replaces the shared ad list with the new one. On a non-200 code or a
                            // null result, the shared list keeps what it held, which after
                            // update() is the cleared list.
                            AppService.getInstance().getVipInfo().setAdDynamicResourceList(holderList);
                        }
                    }
                }
                finishLoadAdDynamicResource();
            }

            @Override
            public void onFailure(Exception e) {
                finishLoadAdDynamicResource();
            }
        });
    }

    /**
     * 广告动态资源拉取完毕后拉取动态资源
     */
    private void finishLoadAdDynamicResource() {
        // Chaining the second request here ensures the ad list is already stored when
        // updateFunctionView reads it.
        loadDynamicResource();
    }

    /**
     * 拉取动态资源
     */
    private void loadDynamicResource() {
        // Parses the reply as DynamicResourceBean and builds holders with title, small title,
        // image and type. Like the ad request, it skips duplicates before storing them in the
        // shared VipInfo.
        AppService.getInstance().getOkHttpUser().loadSyAndQrCodeInfo(new OkHttpUser.ICallback() {
            @Override
            public void onResponse(String response) {
                DynamicResourceBean backBean = AppService.getInstance().getGsonManager().fromJson(response, DynamicResourceBean.class);
                if (backBean != null) {
                    if (backBean.getCode() == 200) {
                        if (backBean.getResult() != null) {
                            if (AppService.getInstance().getVipInfo().getDynamicResourceList() != null) {
                                AppService.getInstance().getVipInfo().getDynamicResourceList().clear();
                            }
                            List<DynamicResourceHolder> dynamicResourceHolders = new ArrayList<>();

                            for (DynamicResourceBean.Result result : backBean.getResult()) {
                                DynamicResourceHolder dynamicResource = new DynamicResourceHolder.Builder()
                                        .title(result.getTitle()).smallTitle(result.getSmallTitle())
                                        .img(result.getImg()).type(result.getType()).build();
                                if (!(dynamicResourceHolders.contains(dynamicResource))) {
                                    dynamicResourceHolders.add(dynamicResource);
                                }
                            }
                            AppService.getInstance().getVipInfo().setDynamicResourceList(dynamicResourceHolders);
                            // Rebuilds the list only on code 200 with a non-null result. Other
                            // outcomes leave the rows unchanged.
                            updateFunctionView();
                        }
                    } else {
                        // For a non-200 code, the server's code and message go to
                        // showRequestTipAndExitVipIfNeed.
                        showRequestTipAndExitVipIfNeed(backBean.getCode(), backBean.getMessage(), false);
                    }
                }
                // Runs after every parsed response, success or not, so the refresh header always
                // stops and the list visibility is brought up to date.
                finishloadDynamicResource();
            }

            @Override
            public void onFailure(Exception e) {
                // The list visibility is updated and the refresh ended before the failure tip is
                // shown.
                finishloadDynamicResource();
                showRequestOnFailureTip();
            }
        });
    }

    /**
     * 动态资源拉取完毕
     */
    private void finishloadDynamicResource() {
        // Visibility depends only on the rows already merged. After a failed first load the list
        // is empty, so the recycler is hidden instead of showing blank space.
        if (mSyDynamicResourceList.size() < 1) {
            mFixedRecyclerView.setVisibility(View.GONE);
        } else {
            mFixedRecyclerView.setVisibility(View.VISIBLE);
        }
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    /**
     * 更新动态资源
     */
    private void updateFunctionView() {
        // Ad entries are appended first, so they sit above the fixed entries. The shared ad list
        // must be non-null here, because it is iterated directly.
        for ( DynamicResourceHolder  dynamicResourceHolder  : AppService.getInstance().getVipInfo().getAdDynamicResourceList()) {
            mSyDynamicResourceList.add(dynamicResourceHolder);
        }
        // Sorts the shared list in place, in descending numeric type order, so every type must
        // parse as an integer. For example, types "2", "6", "4" become "6", "4", "2", and the
        // fixed rows appear in that order.
        Collections.sort(AppService.getInstance().getVipInfo().getDynamicResourceList(), new Comparator<DynamicResourceHolder>() {
            @Override
            public int compare(DynamicResourceHolder o1, DynamicResourceHolder o2) {
                return Integer.parseInt(o2.getType()) - Integer.parseInt(o1.getType());
            }
        });
        DynamicResourceHolder more = null;
        // Only the types accepted by isFixedDynamicResource become rows. A type "1" entry is kept
        // aside as the more-button background, and the last such entry wins. All other types are
        // dropped.
        for ( DynamicResourceHolder  dynamicResourceHolder  : AppService.getInstance().getVipInfo().getDynamicResourceList()) {
            if (isFixedDynamicResource(dynamicResourceHolder.getType())) {
                mSyDynamicResourceList.add(dynamicResourceHolder);
            } else {
                if (TextUtils.equals(dynamicResourceHolder.getType(), "1")) {
                    more = dynamicResourceHolder;
                }
            }
        }
        // The adapter is created once and holds mSyDynamicResourceList. Later calls reattach it if
        // the recycler shows a different adapter, then notify it of the changed data.
        if (mSyDynamicResourceAdapter == null) {
            mSyDynamicResourceAdapter = new SyDynamicResourceAdapter(getActivity(), mSyDynamicResourceList);
            mFixedRecyclerView.setAdapter(mSyDynamicResourceAdapter);
            mSyDynamicResourceAdapter.setListener(this);
        } else {
            if (mFixedRecyclerView.getAdapter() != mSyDynamicResourceAdapter) {
                mFixedRecyclerView.setAdapter(mSyDynamicResourceAdapter);
            }
            mSyDynamicResourceAdapter.notifyDataSetChanged();
        }
        // Loads the type "1" entry's image into the more-button background, passing
        // R.drawable.bg_more to glideLoadImage. Without such an entry or its image, the view keeps
        // what it already shows.
        if (more != null) {
            if (more.getImg() != null) {
                Util.glideLoadImage(getActivity(), more.getImg(), mMoreBgView, R.drawable.bg_more);
            }
        }
        // Sets the list height to one dimen_133 per row, so all rows fit without inner scrolling.
        // For example, if the dimension resolves to 100 px, four rows give 400 px. LinearLayout
        // params are used, which assumes the recycler's parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (getResources().getDimension(R.dimen.dimen_133) * mSyDynamicResourceList.size()));
        mFixedRecyclerView.setLayoutParams(layoutParams);
        // Returns the outer scroll view to the top once the list height has changed.
        mScrollView.scrollTo(0,0);
    }

    /**
     * Types "2", "3", "4" and "6" get a list row; every other type returns false.
     */
    private boolean isFixedDynamicResource(String type) {
        switch (type) {
            case "2":
            case "3":
            case "4":
            case "6":
                return true;
            default:
                return false;
        }
    }

    /**
     * On code 200 with a result, replaces both banner lists together so their indexes stay
     * matched. initBanner runs on success and on failure, so the banner always starts, showing
     * either the new images or whatever the lists held before.
     */
    private void loadBannerDate() {
        AppService.getInstance().getOkHttpUser().loadBannerImages(new OkHttpUser.ICallback() {
            @Override
            public void onResponse(String response) {

                LoadBannerBean loadBannerBean = AppService.getInstance().getGsonManager().fromJson(response, LoadBannerBean.class);
                if (loadBannerBean != null) {
                    if (loadBannerBean.getCode() == 200) {
                        if (loadBannerBean.getResult() != null) {
                            mBannerData.clear();
                            mListImage.clear();
                            for (LoadBannerBean.Result result : loadBannerBean.getResult()) {
                                mBannerData.add(result);
                                mListImage.add(result.getImg());
                            }
                        }
                    }
                }
                initBanner();
            }

            @Override
            public void onFailure(Exception e) {
                initBanner();
            }
        });
    }

    @SuppressLint("StringFormatMatches")
    private void updateJf() {
        if (mValueView != null) {
            int totalPoints = AppService.getInstance().getVipInfo().getTotalPoints();
            int nextUpPoint = AppService.getInstance().getVipInfo().getNextUpPoint();
            boolean topLevel;
            // A value of -1 in either field is treated as unknown, and both are shown as zero.
            if ((totalPoints == -1) || (nextUpPoint == -1)) {
                totalPoints = 0;
                nextUpPoint = 0;
                topLevel = false;
            } else {
                // For example, 120 total with 100 next-up shows "120" alone, while 50 with 100
                // shows "50/100" and a half-filled bar.
                topLevel = totalPoints > nextUpPoint;
            }
            // The label is the level text from getLevel followed by the type name from VipInfo.
            mLevelView.setText(getLevel(AppService.getInstance().getVipInfo().getCartType()) + AppService.getInstance().getVipInfo().getTypeName());
            mValueView.setText(topLevel ? (totalPoints + "") : (totalPoints + "/" + nextUpPoint));

            mMoreProgress.setMax(nextUpPoint);
            mMoreProgress.setProgress(totalPoints);
        }
    }

    /**
     * Maps card types "02" to "07" onto LV1 to LV6; any other value returns null.
     */
    private String getLevel(String cardType) {
        String level = null;
        switch (cardType) {
            case "02":
                level = "LV1";
                break;
            case "03":
                level = "LV2";
                break;
            case "04":
                level = "LV3";
                break;
            case "05":
                level = "LV4";
                break;
            case "06":
                level = "LV5";
                break;
            case "07":
                level = "LV6";
                break;
        }
        return level;
    }

    /**
     * Reconfigures and restarts the banner on every call. The images come from mListImage, and a
     * click position indexes mBannerData, so both lists must be the same length.
     */
    private void initBanner() {
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new MyLoader());
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.setDelayTime(BANNER_TIME);
        mBanner.isAutoPlay(true);
        mBanner.setIndicatorGravity(7);
        mBanner.setImages(mListImage).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Each banner item's getTo value and URL go through the same dispatch as list
                // rows.
                gotoFunctionWithType(mBannerData.get(position).getTo(), mBannerData.get(position).getHrefUrl());
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sy_layout_scan: {
                // Asks for camera and both storage permissions together. On denial, the base class
                // shows the failure message.
                requestPermission(PermissionsManager.PERMISSION_CAMERA,
                        new PermissionsManager.OnPermissionsRequestListener() {
                            @Override
                            public void onPermissionsSucess() {
                                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                // The scan is started from the activity, so its request code is
                                // delivered to the activity's onActivityResult, not the
                                // fragment's.
                                getActivity().startActivityForResult(intent, MainActivity.REQUEST_QR_CODE);
                            }

                            @Override
                            public void onPermissionsFailed(String exceptionMessage) {
                                showPermissionTip(exceptionMessage);
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            break;

            case R.id.sy_more_buttom:
                onMoreBtnClick();
                break;
            case R.id.sy_layout_order: {
                // Ordering needs a non-empty token; without one, a login dialog is shown instead
                // of a permission request.
                if (TextUtils.isEmpty( AppService.getInstance().getVipInfo().getToken())) {
                    showLogInTipDialog();
                } else {
                    requestPermission(PermissionsManager.PERMISSION_LOCATION,
                            new PermissionsManager.OnPermissionsRequestListener() {
                                @Override
                                public void onPermissionsSucess() {
                                    // Opens fragment type 33 only after coarse location is
                                    // granted; a denial shows a location toast instead.
                                    gotoFragmentByTypeWithParameter(33, true);
                                }

                                @Override
                                public void onPermissionsFailed(String exceptionMessage) {
                                    showTipToast(getString(R.string.permission_dismiss_location));
                                }
                            }, Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Maps the header state to a fragment type: NEED_INFO opens 6, NEED_JYZ opens 5 and
     * NEED_LONG_IN opens 4. Any other state does nothing.
     */
    private void onMoreBtnClick() {
        if (mTopStatus == NEED_INFO) {
            gotoFragmentByType(6);
        } else if (mTopStatus == NEED_JYZ) {
            gotoFragmentByType(5);
        } else if (mTopStatus == NEED_LONG_IN) {
            gotoFragmentByType(4);
        }
    }

    /**
     * Refreshes member info each time the fragment becomes visible to the user in a pager.
     * onHiddenChanged does the same when it is shown again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateVipInfo();
        }
    }

    /**
     * Returns early when the views are not yet inflated, because the status callback can arrive
     * before onCreateView.
     */
    private void updateMoreButton() {
        if (mMoreButton == null) {
            return;
        }
        String openId = AppService.getInstance().getVipInfo().getToken();
        Log.e(TAG, "updateLogInButton openid = " + openId);
        // Only a null token selects NEED_LONG_IN; an empty string counts as logged in here.
        if (openId == null) {
            mTopStatus = NEED_LONG_IN;
        } else {
            String cardType = AppService.getInstance().getVipInfo().getCartType();
            // A null card type or "01" selects NEED_INFO; any other card type selects NEED_JYZ.
            if ((cardType == null) || cardType.equals("01")) {
                mTopStatus = NEED_INFO;
            } else {
                mTopStatus = NEED_JYZ;
            }
        }
        // Each branch sets the visibility of all four header views, so a change of state leaves
        // none of the previous state's views showing.
        switch (mTopStatus) {
            case NEED_JYZ:
                updateJf();
                mMoreButton.setText(getString(R.string.check_experience));
                mLevelView.setVisibility(View.VISIBLE);
                mTipView.setVisibility(View.GONE);
                mValueView.setVisibility(View.VISIBLE);
                mMoreProgress.setVisibility(View.VISIBLE);
                break;
            case NEED_INFO:
                mTipView.setText(R.string.perfect_tip);
                mMoreButton.setText(R.string.sy_info);
                mLevelView.setVisibility(View.GONE);
                mTipView.setVisibility(View.VISIBLE);
                mValueView.setVisibility(View.GONE);
                mMoreProgress.setVisibility(View.GONE);
                break;
            case NEED_LONG_IN:
                mTipView.setText(R.string.log_in_tip);
                mMoreButton.setText(getString(R.string.log_in_regist));
                mLevelView.setVisibility(View.GONE);
                mTipView.setVisibility(View.VISIBLE);
                mValueView.setVisibility(View.GONE);
                mMoreProgress.setVisibility(View.GONE);
                break;
        }
    }

    private boolean isAlreadyShowIntroductionDialog() {
        // Reads a per-state flag from SharedPreferences, defaulting to false when it has never
        // been written.
        return Util.getSharedPreferences(getContext()).getBoolean(getIntroductionKey(), false);
    }

    /**
     * NEED_JYZ and any other state fall through to the last key.
     */
    private String getIntroductionKey() {
        if (mTopStatus == NEED_LONG_IN) {
            return "introduction_log_in";
        } else if (mTopStatus == NEED_INFO) {
            return "introduction_info";
        } else {
            return "introduction_qr_code";
        }
    }

    @Override
    public void onItemClick(DynamicResourceHolder dynamicResource) {
        gotoFunctionWithType(dynamicResource.getType(),dynamicResource.getHrefUrl());
    }

    /**
     * Shared dispatch for list rows, banner clicks and the launch intent. "0" opens hrefUrl when
     * it is non-empty, "1" behaves like the more button, "2" opens the local map, "3", "4" and "6"
     * open fragments, and "5" asks the activity for its QR code screen. Unknown types do nothing.
     */
    private void gotoFunctionWithType(String type,String hrefUrl) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case "2":
                requestPermission(PermissionsManager.PERMISSION_LOCATION,
                        new PermissionsManager.OnPermissionsRequestListener() {
                            @Override
                            public void onPermissionsSucess() {
                                MapUtil.gotoLocalMap(getActivity());
                                Util.onEvent(getActivity(), "enent_map");
                            }

                            @Override
                            public void onPermissionsFailed(String exceptionMessage) {
                                showTipToast(getString(R.string.permission_dismiss_location));
                            }
                        }, Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
            case "3":
                requestPermission(PermissionsManager.PERMISSION_LOCATION,
                        new PermissionsManager.OnPermissionsRequestListener() {
                            @Override
                            public void onPermissionsSucess() {
                                // Without a fragment listener, nothing opens and no event is
                                // logged.
                                if (mFragmentListener != null) {
                                    mFragmentListener.gotoFragmentByTypeWithParameter(30,false,true);
                                    Util.onEvent(getActivity(), "event_help");
                                }
                            }

                            @Override
                            public void onPermissionsFailed(String exceptionMessage) {
                                showPermissionTip(exceptionMessage);
                            }
                        }, Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
            case "1":
                onMoreBtnClick();
                break;
            // Casts the host activity to MainActivity, so this type works only when the fragment
            // is hosted there.
            case "5":
                ((MainActivity) getActivity()).gotoQrCodeFragment();
                break;
            case "4":
                requestPermission(PermissionsManager.PERMISSION_LOCATION,
                        new PermissionsManager.OnPermissionsRequestListener() {
                            @Override
                            public void onPermissionsSucess() {
                                gotoFragmentByTypeWithParameter(45, true);
                                Util.onEvent(getActivity(), "event_assess");
                            }

                            @Override
                            public void onPermissionsFailed(String exceptionMessage) {
                                 showPermissionTip(exceptionMessage);
                            }
                        }, Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
            case "6":
                gotoFragmentByType(50);
                break;
            case "0":
                if (!TextUtils.isEmpty(hrefUrl)) {
                    Util.gotoWebPage(getActivity(),hrefUrl);
                }
                break;
        }
    }

    @Override
    public void onVipInfoUpdate() {
        updateMoreButton();
    }

    /**
     * Loads banner images with Glide on the application context, so the loads follow the
     * application's lifecycle rather than the fragment's. The path is cast to String, matching the
     * URLs stored in mListImage.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Context applicationContext = context.getApplicationContext();
            Glide.with(applicationContext)
                    .load((String) path)
                    .into(imageView);
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateVipInfo();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void updateContent() {
    }
}
