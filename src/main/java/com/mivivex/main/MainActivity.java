/*
 * Hosts the app's tabbed main screen. A ViewPager of main fragments is kept in step with a bottom
 * RadioGroup, and FragmentsManager shows secondary screens over it, chosen by integer type code.
 * Navigation state lives in AppService's shared stack list: switchNavigationView pushes onto it,
 * and onCreate peeks it to restore the last screen after recreation. The scan button asks for
 * camera permission, starts the QR scanner and routes the returned text to a shop lookup, an area
 * selection or a parameterised screen. The activity also checks for updates, polls order state
 * after a payment while the pay dialog shows, refreshes member info, and shows push messages that
 * arrive by local broadcast while resumed.
 */
package com.mivivex.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.zxing.activity.CaptureActivity;
import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.FragmentInfo;
import com.mivivex.manager.FragmentsManager;
import com.mivivex.manager.GsonManager;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.manager.PermissionsManager;
import com.mivivex.manager.UpdateVersion;
import com.mivivex.map.amapAide.LocationHolder;
import com.mivivex.network.ExpericeceBean;
import com.mivivex.network.NewVipInfoBean;
import com.mivivex.network.OrderInfoBean;
import com.mivivex.network.PushBean;
import com.mivivex.network.ShopInfoBean;
import com.mivivex.ok.R;
import com.mivivex.ui.BottomButtonDialog;
import com.mivivex.ui.PushDialog;
import com.mivivex.ui.adapter.FragmentAdapter;
import com.mivivex.ui.holder.ShopHolder;
import com.mivivex.util.Util;

/**
 * Fragments ask this activity for navigation through FragmentListener, and the scan button's taps
 * come in through OnClickListener.
 */
public class MainActivity extends BaseActivity implements BaseFragment.FragmentListener, View.OnClickListener {
    private static final String TAG = "MainActivity";

    private ViewPager mViewPager = null;
    private FragmentsManager mFragmentsManager = null;
    private UpdateVersion mUpdateVersion = null;

    private RadioGroup mRadioGroup = null;
    private View mBottomView = null;
    private View mScanView = null;
    /**
     * Lets updateVipInfo run only one member-info request at a time. It is set before the request
     * starts and cleared in both callbacks.
     */
    private volatile boolean mIsUpdateVipInfo = false;
    /**
     * Passed to the scanner activity and matched again in onActivityResult.
     */
    public static final int REQUEST_QR_CODE = 0xc9;


    /**
     * Created lazily by showPayDialog and then reused. Whether it is showing is what tells
     * loadPayStateIfNeed that a payment is pending.
     */
    private ProgressDialog mPayDialog = null;
    private static final int MSG_PAY_RETURN = 0x01;
    /**
     * One-second wait before the order state is queried after the activity resumes with the pay
     * dialog up.
     */
    private static final long CHECK_PAY_DELAY_TIME = 1000;
    /**
     * 30 * 60 * 1000 = 1,800,000 milliseconds, that is, 30 minutes.
     */
    private static final long LOAD_IN_TIME_WHILE_PAUSE = 30 * 60 * 1000;
    private PermissionsManager mPermissionsManager = null;

    /**
     * Registered in onResume and unregistered in onPause, so push dialogs only appear while this
     * activity is in the foreground.
     */
    private PushReceiver mPushReceiver = new PushReceiver();

