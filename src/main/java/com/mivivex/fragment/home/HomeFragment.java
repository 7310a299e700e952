/*
 * Builds the home screen: binding views, pull-to-refresh, location, a member QR code, last-order
 * info and a queue of pop-up dialogs. onCreateView binds the views and runs update(), which starts
 * several independent requests. Each callback checks isViewInit before touching views, so a late
 * reply never writes to a torn-down layout. Every dialog source (intro tips, agreement, layer ad,
 * home ad) adds to one HomeDialogManager, and showTipDailogIfNeed flushes it only while the views
 * are initialised and the fragment is visible. A location fix drives the ad chain: the first fix
 * loads layer ads through loadPSAs, whose outcome calls updateHomeAd, and later fixes go straight
 * to updateHomeAd.
 */
package com.mivivex.fragment.home;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.google.zxing.common.BitmapUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.fragment.BaseMainFragment;
import com.mivivex.main.MainActivity;
import com.mivivex.manager.AppService;
import com.mivivex.manager.HomeDialogManager;
import com.mivivex.manager.LocationManager;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.manager.PermissionsManager;
import com.mivivex.map.amapAide.LocationHolder;
import com.mivivex.network.AdBean;
import com.mivivex.network.AgreementWithTimeBean;
import com.mivivex.network.BaseBean;
import com.mivivex.network.HomeAdBean;
import com.mivivex.network.HomeInfoBean;
import com.mivivex.ok.R;
import com.mivivex.ui.AdAnimator;
import com.mivivex.ui.AdDialog;
import com.mivivex.ui.EtcAdDialog;
import com.mivivex.ui.HomeTipDialog;
import com.mivivex.ui.PSAsDialog;
import com.mivivex.ui.TipDialog;
import com.mivivex.util.Util;

/**
 * 首页
 */
public class HomeFragment extends BaseMainFragment implements LocationManager.Listener, View.OnClickListener {
    private final static String TAG = "HomeFragment";
    /**
     * Argument key: newInstance writes the value under it and onAttach reads it back only for
     * logging.
     */
    private final static String KEY = "HomeFragment_key";

    private SmartRefreshLayout mSmartRefreshLayout = null;

    private ImageView mAdView = null;
    private TextView mNameView = null;
    private ImageView mLvView = null;
    private ImageView mQrCodeView = null;
    private View mLocationLayout = null;
    private TextView mLocationView = null;
    private Bitmap mQrBitmap = null;
    private ImageView mMsgView = null;
    private TextView mOrderInfoView = null;
    private TextView mOrderTimeView = null;
    private View mBottomTipView = null;

    private AdAnimator mAdAnimator = null;

    /**
     * Last successful home-info reply; updateMsgView stores it before checking whether the views
     * exist.
     */
    private HomeInfoBean mHomeInfoBean = null;
    /**
     * Null until loadHomeAd first answers with code 200; onLocationSucess uses that null check to
     * choose between the full layer-ad chain and a plain home-ad reload.
     */
    private HomeAdBean mHomeAdBean = null;

    /**
     * One shared queue, so dialogs from separate requests are shown through a single manager
     * instead of each opening on its own.
     */
    private HomeDialogManager mHomeDialogManager = new HomeDialogManager();

    /**
     * True only when onCreate received no saved state; initView uses it so a recreated fragment
     * does not act on the launching intent's extras again.
     */
    private boolean mIsNewFragment = false;

