/*
 * Builds and drives the home screen: initLazyView sizes a status-bar spacer, registers for
 * EventBus string events, starts a location fix, and wires the banner, three RecyclerViews,
 * shortcut icons and title buttons. It also embeds a ShopManagerFragment child. Most sections are
 * filled by separate token-authenticated HttpClient calls; a non-empty result shows the section,
 * while an empty result, failure or error hides it. Pull-to-refresh runs a fixed chain: hot
 * topics, then store recommendations, then offers, each started from the previous call's onFinish.
 * Only the last step ends the refresh animation and passes the stored business id to the child
 * fragment. The selected service area lives in SPUtils keys that the requests read and that an
 * "AreaBaseFragment" event reloads.
 */
package com.mivivex.ok.ui.home;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;

import com.amap.api.location.AMapLocation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.manager.LocationManager;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BasePagerFragment;
import com.mivivex.ok.libs.banner.BannerAdapter;
import com.mivivex.ok.libs.banner.BannerBaseAdapter;
import com.mivivex.ok.libs.banner.BannerListBean;
import com.mivivex.ok.libs.banner.BannerView;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.MainActivity;
import com.mivivex.ok.ui.home.adapter.HomeLabelAdapter;
import com.mivivex.ok.ui.home.adapter.HomeSpecialOfferAdapter;
import com.mivivex.ok.ui.home.adapter.HomeStorefrontAdapter;
import com.mivivex.ok.ui.home.bean.GoodRecommendationBean;
import com.mivivex.ok.ui.home.bean.NewRecommendationBean;
import com.mivivex.ok.ui.home.bean.ServiceAreaBean;
import com.mivivex.ok.ui.home.bean.ServiceAreaDetailBean;
import com.mivivex.ok.ui.home.bean.StoreRecommendationBean;
import com.mivivex.ok.ui.login.bean.AgreementWithTimeBean;
import com.mivivex.ok.ui.me.bean.DynamicResourceBean;
import com.mivivex.ok.ui.widget.DividerItemGridDecorationHome;
import com.mivivex.ok.ui.widget.DividerItemHorizontalDefault;
import com.mivivex.ok.utils.ActionAnalyzeUtil;
import com.mivivex.ok.utils.SPUtils;
import com.mivivex.ok.utils.StatusBarUtils;
import com.mivivex.ok.utils.ToastUtil;
import com.mivivex.ok.utils.singleOnClickListener;
import com.mivivex.ui.PSAsDialog;
import com.mivivex.ui.TipDialog;
import com.mivivex.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFragment extends BasePagerFragment {

    @BindView(R.id.system_bar_view)
    View statusBar;
    @BindView(R.id.bannerView)
    BannerView bannerView;
    @BindView(R.id.marquee_viewFlipper)
    ViewFlipper marqueeViewFlipper;//热点
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.home_service_area_layout)
    LinearLayout homeServiceAreaLayout;//服务区
    @BindView(R.id.home_service_area_iv)
    ImageView homeServiceAreaIv;//服务区图标
    @BindView(R.id.home_service_area_name)
    TextView homeServiceAreaName;//服务区名字
    @BindView(R.id.home_service_area_content)
    TextView homeServiceAreaContent;//服务区内容
    @BindView(R.id.home_refresh_location_layout)
    View homeRefreshLocationLayout;//刷新位置
    @BindView(R.id.home_refresh_location_tv)
    TextView homeRefreshLocationTv;//刷新位置
    @BindView(R.id.home_refresh_location_cancel)
    View homeRefreshLocationCancel;//关闭

    @BindView(R.id.fragment_home_label_rv)
    RecyclerView fragmentHomeLabelRv;//标签列表
    /**
     * Created in initRecyclerView; item clicks on this grid only show a toast and never read the
     * clicked item.
     */
    private HomeLabelAdapter homeLabelAdapter;
    @BindView(R.id.fragment_home_storefront_name)
    TextView fragmentHomeStorefrontName;//店铺推荐标题
    @BindView(R.id.fragment_home_storefront_rv)
    RecyclerView fragmentHomeStorefrontRv;//店铺推荐
    /**
     * Its data list is read by position when a store card is clicked, so the clicked index must be
     * inside the list last given to setData.
     */
    private HomeStorefrontAdapter homeStorefrontAdapter;
    @BindView(R.id.fragment_home_special_offer_name)
    TextView fragmentHomeSpecialOfferName;//优惠推荐标题
    @BindView(R.id.fragment_home_special_offer_rv)
    RecyclerView fragmentHomeSpecialOfferRv;//优惠推荐
    private HomeSpecialOfferAdapter homeSpecialOfferAdapter;
    @BindView(R.id.fragment_home_institution)
    FrameLayout fragmentHomeInstitution;
    @BindView(R.id.fragment_home_institution_name)
    TextView fragmentHomeInstitutionName;
    /**
     * Created once in initLazyView with the stored mBusinessIdB, then updated through
     * setBusinessId at the end of every refresh chain.
     */
    private ShopManagerFragment shopManagerFragment;

    @BindView(R.id.mNestedScrollView)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.iv_home_icon_msdc)
    ImageView ivHomeIconMsdc;//门店点餐
    @BindView(R.id.iv_home_icon_smdc)
    ImageView ivHomeIconSmdc;//扫码点餐
    @BindView(R.id.iv_home_icon_xsbld)
    ImageView ivHomeIconXsbld;//星声宝联盟
    @BindView(R.id.iv_home_icon_gstxl)
    ImageView ivHomeIconGstxl;//跟上通讯录
    @BindView(R.id.title_home_left_li)
    LinearLayout titleHomeLeftLi;//切换业态
    @BindView(R.id.title_home_left_tv)
    TextView titleHomeLeftTv;//切换业态
    @BindView(R.id.title_home_right_li)
    RelativeLayout titleHomeRightLi;
    @BindView(R.id.title_home_right_tv)
    TextView titleHomeRightTv;//通知

    private BannerAdapter mAdapter;
    /**
     * One list instance is reused for every banner response: it is cleared and refilled, then
     * handed to mAdapter, so the adapter and this field share the same data.
     */
    private List<BannerListBean> arrayBanner;

    /**
     * Filled only by the location success callback, and read only by openBusiness, which that same
     * callback calls afterwards, so a real fix is present whenever they are sent.
     */
    private double mLongitude = 0;
    private double mLatitude = 0;
    /**
     * Stays null until initLocation runs; startLocation, stopLocation and onDestroy check for
     * null, so they do nothing before the manager exists.
     */
    private LocationManager mLocationManager = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initLazyView() {
        // Stretches the spacer view to the measured status bar height so the content starts below
        // the system bar.
        if (statusBar != null) {
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = StatusBarUtils.getStatusBarHeight(mActivity);//状态栏高度
            statusBar.setLayoutParams(layoutParams);
        }
        // Must be matched by the unregister call in onDestroy; getEventBus receives the posted
        // strings on the main thread.
        EventBus.getDefault().register(this);
        // The manager has to be built before startLocation, otherwise the null check in
        // startLocation turns the first location request into a no-op.
        initLocation();
        startLocation();
        if (SPUtils.getKey("mBusinessName")) {//已选择服务区
            getServiceAreaDetail();
            titleHomeLeftTv.setText(SPUtils.getString("mBusinessName", "请选择服务区"));
        }
        // The adapter is assigned inside the call so the same instance can receive the touch
        // listener and, later, the banner data.
        bannerView.setAdapter(mAdapter = new BannerAdapter(mActivity));
        arrayBanner = new ArrayList<>();
        mAdapter.setOnPageTouchListener(new BannerBaseAdapter.OnPageTouchListener<BannerListBean>() {
            @Override
            public void onPageClick(int position, BannerListBean data) {
                ActionAnalyzeUtil.doAction(getActivity(), data);//Banner点击事件
            }

            @Override
            public void onPageDown() {
                bannerView.stopAutoScroll();
            }

            @Override
            public void onPageUp() {
                bannerView.startAutoScroll();
            }
        });
        initRecyclerView();
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Starts the sequential chain that ends in goodRecommendationList; the
                // notification count is fetched alongside it and does not affect when the refresh
                // finishes.
                getNewRecommendationList();
                newNotify();
            }
        });
        refreshLayout.autoRefresh();
        // These four requests are independent of the refresh chain and run once per initLazyView;
        // pull-to-refresh does not repeat them.
        readAgreement();//须知
        getBannerList();
        getHomeLabelList();
        loadLayerAds();//广告
        ivHomeIconMsdc.setOnClickListener(new singleOnClickListener() {//门店点餐
            @Override
            public void singleOnClick(View view) {
                // Scroll target is the institution title's top plus the banner's bottom. For
                // example, a banner bottom of 400 px and a title top of 900 px give y = 1300.
                mNestedScrollView.scrollTo(0, fragmentHomeInstitutionName.getTop() + bannerView.getBottom());
            }
        });
        ivHomeIconSmdc.setOnClickListener(new singleOnClickListener() {//扫码点餐
            @Override
            public void singleOnClick(View view) {
                // The instanceof checks let this fragment run inside any activity; outside
                // MainActivity these taps do nothing.
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).gotoIconScan();
                }
            }
        });
        ivHomeIconXsbld.setOnClickListener(new singleOnClickListener() {//星声宝联盟
            @Override
            public void singleOnClick(View view) {
                FragmentContainerActivity.start(mActivity, 52);//星声宝联盟
            }
        });
        ivHomeIconGstxl.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View view) {
                jumpToActivity(HelpActivity.class);//帮助文档
            }
        });
        titleHomeLeftLi.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View view) {
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).gotoOrder(0);
                }
            }
        });
        titleHomeRightLi.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View view) {
                FragmentContainerActivity.start(mActivity, 56);//消息通知
            }
        });
        // Uses a null default, so only a missing key triggers the call, not an empty stored name.
        if (SPUtils.getString("mBusinessName", null) == null) {
            if (mActivity instanceof MainActivity) {
                ((MainActivity) mActivity).gotoOrder(0);
            }
        }

        // The child is added into the fragment_home_institution FrameLayout through the child
        // fragment manager, so its lifecycle follows this fragment.
        shopManagerFragment = ShopManagerFragment.newInstance(SPUtils.getInt("mBusinessIdB",0));
        getChildFragmentManager().beginTransaction()
                .add(R.id.fragment_home_institution,shopManagerFragment)
                .commit();
    }

    private void initRecyclerView() {
        // A four-column grid: eight labels fill two rows and a fifth label starts a second row.
        fragmentHomeLabelRv.setLayoutManager(new GridLayoutManager(mActivity, 4));//标签
        fragmentHomeLabelRv.addItemDecoration(new DividerItemGridDecorationHome());
        homeLabelAdapter = new HomeLabelAdapter(fragmentHomeLabelRv);
        fragmentHomeLabelRv.setAdapter(homeLabelAdapter);
        homeLabelAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                ToastUtil.showToastSuccess("正在努力建设中...");
            }
        });
        // Horizontal, non-reversed lists scroll sideways inside the vertical NestedScrollView.
        fragmentHomeStorefrontRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));//店铺
        fragmentHomeStorefrontRv.addItemDecoration(new DividerItemHorizontalDefault());
        homeStorefrontAdapter = new HomeStorefrontAdapter(fragmentHomeStorefrontRv);
        fragmentHomeStorefrontRv.setAdapter(homeStorefrontAdapter);
        homeStorefrontAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // Opens the store page using the business id of the clicked item, looked up by
                // adapter position.
                ShopDetailsActivity.start(mActivity, homeStorefrontAdapter.getData().get(position).getBusinessId());
            }
        });

        fragmentHomeSpecialOfferRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));//特价优惠
        fragmentHomeSpecialOfferRv.addItemDecoration(new DividerItemHorizontalDefault());
        homeSpecialOfferAdapter = new HomeSpecialOfferAdapter(fragmentHomeSpecialOfferRv);
        fragmentHomeSpecialOfferRv.setAdapter(homeSpecialOfferAdapter);
        homeSpecialOfferAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                ShopDetailsActivity.start(mActivity, homeSpecialOfferAdapter.getData().get(position).getBusinessId());
            }
        });
    }

    /**
     * 获取首页轮播Banner
     */
    private void getBannerList() {
        HttpClient.getInstance().doWithToken(mActivity,
                HttpClient.getInstance().getService().getBannerList(),
                new CallbackObserver<List<BannerListBean>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<BannerListBean>> httpResult) {
                        // Clearing before adding means each response replaces the banners rather
                        // than adding to the previous ones.
                        arrayBanner.clear();
                        arrayBanner.addAll(httpResult.result);
                        // With zero banners the whole banner view is hidden instead of showing an
                        // empty pager.
                        if (arrayBanner.size() > 0) {
                            bannerView.setVisibility(View.VISIBLE);
                            mAdapter.setData(arrayBanner);
                        } else {
                            bannerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFailed(BaseResponse httpResult) {
                        bannerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        bannerView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 新品推荐
     */
    private void getNewRecommendationList() {
        HttpClient.getInstance().doWithToken(mActivity,
                HttpClient.getInstance().getService().getNewRecommendation(),
                new CallbackObserver<List<NewRecommendationBean>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<NewRecommendationBean>> httpResult) {
                        // Each title becomes its own inflated row in the flipper, so the number of
                        // rows equals the size of the result list.
                        if (httpResult.result.size() > 0) {
                            marqueeViewFlipper.setVisibility(View.VISIBLE);
                            // Old rows are removed first; without this, every pull-to-refresh
                            // would append a second copy of the titles.
                            marqueeViewFlipper.removeAllViews();
                            for (int i = 0; i < httpResult.result.size(); i++) {
                                View view = View.inflate(mActivity, R.layout.view_home_hotspot_title, null);
                                TextView homeTitleTv = view.findViewById(R.id.view_home_hotspot_tv);
                                homeTitleTv.setText(httpResult.result.get(i).getTitle());
                                // Java lets the anonymous listener capture only an effectively
                                // final local, so the loop index is copied. Clicking the third row
                                // passes result item 2.
                                int p = i;
                                view.setOnClickListener(new singleOnClickListener() {
                                    @Override
                                    public void singleOnClick(View view) {
                                        FragmentContainerActivity.start(mActivity, 28, httpResult.result.get(p));//热点
                                    }
                                });
                                marqueeViewFlipper.addView(view);
                            }
                        } else {
                            marqueeViewFlipper.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFailed(BaseResponse httpResult) {
                        marqueeViewFlipper.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        marqueeViewFlipper.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        storeRecommendation();
                    }
                });
    }

    /**
     * 店铺推荐
     */
    private void storeRecommendation() {
        HttpClient.getInstance().doWithToken(mActivity,
                HttpClient.getInstance().getService().storeRecommendation(SPUtils.getInt("mBusinessIdB", 0)),
                new CallbackObserver<List<StoreRecommendationBean>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<StoreRecommendationBean>> httpResult) {
                        // The title and list are shown or hidden together, so a section title
                        // never appears above an empty list.
                        if (httpResult.result.size() > 0) {
                            homeStorefrontAdapter.setData(httpResult.result);
                            fragmentHomeStorefrontName.setVisibility(View.VISIBLE);
                            fragmentHomeStorefrontRv.setVisibility(View.VISIBLE);
                        } else {
                            fragmentHomeStorefrontName.setVisibility(View.GONE);
                            fragmentHomeStorefrontRv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFailed(BaseResponse httpResult) {
                        fragmentHomeStorefrontName.setVisibility(View.GONE);
                        fragmentHomeStorefrontRv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        fragmentHomeStorefrontName.setVisibility(View.GONE);
                        fragmentHomeStorefrontRv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        goodRecommendationList();
                    }
                });
    }

    /**
     * 优惠推荐
     */
    private void goodRecommendationList() {
        HttpClient.getInstance().doWithToken(mActivity,
                HttpClient.getInstance().getService().goodRecommendationList(SPUtils.getInt("mBusinessIdB", 0)),
                new CallbackObserver<List<GoodRecommendationBean>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<GoodRecommendationBean>> httpResult) {
                        if (httpResult.result.size() > 0) {
                            homeSpecialOfferAdapter.setData(httpResult.result);
                            fragmentHomeSpecialOfferName.setVisibility(View.VISIBLE);
                            fragmentHomeSpecialOfferRv.setVisibility(View.VISIBLE);
                        } else {
                            fragmentHomeSpecialOfferName.setVisibility(View.GONE);
                            fragmentHomeSpecialOfferRv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFailed(BaseResponse httpResult) {
                        fragmentHomeSpecialOfferName.setVisibility(View.GONE);
                        fragmentHomeSpecialOfferRv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        fragmentHomeSpecialOfferName.setVisibility(View.GONE);
                        fragmentHomeSpecialOfferRv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Gives the embedded shop fragment the current mBusinessIdB, which can
                        // have changed since it was created after an AreaBaseFragment event.
                        shopManagerFragment.setBusinessId(SPUtils.getInt("mBusinessIdB", 0));
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * 首页标签列表
     */
    private void getHomeLabelList() {
        HttpClient.getInstance().doWithToken(mActivity,
                HttpClient.getInstance().getService().getHomeLabelList(),
                new CallbackObserver<List<DynamicResourceBean>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<DynamicResourceBean>> httpResult) {
                        // Unlike the other sections, only the RecyclerView is hidden, because this
                        // grid has no separate title view.
                        if (httpResult.result.size() > 0) {
                            homeLabelAdapter.setData(httpResult.result);
                            fragmentHomeLabelRv.setVisibility(View.VISIBLE);
                        } else {
                            fragmentHomeLabelRv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFailed(BaseResponse httpResult) {
                        fragmentHomeLabelRv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        fragmentHomeLabelRv.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 获取服务区
     */
    private void getServiceAreaDetail() {
        HttpClient.getInstance().doWithToken(mActivity,
                HttpClient.getInstance().getService().getServiceAreaDetail(SPUtils.getInt("mBusinessIdA", 0)),
                new CallbackObserver<ServiceAreaDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<ServiceAreaDetailBean> httpResult) {
                        // A null detail hides the whole card, including the image, name and short
                        // description views.
                        if (httpResult.result != null) {
                            homeServiceAreaLayout.setVisibility(View.VISIBLE);
                            GlideUtils.getInstance().LoadRoundTop(mActivity, httpResult.result.getCoverImg(), homeServiceAreaIv, 7);
                            homeServiceAreaName.setText(httpResult.result.getName());
                            homeServiceAreaContent.setText(httpResult.result.getMiniDesc());
                        } else {
                            homeServiceAreaLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFailed(BaseResponse httpResult) {
                        homeServiceAreaLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        homeServiceAreaLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 是否切换服务区
     */
    private void openBusiness() {
        HttpClient.getInstance().doWithToken(mActivity,
                HttpClient.getInstance().getService().openBusinessNear("" + mLongitude, "" + mLatitude),
                new CallbackObserver<ServiceAreaBean>() {

                    @Override
                    public void onSuccess(BaseResponse<ServiceAreaBean> httpResult) {
                        // Compares the nearby area's id with the stored mBusinessIdA (default 0).
                        // If they differ, the prompt is shown; if they match, it is hidden.
                        if (SPUtils.getInt("mBusinessIdA", 0) != httpResult.result.getId()) {
                            homeRefreshLocationLayout.setVisibility(View.VISIBLE);
                            // The click listeners are set again on every mismatch. Confirming
                            // calls gotoOrder(0) and closes the prompt; cancel only closes it.
                            homeRefreshLocationTv.setOnClickListener(new singleOnClickListener() {
                                @Override
                                public void singleOnClick(View view) {
                                    if (mActivity instanceof MainActivity) {
                                        ((MainActivity) mActivity).gotoOrder(0);
                                    }
                                    homeRefreshLocationLayout.setVisibility(View.GONE);
                                }
                            });
                            homeRefreshLocationCancel.setOnClickListener(new singleOnClickListener() {
                                @Override
                                public void singleOnClick(View view) {
                                    homeRefreshLocationLayout.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            homeRefreshLocationLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFailed(BaseResponse httpResult) {
                        homeRefreshLocationLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        homeRefreshLocationLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 广告位
     */
    private void loadLayerAds() {
        HttpClient.getInstance().doWithToken(mActivity,
                HttpClient.getInstance().getService().indexLayerAds(),
                new CallbackObserver<BannerListBean>() {
                    @Override
                    public void onSuccess(BaseResponse<BannerListBean> httpResult) {
                        // The pop-up ad appears only when a result exists and has a non-empty
                        // image URL.
                        if (httpResult.result != null && !TextUtils.isEmpty(httpResult.result.getImg())) {
                            new PSAsDialog(getActivity(), httpResult.getResult().getImg(), new PSAsDialog.Listener() {
                                @Override
                                public void onItemClick(Dialog dialog) {
                                    // Tapping the ad reuses the banner click handling with the
                                    // same response object.
                                    ActionAnalyzeUtil.doAction(mActivity, httpResult.result);//Banner
                                }
                            }).show();
                        }
                    }

                    // Failures are ignored here, so no dialog appears.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * 须知
     */
    private void readAgreement() {
        HttpClient.getInstance().doWithToken(mActivity,
                HttpClient.getInstance().getService().needShow(SPUtils.getString("load_logi_in_agreement_start_time",
                        "19000101000000"),
                        "4"),
                new CallbackObserver<AgreementWithTimeBean>() {
                    @Override
                    public void onSuccess(BaseResponse<AgreementWithTimeBean> httpResult) {
                        // Any non-null result opens the dialog; the request parameters decide
                        // whether the server returns one.
                        if (httpResult.result != null) {
                            new TipDialog(
                                    getContext(),
                                    R.string.help_agreement_title,
                                    httpResult.getResult().getContent(),
                                    "load_logi_in_agreement_start_time",
                                    httpResult.getResult().getStartTime()
                            ).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * 消息总数
     */
    private void newNotify() {
        HttpClient.getInstance().doWithToken(mActivity, HttpClient.getInstance()
                .getService()
                .newNotify(), new CallbackObserver<Integer>() {
            @Override
            public void onSuccess(BaseResponse<Integer> model) {
                // A count of zero hides the badge; any other value is shown as text, so a count of
                // 3 shows "3".
                if (model.result == 0) {
                    titleHomeRightTv.setVisibility(View.GONE);
                } else {
                    titleHomeRightTv.setVisibility(View.VISIBLE);
                    titleHomeRightTv.setText(model.result + "");
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * 主页刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(final String eventMsg) {
        // Only the "AreaBaseFragment" message is handled; any other posted string falls through
        // and is ignored.
        switch (eventMsg) {
            case "AreaBaseFragment"://刷新服务区
                // Reloads the title, the service area card and, through autoRefresh, the whole
                // refresh chain, so all of them use the newly stored area ids.
                titleHomeLeftTv.setText(SPUtils.getString("mBusinessName", "请选择服务区"));
                getServiceAreaDetail();
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        if (bannerView != null) {
            // Each time the page becomes visible the banner goes back to its first page before
            // auto scroll restarts.
            bannerView.resetCurrentPosition(0);//展示当前窗口时，重置第一页
            bannerView.startAutoScroll();//刷新轮播
        }
        if (marqueeViewFlipper != null) {
            marqueeViewFlipper.startFlipping();
        }
        // Requests a new fix on every return to the page; the success callback stops location
        // again after one result.
        startLocation();
    }

    @Override
    protected void onInvisibleToUser() {
        // Stops the banner and marquee animations while the page is hidden; onVisibleToUser starts
        // them again.
        super.onInvisibleToUser();
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
        if (marqueeViewFlipper != null) {
            marqueeViewFlipper.stopFlipping();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
        if (marqueeViewFlipper != null) {
            marqueeViewFlipper.stopFlipping();
        }
        if (mLocationManager != null) {
            // Releases the location manager before unregistering from EventBus, which balances the
            // register call in initLazyView.
            mLocationManager.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        this.initLocation(new LocationManager.Listener() {
            @Override
            public void onLocationSucess(AMapLocation aMapLocation, String msg) {
                // Saves the coordinates before calling openBusiness, which reads these fields to
                // build its request.
                mLongitude = aMapLocation.getLongitude();
                mLatitude = aMapLocation.getLatitude();
                openBusiness();//是否切换服务区
                // Stops location after the first success, so each startLocation call leads to at
                // most one area check per fix.
                stopLocation();
            }

            @Override
            public void onLocationFailed() {
            }
        });
    }

    /**
     * 初始化定位
     */
    protected final void initLocation(LocationManager.Listener listener) {
        // Uses the application context rather than the activity, so the manager does not hold a
        // reference to the hosting activity.
        mLocationManager = new LocationManager(this.getActivity().getApplicationContext(), listener);
    }

    /**
     * 开始定位
     */
    protected final void startLocation() {
        // Does nothing until initLocation has created the manager.
        if (mLocationManager != null) {
            mLocationManager.startLocation();
        }
    }

    /**
     * 停止定位
     */
    protected final void stopLocation() {
        // Does nothing until initLocation has created the manager.
        if (mLocationManager != null) {
            mLocationManager.stopLocation();
        }
    }
}