    /**
     * Runs the delayed pay check. The message is removed in onPause and before each new post, so
     * at most one check is pending.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RETURN:
                    // The order id is read when the message is delivered, not when it was posted,
                    // so the latest id stored on the member info is queried.
                    loadOrderState(AppService.getInstance().getVipInfo().getOrderId());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Push setup happens before any view work, so the push service is ready by the time
        // onResume turns push on.
        Util.initPushManager(getApplicationContext());

        // Views and the fragment manager must exist before the calls below, because
        // initMainFragments and gotoFragmentByType use mViewPager, mRadioGroup and
        // mFragmentsManager.
        initView();
        initFragmentManager();
        mPermissionsManager = new PermissionsManager(this);
        // On recreation with a non-empty stack, the pager is rebuilt and the top type is reopened.
        // peek leaves that entry in place, and switchNavigationView pushes again for main types.
        if (savedInstanceState != null && !AppService.getInstance().getStackList().empty()) {
            initMainFragments();
            this.gotoFragmentByType(AppService.getInstance().getStackList().peek());
        } else {
            getIntent().getStringExtra("key_order_id");
            boolean isNeedLogin = getIntent().getBooleanExtra("is_need_log_in", false);
            // When the launching intent asks for log-in, type 4 opens first and the main pager is
            // not built here. gotoFragmentByType builds the pager later if a main type is
            // requested.
            if (isNeedLogin) {
                this.gotoFragmentByType(4);
            } else {
                AppService.getInstance().getVipInfo().getCartType();
                initMainFragments();
                // Checking the home button fires the RadioGroup listener, which calls
                // switchNavigationView(1). That pushes type 1 and selects page 0.
                mRadioGroup.check(R.id.bottom_navigation_layout_home);
                // Binds the push client id to the member token. MyIntentService.onReceiveClientId
                // binds again whenever the push SDK reports a client id.
                AppService.getInstance().getOkHttpUser().bindCidForPush(AppService.getInstance().getVipInfo().getToken(), AppService.getInstance().getVipInfo().getClientid(), null);
            }
        }

        // A non-forced update check runs on every creation, and mUpdateVersion is created here if
        // it does not exist yet.
        checkUpdate(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Util.uMengOnResume(this);
        if (mUpdateVersion != null) {
            mUpdateVersion.onResume();
        }
        // Covers the return from an external payment screen: if the pay dialog is still showing,
        // an order check is scheduled.
        loadPayStateIfNeed();
        // Runs on every resume. Failures are ignored, and only a code 200 reply shows the result
        // tip.
        requestExpericece();
        LocalBroadcastManager.getInstance(this).registerReceiver(mPushReceiver,
                new IntentFilter(MyIntentService.ACTIO_PUSH_DATE));
        Util.turnOnPush(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Util.uMengOnPause(this);
        // Drops any pending pay check so loadOrderState does not run while paused.
        // loadPayStateIfNeed posts it again on the next resume.
        mHandler.removeMessages(MSG_PAY_RETURN);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPushReceiver);
        Util.turnOffPush(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Push is stopped only when the activity is destroyed. onPause merely turns it off, so
        // onResume can turn it back on.
        Util.stopPushService(getApplicationContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 303 is the request code handled by UpdateVersion. Any denied entry counts as failure,
        // and so does an empty result array (an interrupted request). Every other code goes to
        // PermissionsManager.
        if (requestCode == UpdateVersion.REQUEST_CODE) {
            boolean permissionFailed = grantResults.length == 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    permissionFailed = true;
                }
            }

            if (permissionFailed) {
                if (mUpdateVersion != null) {
                    mUpdateVersion.setPermissionFailed();
                }
            } else {
                if (mUpdateVersion != null) {
                    mUpdateVersion.setPermissionSuccess();
                }
            }
        } else {
            if (mPermissionsManager != null) {
                mPermissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * 检测更新
     */
    public void checkUpdate(boolean isForce) {
        // Created lazily and shared with onRequestPermissionsResult, onResume and
        // setUpdateVersionListener, which each do nothing while it is null.
        if (mUpdateVersion == null) {
            mUpdateVersion = new UpdateVersion(this);
        }
        mUpdateVersion.checkVersion(isForce);
    }