    public static HomeFragment newInstance(String value) {
        Bundle args = new Bundle();
        args.putString(KEY, value);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void fetchData() {
    }

    @Override
    public int getType() {
        return 51;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh creation rather than a restore after recreation.
        if (savedInstanceState == null) {
            mIsNewFragment = true;
        } else {
            mIsNewFragment = false;
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        Log.v(TAG, "HomeFragment onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.home_layout);
        mAdView = view.findViewById(R.id.home_layout_ad_img);
        mNameView = view.findViewById(R.id.home_layout_name);
        mLvView = view.findViewById(R.id.home_layout_level);
        mQrCodeView = view.findViewById(R.id.home_layout_qr_code);
        mLocationLayout = view.findViewById(R.id.home_layout_location);
        mLocationView = view.findViewById(R.id.home_layout_location_text);
        mMsgView = view.findViewById(R.id.home_layout_msg);
        mOrderInfoView = view.findViewById(R.id.home_layout_order_info);
        mOrderTimeView = view.findViewById(R.id.home_layout_order_info_time);
        mBottomTipView = view.findViewById(R.id.home_layout_bottom_tip);
        mAdAnimator = new AdAnimator(mAdView);
        // A fresh holder has no name and no coordinates, so updateHomeAd returns early until
        // onLocationSucess stores a point.
        mLocationHolder = new LocationHolder.Builder().build();
        // Stays hidden until updateMsgView finds a last order with a service area name.
        mBottomTipView.setVisibility(View.INVISIBLE);

        mLocationLayout.setOnClickListener(this);
        mLvView.setOnClickListener(this);
        mAdView.setOnClickListener(this);
        mMsgView.setOnClickListener(this);

        initRefresh();
        initLoaction(this);

        if (mIsNewFragment) {
            // The intent extras "enter_type" and "ad_url" are forwarded once, with true as the
            // third argument.
            gotoFunctionWithType(getActivity().getIntent().getStringExtra("enter_type"), getActivity().getIntent().getStringExtra("ad_url"), true);
        }
        // Requests start while onCreateView is still running; their replies depend on the
        // isViewInit checks in each callback.
        update();
        // "home_introduction" is set only from the second tip dialog's click, so the intro is
        // queued again on every view creation until then.
        if (!Util.getSharedPreferences(getContext()).getBoolean("home_introduction", false)) {
            showHomeTip();
        }
        showAgreementIfNeed();

    }

    /**
     * Queues tip 0 and then tip 1 so they show in that order, and calls show directly, without the
     * visibility check in showTipDailogIfNeed.
     */
    private void showHomeTip() {
        mHomeDialogManager.addRequest(new HomeTipDialog(getContext(), 0, null));
        mHomeDialogManager.addRequest(new HomeTipDialog(getContext(), 1, new HomeTipDialog.Listener() {
            @Override
            public void onItemClick(int type) {
                SharedPreferences.Editor editor = Util.getSharedPreferences(getContext()).edit();
                editor.putBoolean("home_introduction", true);
                editor.apply();
            }
        }));
        mHomeDialogManager.show();
    }

    private void showAgreementIfNeed() {
        // Sends the stored start time, or the fixed default when none is stored, with type "4".
        // Failures are ignored, so no agreement dialog appears.
        AppService.getInstance().getOkHttpUser().loadAgreementWithTimeByType(Util.getSharedPreferences(getActivity()).getString("load_logi_in_agreement_start_time", "19000101000000"), "4", new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onResponse(String response) {
                AgreementWithTimeBean bean = AppService.getInstance().getGsonManager().fromJson(response, AgreementWithTimeBean.class);
                if (bean != null && bean.getCode() == 200 && bean.getResult() != null) {
                    // The dialog gets the preference key and the reply's start time along with the
                    // content.
                    mHomeDialogManager.addRequest(new TipDialog(getContext(), R.string.help_agreement_title, bean.getResult().getContent(), "load_logi_in_agreement_start_time", bean.getResult().getStartTime()));
                    showTipDailogIfNeed();
                }
            }
        });
    }

    private void update() {
        // The token is loaded first because the later requests read it from the shared vip info.
        // updateQrCode runs last and ends the refresh.
        loadTokenIfNeed();
        updateVipInfo();
        updateLocation();
        updateHomeInfo();
        updateInfoView();
        updateQrCode();
    }

    private void updateHomeInfo() {
        // A failure or a non-200 reply leaves the views unchanged.
        AppService.getInstance().getOkHttpUser().loadHomeVipInfo(AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onResponse(String response) {
                HomeInfoBean bean = AppService.getInstance().getGsonManager().fromJson(response, HomeInfoBean.class);
                if (bean != null && bean.getCode() == 200 && bean.getResult() != null) {
                    updateMsgView(bean);
                }
            }
        });
    }

    private void updateMsgView(HomeInfoBean bean) {
        mHomeInfoBean = bean;
        if (isViewInit()) {
            // Any nonzero unread count switches to the "have" icon.
            if (bean.getResult().getNewNotifyAmount() != 0) {
                mMsgView.setImageResource(R.drawable.bg_home_msg_have);
            } else {
                mMsgView.setImageResource(R.drawable.bg_home_msg);
            }
            if (bean.getResult().getLastOrder() != null && !TextUtils.isEmpty(bean.getResult().getLastOrder().getServiceAreaName())) {
                // The text joins area name, price and discount. For example, area "A", price 30
                // and discount 5 give "A30元，已优惠5元".
                mOrderInfoView.setText(bean.getResult().getLastOrder().getServiceAreaName() + bean.getResult().getLastOrder().getOrderPrice() + "元，已优惠" + bean.getResult().getLastOrder().getDecPrice() + "元");
                mOrderTimeView.setText(bean.getResult().getLastOrder().getCreateTime());
                mBottomTipView.setVisibility(View.VISIBLE);
            } else {
                mOrderInfoView.setText(null);
                mOrderTimeView.setText(null);
                mBottomTipView.setVisibility(View.INVISIBLE);
            }
            // Name and level from the server overwrite the cached values that updateInfoView
            // showed earlier.
            mNameView.setText(bean.getResult().getNickName());
            int id = getLevelImgId(bean.getResult().getCardType());
            if (id == 0) {
                mLvView.setVisibility(View.INVISIBLE);
            } else {
                mLvView.setImageResource(id);
                mLvView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateLocation() {
        if (isViewInit()) {
            // A placeholder text shows until a location result replaces it.
            mLocationView.setText(R.string.help_location);
        }
        // Coarse location permission is requested. startLocation runs only when it is granted, and
        // a denial shows a toast.
        requestPermission(PermissionsManager.PERMISSION_LOCATION, new PermissionsManager.OnPermissionsRequestListener() {
            @Override
            public void onPermissionsSucess() {
                startLocation();
            }

            @Override
            public void onPermissionsFailed(String permission) {
                showTipToast(getString(R.string.permission_dismiss_location));
            }
        }, "android.permission.ACCESS_COARSE_LOCATION");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until initView has run, so resume and pause before view creation do nothing.
        if (mAdAnimator != null) {
            mAdAnimator.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdAnimator != null) {
            mAdAnimator.stop();
        }
    }

    private void updateQrCode() {
        // Without a token no request is made, but the refresh is still finished so the header does
        // not keep spinning.
        if (TextUtils.isEmpty(AppService.getInstance().getVipInfo().getToken())) {
            finishUpdate();
            return;
        }
        // Every path through both callbacks reaches finishUpdate, including the early return on a
        // null result and the catch block.
        AppService.getInstance().getOkHttpUser().requestQrCode(AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
                finishUpdate();
            }

            @Override
            public void onResponse(String response) {
                try {
                    BaseBean bean = AppService.getInstance().getGsonManager().fromJson(response, BaseBean.class);
                    if (bean != null) {
                        if (bean.getCode() == 200) {
                            if (bean.getResult() == null) {
                                showTipToast(getString(R.string.my_qrcode_error));
                                finishUpdate();
                                return;
                            }
                            Util.onEvent(getContext(), "enent_vip_code");
                            // The QR code encodes the result's string form as a square bitmap
                            // whose side is dimen_197 in pixels. The view is checked for null
                            // because the bitmap can arrive at any time.
                            mQrBitmap = BitmapUtils.createQrCode(bean.getResult().toString(), getResources().getDimensionPixelOffset(R.dimen.dimen_197), getResources().getDimensionPixelOffset(R.dimen.dimen_197));
                            if (mQrCodeView != null) {
                                mQrCodeView.setImageBitmap(mQrBitmap);
                            }
                        } else {
                            // Non-200 codes go to the shared handler together with the server
                            // message.
                            showRequestTipAndExitVipIfNeed(bean.getCode(), bean.getMessage(), true);
                        }
                    } else {
                        showServiceError();
                    }

                } catch (Exception e) {
                    // Parse, QR or resource errors are only logged; execution falls through to
                    // finishUpdate.
                    Log.e(TAG, "getQrcode failed!", e);
                }
                finishUpdate();
            }
        });
    }

    private void finishUpdate() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    private void updateInfoView() {
        if (isViewInit()) {
            // Cached vip info is shown at once, before the home-info reply arrives.
            mNameView.setText(AppService.getInstance().getVipInfo().getNickName());
            int id = getLevelImgId(AppService.getInstance().getVipInfo().getCartType());
            if (id == 0) {
                mLvView.setVisibility(View.INVISIBLE);
            } else {
                mLvView.setImageResource(id);
                mLvView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initRefresh() {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Clearing the chosen name makes the next location fix show the geocoded address
                // again.
                mLocationHolder.setName(null);
                update();
            }
        });
    }

    private void loadTokenIfNeed() {
        // Only a null token is replaced from "user_info_token"; an empty string is kept.
        if (AppService.getInstance().getVipInfo().getToken() == null) {
            AppService.getInstance().getVipInfo().setToken(Util.getSharedPreferences(getContext()).getString("user_info_token", null));
        }
    }


    /**
     * Maps card codes "02" to "07" onto six level drawables, so "04" gives lv3. Null, empty or any
     * other code gives 0, which callers treat as "hide the level icon".
     */
    private int getLevelImgId(String cardType) {
        if (TextUtils.isEmpty(cardType)) {
            return 0;
        }
        int id;
        switch (cardType) {
            case "02":
                id = R.drawable.bg_home_lv1;
                break;
            case "03":
                id = R.drawable.bg_home_lv2;
                break;
            case "04":
                id = R.drawable.bg_home_lv3;
                break;
            case "05":
                id = R.drawable.bg_home_lv4;
                break;
            case "06":
                id = R.drawable.bg_home_lv5;
                break;
            case "07":
                id = R.drawable.bg_home_lv6;
                break;
            default:
                id = 0;
                break;
        }
        return id;
    }

    @Override
    public void onVipInfoUpdate() {
        super.onVipInfoUpdate();
        // The QR code is fetched again only if no bitmap exists yet. Home info is refreshed only
        // while the views exist.
        if (mQrBitmap == null) {
            updateQrCode();
        }
        if (isViewInit()) {
            updateHomeInfo();
        }
    }

    private synchronized void loadPSAs() {
        AppService.getInstance().getOkHttpUser().loadIndexLayerAds(new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                finishLoadPSAs(true);
            }

            @Override
            public void onResponse(String response) {
                AdBean bean = AppService.getInstance().getGsonManager().fromJson(response, AdBean.class);
                // A layer ad needs an image. When one is queued, the home ad is loaded with false
                // so it is cached but not also popped up. Failures and empty replies load it with
                // true instead.
                if (bean != null && bean.getCode() == 200 && bean.getResult() != null && bean.getResult().getImg() != null) {
                    mHomeDialogManager.addRequest(new PSAsDialog(getActivity(), bean.getResult().getImg(), new PSAsDialog.Listener() {
                        @Override
                        public void onItemClick(Dialog dialog) {
                            // The click acts on the same bean that built the dialog.
                            gotoFunctionWithType(bean.getResult().getTo(), bean.getResult().getHrefUrl(), true);
                            dialog.dismiss();
                        }
                    }));
                    showTipDailogIfNeed();
                    finishLoadPSAs(false);
                } else {
                    finishLoadPSAs(true);
                }
            }
        });
    }