    private void initMainFragments() {
        // The main fragment list must be built first, because both the adapter and the offscreen
        // limit read it.
        mFragmentsManager.initMainFragments();
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentsManager.getMainFragments());
        mViewPager.setAdapter(adapter);
        // A swipe checks the matching bottom button, which fires the RadioGroup listener and
        // switchNavigationView. When the change came from setCurrentItem, the button is already
        // checked, and RadioGroup.check does nothing for an already-checked id, so the two
        // listeners do not loop.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mRadioGroup.check(R.id.bottom_navigation_layout_home);
                        break;
                    case 1:
                        mRadioGroup.check(R.id.bottom_navigation_layout_cof);
                        break;
                    case 2:
                        mRadioGroup.check(R.id.bottom_navigation_layout_order);
                        break;
                    case 3:
                        mRadioGroup.check(R.id.bottom_navigation_layout_my);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The limit equals the number of main pages, so every tab's fragment stays alive when the
        // user switches tabs.
        mViewPager.setOffscreenPageLimit(mFragmentsManager.getMainFragments().size());
    }

    private void initFragmentManager() {
        mFragmentsManager = new FragmentsManager(getSupportFragmentManager(), this);
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.main_viewPager);
        mRadioGroup = (RadioGroup) findViewById(R.id.bottom_navigation_layout_radio_group);
        mBottomView = findViewById(R.id.bottom_navigation_layout);
        mScanView = findViewById(R.id.bottom_navigation_layout_scan);
        mScanView.setOnClickListener(this);
        // The dialog's type 1 repeats the scan click, including its camera permission check, and
        // type 2 starts the order flow. Returning true consumes the long press so a normal click
        // does not also fire.
        mScanView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.onEvent(MainActivity.this, "event_home_scan_long_click");
                new BottomButtonDialog(MainActivity.this, new BottomButtonDialog.Listener() {
                    @Override
                    public void onFunctionClick(int type) {
                        if (type == 1) {
                            mScanView.performClick();
                        } else if (type == 2) {
                            gotoOrder();
                        }
                    }
                }).show();
                return true;
            }
        });

        // Each button maps to a type code for switchNavigationView. A code that is missing from
        // that method's switch falls through to page 0.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.bottom_navigation_layout_cof:
                        switchNavigationView(24);
                        break;
                    case R.id.bottom_navigation_layout_home:
                        switchNavigationView(1);
                        break;
                    case R.id.bottom_navigation_layout_my:
                        switchNavigationView(3);
                        break;
                    case R.id.bottom_navigation_layout_order:
                        switchNavigationView(42);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void gotoScan() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // The scanner's result comes back in onActivityResult under REQUEST_QR_CODE.
        startActivityForResult(intent, REQUEST_QR_CODE);
    }

    private void gotoOrder() {
        // A new listener is set before each request, because the same PermissionsManager also
        // serves the scan button with its own listener.
        mPermissionsManager.setListener(new PermissionsManager.OnPermissionsRequestListener() {

            @Override
            public void onPermissionsSucess() {
                Util.onEvent(MainActivity.this, "event_order_type", "order");
                gotoFragmentByType(33);
            }

            @Override
            public void onPermissionsFailed(String permission) {
                showTipToast(getString(R.string.permission_dismiss_location));
            }
        });
        // Type 33 opens only after coarse location is granted; a denial shows a toast.
        mPermissionsManager.requestPermissionsForActivity(PermissionsManager.PERMISSION_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void gotoQrCodeFragment() {
        // A null token leads to the log-in prompt. A null card type or "01" leads to the
        // commit-info dialog instead of type 8.
        if (AppService.getInstance().getVipInfo().getToken() == null) {
            showLogInTipDialog();
        } else {
            String cartType = AppService.getInstance().getVipInfo().getCartType();
            if (cartType == null || cartType.equals("01")) {
                showCommitInfoDialog();
            } else {
                gotoFragmentByType(8);
                Util.onEvent(this, "enent_vip_code");
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Fragments get the back press first. If none consumes it, a tab other than the first
        // returns to home (type 1, page 0), and only on the home tab does the activity handle back
        // itself.
        boolean result = mFragmentsManager.onBackPressedForFragment();
        if (!result) {
            if (mViewPager.getCurrentItem() != 0) {
                switchNavigationView(1);
            } else {
                super.onBackPressed();
            }
        }

    }

    /**
     * Maps a main type code to its pager index: 1→0, 24→1, 42→2, 3→3, and any other code stays at
     * 0. The type is pushed onto the shared stack on every call, even when the current tab is
     * selected again.
     */
    private void switchNavigationView(int type) {
        int index = 0;
        switch (type) {
            case 1:
                index = 0;
                break;
            case 24:
                index = 1;
                break;
            case 42:
                index = 2;
                break;
            case 3:
                index = 3;
                break;
        }

        AppService.getInstance().getStackList().push(type);
        // The true flag scrolls smoothly. onPageSelected then checks the matching button, which is
        // already checked here.
        mViewPager.setCurrentItem(index, true);
    }

    @Override
    public void gotoFragmentByType(int type) {
        // Main types rebuild the pager if it is empty, which happens after the log-in start path
        // in onCreate. They then show the bottom bar and switch tabs. Other types take the overlay
        // path with the bar hidden.
        if (FragmentInfo.isMainFragment(type)) {
            if (mFragmentsManager.getMainFragments() == null || mFragmentsManager.getMainFragments().size() < 1) {
                initMainFragments();
            }
            mFragmentsManager.showMainFragment(type);
            updateNavigation(true);
            switchNavigationView(type);
        } else {
            gotoFragmentByType(type, false);
        }
    }

    @Override
    public void gotoFragmentByType(int type, boolean showNavigation) {
        // Screens opened this way are not pushed onto the navigation stack.
        mFragmentsManager.showFragment(type);
        updateNavigation(showNavigation);
    }

    @Override
    public void gotoFragmentByTypeWithParameter(int type, boolean showNavigation, Object object) {
        mFragmentsManager.showFragmentWithParameter(type, object);
        updateNavigation(showNavigation);
    }

    /**
     * INVISIBLE keeps the bar's layout space, unlike GONE, so the pager's size does not change
     * when the bar hides.
     */
    private void updateNavigation(boolean showNavigation) {
        if (showNavigation) {
            mBottomView.setVisibility(View.VISIBLE);
        } else {
            mBottomView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tells the fragments to redraw member data. It does nothing if initFragmentManager has not
     * run yet.
     */
    public void onVipInfoUpdate() {
        if (mFragmentsManager != null) {
            mFragmentsManager.onVipInfoUpdate();
        }
    }

    public void setUpdateVersionListener(UpdateVersion.Listener listener) {
        // Has no effect until checkUpdate has created mUpdateVersion.
        if (mUpdateVersion != null) {
            mUpdateVersion.setListener(listener);
        }
    }

    public final void removeFragment(Fragment fragment) {
        if (mFragmentsManager != null) {
            mFragmentsManager.removeFragment(fragment);
        }
    }

    /**
     * 提示信息：未登录
     */
    public synchronized void showLogInTipDialog() {
        // Only the positive button does anything, and it opens type 4. Cancel just closes the
        // dialog.
        Util.showTipDialog(this, getString(R.string.not_login), getString(R.string.to_login), getString(R.string.cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoFragmentByType(4);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    /**
     * 提示信息：未登记个人信息
     */
    public synchronized void showCommitInfoDialog() {
        Util.showTipDialog(this, getString(R.string.not_info), getString(R.string.to_info), getString(R.string.cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoFragmentByType(6);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    /**
     * 更新会员信息
     */
    public synchronized void updateVipInfo() {
        // A call made while a request is in flight returns at once and does not queue another
        // request.
        if (mIsUpdateVipInfo) {
            return;
        }
        if (AppService.getInstance().getVipInfo().getToken() != null) {
            // With a null token no request is sent and the flag stays false.
            mIsUpdateVipInfo = true;
            AppService.getInstance().getOkHttpUser().loadVipInfo(AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
                @Override
                public void onFailure(Exception e) {
                    mIsUpdateVipInfo = false;
                }

                @Override
                public void onResponse(String json) {
                    try {
                        NewVipInfoBean bean = AppService.getInstance().getGsonManager().fromJson(json, NewVipInfoBean.class);
                        // Only code 200 replaces the stored member data and notifies fragments.
                        // Other codes are dropped without a message.
                        if (bean != null && bean.getCode() == 200) {
                            AppService.getInstance().getVipInfo().setDate(bean);
                            onVipInfoUpdate();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "load vipinfo failed!", e);
                    }
                    // Cleared after parsing, even when parsing throws, so a later call can try
                    // again.
                    mIsUpdateVipInfo = false;
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs every result at error level, whatever the request code is.
        Log.e(TAG, "onActivityResult requestCode = " + requestCode + "; resultCode = " + resultCode + "; data = " + data);
        // Only successful scanner results that carry data are handled. Scanned text takes priority
        // over the to-order flag.
        if (requestCode == REQUEST_QR_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("qrcode_result");
                boolean isToOrder = data.getBooleanExtra("qrcode_result_to_order", false);
                if (!TextUtils.isEmpty(content)) {
                    analyzeString(content);
                } else if (isToOrder) {
                    gotoOrder();
                }
            }
        }
    }

    /**
     * Scanned text is matched in this order: "1|" prefix, "mivivexBid=", "2|" prefix, "mivivexSid=",
     * then an http link with "mivivexPid=". A text that starts with "2|" but also contains
     * "mivivexBid=" therefore opens a shop. Anything unmatched is shown raw in a dialog.
     */
    private void analyzeString(String content) {
        if (content.startsWith("1|")) {
            // For example, "1|88" loads shop "88".
            loadShopInfo(content.substring(2));
        } else if (content.indexOf("mivivexBid=") != -1) {
            // The 11 skipped characters are the length of "mivivexBid=", and the value after its
            // last occurrence is taken to the end of the text. For example, "a?mivivexBid=123"
            // gives "123", while "mivivexBid=12&x=1" gives "12&x=1".
            loadShopInfo(content.substring(content.lastIndexOf("mivivexBid=") + 11));
        } else if (content.startsWith("2|")) {
            // For example, "2|15" passes "15", which gotoSelectShopFragment parses as an area id.
            gotoSelectShopFragment(content.substring(2));
        } else if (content.indexOf("mivivexSid=") != -1) {
            // As with the shop id, 11 is the length of "mivivexSid=", and everything after its
            // last occurrence is the area id.
            gotoSelectShopFragment(content.substring(content.lastIndexOf("mivivexSid=") + 11));
        } else if (content.startsWith("http") && content.contains("mivivexPid=")){
            // Also matches "https" links. The text after the last "mivivexPid=" goes as a String
            // parameter to type 61, with the bottom bar hidden.
            gotoFragmentByTypeWithParameter(61, false, content.substring(content.lastIndexOf("mivivexPid=") + 11));
        }
        else {
            Util.showTipDialog(this, "扫描信息", content);
        }
    }

    private void gotoSelectShopFragment(String areaId) {
        try {
            // A value that is not an int, such as "12a", "" or "99999999999", throws
            // NumberFormatException and produces a toast instead of navigation.
            int id = Integer.parseInt(areaId);
            LocationHolder holder = new LocationHolder.Builder().id(id).build();
            gotoFragmentByTypeWithParameter(34, false, holder);
        } catch (Exception e) {
            showTipToast("无此服务区");
        }
    }

    /**
     * 网络请求，获取该二维码对应商家信息
     */
    public synchronized void loadShopInfo(String shopId) {
        // A null or empty token shows the log-in dialog and sends no request.
        if (TextUtils.isEmpty(AppService.getInstance().getVipInfo().getToken())) {
            showLogInTipDialog();
            return;
        }

        AppService.getInstance().getOkHttpUser().loadBusinessDetail(AppService.getInstance().getVipInfo().getToken(), shopId, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String json) {
                // Code 200 copies the result into a ShopHolder and opens type 35. Other codes show
                // the server message and may sign the member out. A null parse shows the failure
                // tip.
                ShopInfoBean bean = AppService.getInstance().getGsonManager().fromJson(json, ShopInfoBean.class);
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        ShopHolder holder = new ShopHolder.Builder()
                                .businessId(bean.getResult().getBusinessId())
                                .businessImg(bean.getResult().getBusinessImg())
                                .businessIntroduce(bean.getResult().getBusinessIntroduce())
                                .businessName(bean.getResult().getBusinessName())
                                .businessPhone(bean.getResult().getBusinessPhone())
                                .supcustBusinessId(bean.getResult().getSupcustBusinessId())
                                .serviceAreaName(bean.getResult().getServiceName())
                                .businessHours(bean.getResult().getBusinessOpening())
                                .isOpening(bean.getResult().isShiFouYinYe())
                                .labelNames(bean.getResult().getLabelNames())
                                .to(bean.getResult().getTo())
                                .build();
                        gotoFragmentByTypeWithParameter(35, false, holder);
                        Util.onEvent(MainActivity.this, "event_order_type", "scan");
                    } else {
                        showRequestTipAndExitVipIfNeed(bean.getCode(), bean.getMessage(), true);
                    }
                } else {
                    showRequestOnFailureTip();
                }
            }
        });
    }

    private void showTipToast(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    private void requestExpericece() {
        AppService.getInstance().getOkHttpUser().pushLogInExpericece(AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onResponse(String json) {
                ExpericeceBean bean = AppService.getInstance().getGsonManager().fromJson(json, ExpericeceBean.class);
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        Util.showExpericeceTip(MainActivity.this, bean.getResult());
                    }
                }
            }
        });
    }

    public void showPayDialog() {
        // Not cancelable, so the user cannot dismiss it while a payment is being confirmed. The
        // same instance is shown only once at a time.
        if (mPayDialog == null) {
            mPayDialog = new ProgressDialog(this);
            mPayDialog.setCancelable(false);
            mPayDialog.setMessage("支付中...");
        }
        if (!mPayDialog.isShowing()) {
            mPayDialog.show();
        }
    }

    public void loadPayStateIfNeed() {
        if (mPayDialog != null && mPayDialog.isShowing()) {
            // With no order id there is nothing to check, so the dialog closes immediately.
            // Otherwise a single check is scheduled one second out, replacing any pending one.
            if (TextUtils.isEmpty(AppService.getInstance().getVipInfo().getOrderId())) {
                finishPayDialog();
            } else {
                mHandler.removeMessages(MSG_PAY_RETURN);
                mHandler.sendEmptyMessageDelayed(MSG_PAY_RETURN, CHECK_PAY_DELAY_TIME);
            }
        }
    }

    private void finishPayDialog() {
        if (mPayDialog != null && mPayDialog.isShowing()) {
            mPayDialog.dismiss();
        }
    }

    private void loadOrderState(String orderId) {
        // Status "101" opens type 39, and "201" or "301" open type 37; both push 51 onto the stack
        // first. Any other status opens nothing.
        AppService.getInstance().getOkHttpUser().inquireOrderInfo(AppService.getInstance().getVipInfo().getToken(), orderId, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                // On failure, a tip is shown and the dialog closes so the screen is not left
                // blocked.
                showRequestOnFailureTip();
                finishPayDialog();
            }

            @Override
            public void onResponse(String json) {
                OrderInfoBean bean = AppService.getInstance().getGsonManager().fromJson(json, OrderInfoBean.class);
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        if (TextUtils.equals(bean.getResult().getStatus(), "101")) {
                            AppService.getInstance().getStackList().push(51);
                            gotoFragmentByTypeWithParameter(39, false, bean);
                        } else if (TextUtils.equals(bean.getResult().getStatus(), "201") || TextUtils.equals(bean.getResult().getStatus(), "301")) {
                            AppService.getInstance().getStackList().push(51);
                            gotoFragmentByTypeWithParameter(37, false, bean);
                        }
                    } else {
                        showRequestTipAndExitVipIfNeed(bean.getCode(), bean.getMessage(), true);
                    }
                } else {
                    showServiceError();
                }
                // Runs after every response branch, so the pay dialog always closes once an answer
                // arrives.
                finishPayDialog();
            }
        });
    }

    private void showNetWorkError() {
        showTipToast(getString(R.string.network_error));
    }

    public synchronized void showServiceError() {
        showTipToast(getString(R.string.service_error));
    }

    public synchronized void showRequestOnFailureTip() {
        // A connected device gets the server-error text; otherwise the network-error text is
        // shown.
        if (Util.isNetworkConnected(this)) {
            showTipToast(getString(R.string.service_error_2));
        } else {
            showNetWorkError();
        }

    }

    /**
     * 退出会员账号
     */
    public synchronized void exitVip() {
        // In-memory member data is cleared first, then the three saved keys are removed. apply
        // writes them in the background before the log-in screen opens.
        AppService.getInstance().getVipInfo().clear();
        SharedPreferences sp = Util.getSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("user_info_openid");
        editor.remove("user_info_password");
        editor.remove("user_info_token");
        editor.apply();
        gotoFragmentByType(4);
        // Fragments are notified after clearing, so they redraw with the empty member data.
        onVipInfoUpdate();
        Util.turnOffPush(getApplicationContext());
    }

    public synchronized void showRequestTipAndExitVipIfNeed(int code, String message, boolean showNetworkError) {
        // The server message is always shown, but only code 1010 also signs the member out through
        // exitVip.
        showTipToast(message);

        if (code == 1010) {
            exitVip();
        }
    }

    @Override
    public void onClick(View v) {
        // Camera permission is requested first, and gotoScan runs only after it is granted.
        if (v.getId() == R.id.bottom_navigation_layout_scan) {
            mPermissionsManager.setListener(new PermissionsManager.OnPermissionsRequestListener() {
                @Override
                public void onPermissionsSucess() {
                    gotoScan();
                    Util.onEvent(MainActivity.this, "event_home_scan_click");
                }

                @Override
                public void onPermissionsFailed(String permission) {
                    showTipToast(getString(R.string.permission_dismiss_camera));
                }
            });
            mPermissionsManager.requestPermissionsForActivity(PermissionsManager.PERMISSION_CAMERA, Manifest.permission.CAMERA);
        }
    }

    /**
     * Turns each push broadcast from MyIntentService into a dialog on this activity.
     */
    private class PushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            GsonManager manager = AppService.getInstance().getGsonManager();
            try {
                // Any exception while parsing the payload or showing the dialog is caught, so a
                // malformed message shows nothing.
                PushBean bean = manager.fromJson(intent.getStringExtra(MyIntentService.KEY_EXTRA), PushBean.class);
                new PushDialog(MainActivity.this, bean).show();
            } catch (Exception e) {
            }
        }
    }

}