    private void finishLoadPSAs(boolean isNeedShowAd) {
        updateHomeAd(isNeedShowAd);
    }

    private synchronized void updateHomeAd(boolean isNeedShowAd) {
        // Returns silently until a location point exists, so the ad can only be loaded after a
        // successful fix.
        if (mLocationHolder == null || mLocationHolder.getLatLonPoint() == null) {
            return;
        }
        AppService.getInstance().getOkHttpUser().loadHomeAd(AppService.getInstance().getVipInfo().getToken(), mLocationHolder.getLatLonPoint().getLatitude(), mLocationHolder.getLatLonPoint().getLongitude(), new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onResponse(String response) {
                HomeAdBean bean = AppService.getInstance().getGsonManager().fromJson(response, HomeAdBean.class);
                // The bean is cached whenever the code is 200, even when isNeedShowAd is false, so
                // a later tap on the ad image can still show it.
                if (bean != null && bean.getCode() == 200) {
                    mHomeAdBean = bean;
                    if (isNeedShowAd) {
                        showHomeAdView();
                    }
                }
            }
        });
    }

    private synchronized void showHomeAdView() {
        if (mHomeAdBean == null || mHomeAdBean.getResult() == null) {
            return;
        }
        // Type "1" queues an EtcAdDialog, "2" an AdDialog and "3" a PSAsDialog. Any other type
        // adds nothing but still flushes the queue below.
        if (TextUtils.equals(mHomeAdBean.getResult().getType(), "1")) {
            mHomeDialogManager.addRequest(new EtcAdDialog(getActivity(), mHomeAdBean.getResult().getBgImgUrl(), new EtcAdDialog.Listener() {
                @Override
                public void onAdClick() {
                    gotoFragmentByType(50);
                }
            }));
        } else if (TextUtils.equals(mHomeAdBean.getResult().getType(), "2")) {
            // Type "2" with no shop entries returns before the queue is flushed.
            if (mHomeAdBean.getResult().getShopSurprices() == null || mHomeAdBean.getResult().getShopSurprices().size() < 1) {
                return;
            }
            mHomeDialogManager.addRequest(new AdDialog(getActivity(), mHomeAdBean, new AdDialog.Listener() {
                @Override
                public void onItemClick(HomeAdBean.Result item, String shopId) {
                    // A null item means a shop-level click, handled by the hosting MainActivity
                    // with the shop id. Otherwise a holder is built from the item's service name
                    // and id.
                    if (item == null) {
                        ((MainActivity)getActivity()).loadShopInfo(shopId);
                    } else {
                        LocationHolder holder = new LocationHolder.Builder().name(item.getServiceName()).id(item.getServiceId()).build();
                        gotoFragmentByTypeWithParameter(34, holder);
                    }
                }
            }));
        } else if (TextUtils.equals(mHomeAdBean.getResult().getType(), "3")) {
            mHomeDialogManager.addRequest(new PSAsDialog(getActivity(), mHomeAdBean.getResult().getBgImgUrl(), new PSAsDialog.Listener() {
                @Override
                public void onItemClick(Dialog dialog) {
                    // The bean is read at click time, so a reload between queuing and clicking
                    // changes the destination.
                    gotoFunctionWithType(mHomeAdBean.getResult().getTo(), mHomeAdBean.getResult().getHrefUrl(), true);
                    dialog.dismiss();
                }
            }));
        }
        showTipDailogIfNeed();
    }

    @Override
    public void onLocationSucess(AMapLocation location, String address) {
        // Fixes that arrive while the views are not initialised are dropped entirely, ad loading
        // included.
        if (isViewInit()) {
            if (mLocationView != null) {
                // A chosen name takes priority over the geocoded address until a refresh clears
                // it.
                if (mLocationHolder.getName() == null) {
                    mLocationView.setText(address);
                } else {
                    mLocationView.setText(mLocationHolder.getName());
                }
            }
            mLocationHolder.setLatLonPoint(new LatLonPoint(location.getLongitude(), location.getLatitude()));
            // Only the first fix without a cached ad runs the layer-ad chain. After that each fix
            // just reloads the home ad and shows it.
            if (mHomeAdBean == null) {
                loadPSAs();
            } else {
                updateHomeAd(true);
            }
        }
    }

    @Override
    public void onLocationFailed() {
        if (isViewInit()) {
            // The placeholder is replaced with a failure text; the stored point is left as it was.
            mLocationView.setText(R.string.location_failed);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_layout_msg:
                gotoFragmentByType(56);
                Util.onEvent(getContext(), "event_msg");
                break;
            case R.id.home_layout_level:
                gotoFragmentByType(5);
                break;
            case R.id.home_layout_location:
                requestPermission(PermissionsManager.PERMISSION_LOCATION, new PermissionsManager.OnPermissionsRequestListener() {
                    @Override
                    public void onPermissionsSucess() {
                        // Passes the same holder instance that onHiddenChanged later reads to
                        // update the location text.
                        gotoFragmentByTypeWithParameter(55, mLocationHolder);
                    }

                    @Override
                    public void onPermissionsFailed(String permission) {
                        showPermissionTip(permission);
                    }
                }, "android.permission.ACCESS_COARSE_LOCATION");
                break;
            case R.id.home_layout_ad_img:
                // Rebuilds and queues a dialog from the cached ad, so each tap adds another
                // request.
                showHomeAdView();
                Util.onEvent(getContext(), "event_home_ad");
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, vip info is refreshed and any dialogs queued while hidden are
        // shown.
        if (isVisibleToUser) {
            updateVipInfo();
            showTipDailogIfNeed();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again with a holder name that differs from the displayed
        // text, the text is updated and the ad is reloaded with a popup. For example, text "X"
        // with name "Y" becomes "Y" and calls updateHomeAd(true); equal text does nothing.
        if (mLocationHolder != null && mLocationHolder.getName() != null && isViewInit() && !hidden) {
            if (!TextUtils.equals(mLocationView.getText(), mLocationHolder.getName())) {
                mLocationView.setText(mLocationHolder.getName());
                updateHomeAd(true);
            }
        }
        // The queue is flushed on every hide or show change; when hidden, the visibility check
        // inside keeps it waiting.
        showTipDailogIfNeed();
    }

    private synchronized void showTipDailogIfNeed() {
        // Both checks must hold; otherwise requests stay queued for the next call from a
        // visibility change, a reply or a location update.
        if (isViewInit() && isVisible()) {
            mHomeDialogManager.show();
        }
    }
}
