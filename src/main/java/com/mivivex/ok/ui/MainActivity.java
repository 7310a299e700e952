/*
 * Hosts the two-tab main screen: a ViewPager holding the home and me fragments, kept in step with
 * a bottom RadioGroup, plus a scan button. The lifecycle hooks drive the background work. initView
 * registers the push client id and checks for updates. onResume refreshes member info, adds login
 * experience and registers the push receiver, and onPause removes that receiver and any pending
 * pay check. Scanned QR text returns through onActivityResult, and analyzeString routes it to
 * shop, area or other screens. During payment a progress dialog shows; loadPayStateIfNeed then
 * schedules a handler message that queries the order and dismisses the dialog.
 */
package com.mivivex.ok.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.zxing.activity.CaptureActivity;
import com.mivivex.main.AppBase;
import com.mivivex.manager.AppService;
import com.mivivex.manager.GsonManager;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.manager.PermissionsManager;
import com.mivivex.manager.UpdateVersion;
import com.mivivex.network.NewVipInfoBean;
import com.mivivex.network.OrderInfoBean;
import com.mivivex.network.PushBean;
import com.mivivex.network.ShopInfoBean;
import com.mivivex.ok.R;
import com.mivivex.ok.app.AppManager;
import com.mivivex.ok.app.FragmentFactory;
import com.mivivex.ok.base.act.BaseActivity;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.MapHelper;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.ui.home.HomeFragment;
import com.mivivex.ok.ui.home.ShopDetailsActivity;
import com.mivivex.ok.ui.me.MeFragment;
import com.mivivex.ui.PushDialog;
import com.mivivex.ui.adapter.FragmentAdapter;
import com.mivivex.ui.holder.ShopHolder;
import com.mivivex.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.container)
	RelativeLayout container;
	@BindView(R.id.main_viewPager)
	ViewPager mViewPager;
	@BindView(R.id.bottom_navigation_layout_home)
	RadioButton bottomNavigationLayoutHome;
	@BindView(R.id.bottom_navigation_layout_my)
	RadioButton bottomNavigationLayoutMy;
	@BindView(R.id.bottom_navigation_layout_radio_group)
	RadioGroup mRadioGroup;
	@BindView(R.id.bottom_navigation_layout_botton_height)
	View mBottomView;
	@BindView(R.id.bottom_navigation_layout_scan)
	public
	ImageView mScanView;

	@BindView(R.id.bottom_navigation_layout)
	RelativeLayout bottomNavigationLayout;
	/**
	 * Set in initMainFragments; onNewIntent dereferences both, so initView must have run before a
	 * new intent arrives.
	 */
	private HomeFragment homeFragment;
	private MeFragment meFragment;
	/**
	 * 扫码返回
	 */
	public static final int REQUEST_QR_CODE = 201;
	/**
	 * The only message code the handler reacts to; onPause removes any pending one.
	 */
	private static final int MSG_PAY_RETURN = 1;
	/**
	 * Wait in milliseconds (one second) between loadPayStateIfNeed and the order query.
	 */
	private static final long CHECK_PAY_DELAY_TIME = 1000;
	/**
	 * Created lazily by checkUpdate and reused; until then it is null, which every other caller
	 * checks.
	 */
	private UpdateVersion mUpdateVersion = null;
	private static final long LOAD_IN_TIME_WHILE_PAUSE = 30 * 60 * 1000; // 30分钟
	/**
	 * True while a member-info request is running, so repeated onResume calls start at most one at
	 * a time; both callbacks reset it.
	 */
	private volatile boolean mIsUpdateVipInfo = false;
	/**
	 * Built on the first showPayDialog and reused; whether it is showing gates loadPayStateIfNeed.
	 */
	private ProgressDialog mPayDialog = null;
	private PermissionsManager mPermissionsManager = null;
	/**
	 * A single instance, registered in onResume and unregistered in onPause.
	 */
	private PushReceiver mPushReceiver = new PushReceiver(); // 接受push消息

	private List<Fragment> mFragmentList = new ArrayList<>(2); // 若以后添加fragment，记得修改此处长度


	/**
	 * Runs on the main thread and reads the order id when the message is delivered, not when it
	 * was scheduled.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_PAY_RETURN) {
				loadOrderState(AppService.getInstance().getVipInfo().getOrderId());
			}
		}
	};

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_main1;
	}

	@Override
	public void init() {
		initTopBarMode();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this one instead of the
		// launch intent.
		setIntent(intent);
		if (AppBase.getInstance().getIsLogin()) {
			homeFragment.refreshLayout.autoRefresh();
			meFragment.refreshLayout.autoRefresh();
		}
	}

	@Override
	protected void initView() {
		setSwipeBackEnable(false);
		Util.initPushManager(getApplicationContext());
		mPermissionsManager = new PermissionsManager(this);

		// 初始化主要界面的Fragment
		initMainFragments();
		// Selects the home tab at start; RadioGroup.check does not call its listener when the id
		// is already checked.
		mRadioGroup.check(R.id.bottom_navigation_layout_home);
		// 绑定推送Cid
		HttpClient.getInstance().doWithToken(MainActivity.this, HttpClient.getInstance().getService()
				.bindCid(new MapHelper().param("cId", AppBase.getInstance().getUserInfoBean().getCardId()).build()));

		// 检查版本更新
		checkUpdate(false);

	}


	@Override
	protected void onResume() {
		super.onResume();
		Util.uMengOnResume(this);
		if (mUpdateVersion != null)
			mUpdateVersion.onResume();
		// Runs on every resume, so the experience request and its tip repeat each time the screen
		// comes back.
		requestExpericece();
		updateVipInfo();
		// Registering here and removing in onPause keeps the receiver active only while the screen
		// is in the foreground; the action string must match the sender's exactly.
		LocalBroadcastManager.getInstance(this).registerReceiver(mPushReceiver, new IntentFilter("actio_push_date"));
		Util.turnOnPush(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		Util.uMengOnPause(this);
		// Drops a pending pay check so loadOrderState does not run while paused;
		// loadPayStateIfNeed must schedule it again.
		mHandler.removeMessages(MSG_PAY_RETURN);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mPushReceiver);
		Util.turnOffPush(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Util.stopPushService(getApplicationContext());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 303 belongs to UpdateVersion and every other code goes to PermissionsManager. A
		// single denied permission marks the whole request as failed, and so does an empty
		// grantResults array (an interrupted request).
		if (requestCode == UpdateVersion.REQUEST_CODE) {
			boolean isFailed = grantResults.length == 0;
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_DENIED)
					isFailed = true;

			}
			if (isFailed) {
				if (mUpdateVersion != null)
					mUpdateVersion.setPermissionFailed();
			} else {
				if (mUpdateVersion != null)
					mUpdateVersion.setPermissionSuccess();
			}
		} else {
			if (mPermissionsManager != null)
				mPermissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Reuses one UpdateVersion so that onResume, permission results and listeners reach the
	 * instance that started the check.
	 */
	public void checkUpdate(boolean isShowLoading) {
		if (mUpdateVersion == null)
			mUpdateVersion = new UpdateVersion(this);
		mUpdateVersion.checkVersion(isShowLoading);
	}

	// 初始化主要界面的fragment
	private void initMainFragments() {
		homeFragment = FragmentFactory.getInstance().getHomeFragment();
		meFragment = FragmentFactory.getInstance().getMeFragment();
		mFragmentList.add(homeFragment);
		mFragmentList.add(meFragment);
		// With two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
		// recreate them.
		mViewPager.setOffscreenPageLimit(mFragmentList.size());
		mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mFragmentList));
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Position 0 is home and 1 is me, matching the add order above. Checking the radio
				// button calls switchNavigationView, and RadioGroup.check skips its listener for
				// an id that is already checked, which stops the two views from calling each other
				// endlessly.
				switch (position) {
					case 0:
						mRadioGroup.check(R.id.bottom_navigation_layout_home);
						break;
					case 1:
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
	}


	@Override
	public void initListener() {
		super.initListener();
		// These lookups overwrite the annotated fields. Here mBottomView becomes the
		// bottom_navigation_layout view rather than the botton_height view, and updateNavigation
		// shows or hides whichever view was assigned last.
		mViewPager = (ViewPager) findViewById(R.id.main_viewPager);
		mRadioGroup = (RadioGroup) findViewById(R.id.bottom_navigation_layout_radio_group);
		mBottomView = findViewById(R.id.bottom_navigation_layout);
		mScanView = (ImageView) findViewById(R.id.bottom_navigation_layout_scan);

		mScanView.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The radio ids map to navigation codes 1 and 3, which switchNavigationView turns
				// into pages 0 and 1.
				switch (checkedId) {
					case R.id.bottom_navigation_layout_home:
						switchNavigationView(1);
						break;
					case R.id.bottom_navigation_layout_my:
						switchNavigationView(3);
						break;
				}
			}
		});
	}

	private void gotoScan() {
		Intent intent = new Intent(this, CaptureActivity.class);
		// The result comes back through onActivityResult under REQUEST_QR_CODE.
		startActivityForResult(intent, REQUEST_QR_CODE);
	}


	public void gotoIconScan() {
		// The listener is set just before each request so that the outcome reaches this call's
		// handlers; if the camera is granted, the scanner opens.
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

	public void gotoOrder(final int type) {
		// If location is granted, page code 33 opens with the given type; if it is denied, a toast
		// is shown.
		mPermissionsManager.setListener(new PermissionsManager.OnPermissionsRequestListener() {
			@Override
			public void onPermissionsSucess() {
				Util.onEvent(MainActivity.this, "event_order_type", "order");
				FragmentContainerActivity.start(MainActivity.this, 33, type);

			}

			@Override
			public void onPermissionsFailed(String permission) {
				showTipToast(getString(R.string.permission_dismiss_location));
			}
		});
		mPermissionsManager.requestPermissionsForActivity(PermissionsManager.PERMISSION_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	public void gotoQrCodeFragment() {
		// Only a null token counts as logged out here; an empty token passes this check.
		if (AppService.getInstance().getVipInfo().getToken() == null) { // 没有登录
			showLogInTipDialog();
		} else {
			String cartType = AppService.getInstance().getVipInfo().getCartType();
			// A null or "01" card type opens the info-completion dialog; any other type only logs
			// an event.
			if (null == cartType || cartType.equals("01"))
				showCommitInfoDialog();
			else {
				Util.onEvent(MainActivity.this, "enent_vip_code");
			}
		}

	}

	/**
	 * 底部导航切换
	 *
	 * @param navigation 要切换到的内容
	 */
	private void switchNavigationView(int navigation) {
		// Codes other than 1 and 3 leave selectedTab at 0, the home page; for example, navigation
		// 3 selects page 1.
		int selectedTab = 0;

		switch (navigation) {
			case 1: // 主页
				selectedTab = 0;
				break;
			case 3: // 我的
				selectedTab = 1;
				break;

			default:
				break;
		}

		// Each switch pushes its code onto the shared stack list, including repeats of the same
		// tab.
		AppService.getInstance().getStackList().push(navigation);
		mViewPager.setCurrentItem(selectedTab, true);
	}


	// 刷新底部导航
	private void updateNavigation(boolean isShow) {
		if (isShow) {
			mBottomView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE hides the bar but, unlike GONE, keeps its space in the layout.
			mBottomView.setVisibility(View.INVISIBLE);
		}
	}


	public void setUpdateVersionListener(UpdateVersion.Listener listener) {
		// Before checkUpdate has created the updater, the listener is dropped rather than stored
		// for later.
		if (mUpdateVersion != null)
			mUpdateVersion.setListener(listener);
	}

	// 未登录对话
	public void showLogInTipDialog() {
		Util.showTipDialog(this, getString(R.string.not_login), getString(R.string.to_login), getString(R.string.cancle), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}

	// 未完善信息对话
	public void showCommitInfoDialog() {
		Util.showTipDialog(this, getString(R.string.not_info), getString(R.string.to_info), getString(R.string.cancle), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}

	public void updateVipInfo() {
		if (mIsUpdateVipInfo)
			return;
		if (AppService.getInstance().getVipInfo().getToken() != null) {
			mIsUpdateVipInfo = true;
			AppService.getInstance().getOkHttpUser().loadVipInfo(AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {

				@Override
				public void onFailure(Exception e) {
					mIsUpdateVipInfo = false;
				}

				@Override
				public void onResponse(String response) {
					try {
						// Member info is replaced only on a parsed response with code 200; a parse
						// exception is logged and the old info is kept.
						NewVipInfoBean infoBean = AppService.getInstance().getGsonManager().fromJson(response, NewVipInfoBean.class);
						if (infoBean != null && infoBean.getCode() == 200) {
							AppService.getInstance().getVipInfo().setDate(infoBean);
						}
					} catch (Exception e) {
						Log.e(TAG, "load vipinfo failed!", e);
					}
					// Reset after both the success and the exception path, so the next resume can
					// request again.
					mIsUpdateVipInfo = false;
				}

			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(TAG, "onActivityResult requestCode = " + requestCode + "; resultCode = " + resultCode + "; data = " + data);
		// Non-empty text goes to analyzeString; an empty result carrying the to-order flag opens
		// ordering with type 0; a cancelled scan or null data does nothing.
		if (requestCode == REQUEST_QR_CODE) {
			if (resultCode == RESULT_OK && data != null) {
				String key = data.getStringExtra("qrcode_result");
				boolean isToOrder = data.getBooleanExtra("qrcode_result_to_order", false);
				if (!TextUtils.isEmpty(key))
					analyzeString(key);
				else if (isToOrder)
					gotoOrder(0);
			}
		}
	}

	/**
	 * The checks run in order, and the first match wins. "1|abc" loads shop "abc". "…mivivexBid=42"
	 * loads shop "42" from the last occurrence, and everything after the marker becomes the id.
	 * "2|" and mivivexSid give an area id. mivivexPid also needs an http prefix. Any other text is
	 * shown as it is.
	 */
	private void analyzeString(String result) {
		if (result.startsWith("1|")) {
			loadShopInfo(result.substring(2));
		} else if (result.indexOf("mivivexBid=") != -1) {
			int index = result.lastIndexOf("mivivexBid=");
			loadShopInfo(result.substring(index + "mivivexBid=".length()));
		} else if (result.startsWith("2|")) {
			gotoSelectShopFragment(result.substring(2));
		} else if (result.indexOf("mivivexSid=") != -1) {
			int index = result.lastIndexOf("mivivexSid=");
			gotoSelectShopFragment(result.substring(index + "mivivexSid=".length()));
		} else if (result.startsWith("http") && result.contains("mivivexPid=")) {
			int index = result.lastIndexOf("mivivexPid=");
			// Page code 61 gets the text after the last mivivexPid= as a string, without the
			// numeric parse that area ids get.
			FragmentContainerActivity.start(this, 61, result.substring(index + "mivivexPid=".length()));
		} else {
			Util.showTipDialog(this, "扫描信息", result);
		}
	}

	private void gotoSelectShopFragment(String result) {
		try {
			// For example, "2|15" gives 15 and opens page code 34; "2|abc", or a number followed
			// by more characters, throws NumberFormatException and shows the no-service-area
			// toast.
			int areaId = Integer.parseInt(result);
			FragmentContainerActivity.start(this, 34, areaId);
		} catch (Exception e) {
			showTipToast("无此服务区");
		}
	}

	// 根据商户ID,加载商户详情
	public void loadShopInfo(final String shopId) {
		// Unlike updateVipInfo, this treats an empty token as logged out as well.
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
			public void onResponse(String string) {
				// A null parse result shows the generic failure tip; a code other than 200 shows
				// the server message and, for code 1010, logs the member out.
				ShopInfoBean shopBean = AppService.getInstance().getGsonManager().fromJson(string, ShopInfoBean.class);
				if (shopBean != null) {
					if (shopBean.getCode() == 200) {
						ShopHolder holder = new ShopHolder.Builder()
								.businessId(shopBean.getResult().getBusinessId())
								.businessImg(shopBean.getResult().getBusinessImg())
								.businessIntroduce(shopBean.getResult().getBusinessIntroduce())
								.businessName(shopBean.getResult().getBusinessName())
								.businessPhone(shopBean.getResult().getBusinessPhone())
								.supcustBusinessId(shopBean.getResult().getSupcustBusinessId())
								.serviceAreaName(shopBean.getResult().getServiceName())
								.businessHours(shopBean.getResult().getBusinessOpening())
								.isOpening(shopBean.getResult().isShiFouYinYe())
								.labelNames(shopBean.getResult().getLabelNames())
								.to(shopBean.getResult().getTo())
								.build();
						// Only the business id is passed on to the details screen.
						ShopDetailsActivity.start(MainActivity.this, shopBean.getResult().getBusinessId());
						Util.onEvent(MainActivity.this, "event_order_type", "scan");
					} else {
						showRequestTipAndExitVipIfNeed(shopBean.getCode(), shopBean.getMessage(), true);
					}
				} else {
					showRequestOnFailureTip();
				}
			}
		});
	}


	private void requestExpericece() {
		// The server returns an integer result, which the tip displays.
		HttpClient.getInstance().doWithToken(this, HttpClient.getInstance().getService().addLoginExp(), new CallbackObserver<Integer>() {
			@Override
			public void onSuccess(BaseResponse<Integer> response) {
				Util.showExpericeceTip(MainActivity.this, response.getResult());
			}
		});

	}

	// 显示支付对话
	public void showPayDialog() {
		// Not cancelable, so it stays up until finishPayDialog; show is skipped while it is
		// already visible, so it never opens twice.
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
		// Acts only while a payment is in progress, meaning the dialog is showing.
		if (mPayDialog == null || !mPayDialog.isShowing()) {
			return;
		}
		// With no order id there is nothing to query, so the dialog closes at once.
		if (TextUtils.isEmpty(AppService.getInstance().getVipInfo().getOrderId())) {
			finishPayDialog();
		} else {
			// Removing first keeps at most one check pending; each call restarts the one-second
			// wait.
			mHandler.removeMessages(MSG_PAY_RETURN);
			mHandler.sendEmptyMessageDelayed(MSG_PAY_RETURN, CHECK_PAY_DELAY_TIME);
		}
	}

	private void finishPayDialog() {
		// The checks allow this call whether or not the dialog exists or is showing.
		if (mPayDialog != null && mPayDialog.isShowing())
			mPayDialog.dismiss();
	}

	private void loadOrderState(String orderId) {
		// Each path through both callbacks ends in finishPayDialog, so the dialog closes whatever
		// the result.
		AppService.getInstance().getOkHttpUser()
				.inquireOrderInfo(AppService.getInstance().getVipInfo().getToken(), orderId, new OkHttpUser.ICallback() {

					@Override
					public void onFailure(Exception e) {
						showRequestOnFailureTip();
						finishPayDialog();
					}

					@Override
					public void onResponse(String string) {
						OrderInfoBean orderInfoBean = AppService.getInstance().getGsonManager().fromJson(string, OrderInfoBean.class);
						if (orderInfoBean != null) {
							if (orderInfoBean.getCode() == 200) {
								// Statuses "101", "201" and "301" each push code 51 onto the stack
								// list; any other status pushes nothing.
								if (TextUtils.equals(orderInfoBean.getResult().getStatus(), "101")) {
									AppService.getInstance().getStackList().push(51);
								} else if (TextUtils.equals(orderInfoBean.getResult().getStatus(), "201") || TextUtils.equals(orderInfoBean.getResult().getStatus(), "301")) {
									AppService.getInstance().getStackList().push(51);
								}
							} else {
								showRequestTipAndExitVipIfNeed(orderInfoBean.getCode(), orderInfoBean.getMessage(), true);
							}
						} else {
							showServiceError();
						}
						finishPayDialog();
					}
				});
	}

	private void showNetWorkError() {
		showTipToast(getString(R.string.network_error));
	}

	@Override
	public void showServiceError() {
		showTipToast(getString(R.string.service_error));
	}

	@Override
	public void showRequestOnFailureTip() {
		// Picks the message by connectivity: when connected, the failure is reported as a server
		// error; otherwise the network error is shown.
		if (Util.isNetworkConnected(this)) {
			showTipToast(getString(R.string.service_error_2));
		} else {
			showNetWorkError();
		}
	}


	// 清除会员登录信息
	public void exitVip() {
		// Clears the in-memory member info, then the stored openid, password and token; apply
		// writes the preferences asynchronously.
		AppService.getInstance().getVipInfo().clear();
		SharedPreferences.Editor editor = Util.getSharedPreferences(this).edit();
		editor.remove("user_info_openid");
		editor.remove("user_info_password");
		editor.remove("user_info_token");
		editor.apply();
		// 关闭推送
		Util.turnOffPush(getApplicationContext());
	}

	public void showRequestTipAndExitVipIfNeed(int code, String message, boolean isLogErrorIfNeed) {
		// The message is always shown; only code 1010 also logs the member out.
		showTipToast(message);

		if (code == 1010) { // 退出登录
			exitVip();
		}
	}

	@Override
	public void onClick(View v) {
		// The scan button opens ordering with type 1 after a location permission check; it does
		// not open the camera scanner.
		switch (v.getId()) {
			case R.id.bottom_navigation_layout_scan:
				gotoOrder(1);
				break;

			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default handling never finishes this
		// activity; the app exits only through the confirm button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 退出
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要退出吗？")
					.setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Brings the home screen to the front before AppExit is called.
							Intent home = new Intent(
									Intent.ACTION_MAIN);
							home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							home.addCategory(Intent.CATEGORY_HOME);
							startActivity(home);
							AppManager.getAppManager().AppExit(MainActivity.this);
						}
					}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.getWindow().setGravity(Gravity.CENTER);
			alert.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Parses the JSON string in the "key_extra" extra into a PushBean and shows it in a
	 * PushDialog; any exception while parsing or showing is caught, and no dialog appears.
	 */
	private class PushReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			GsonManager gson = AppService.getInstance().getGsonManager();
			try {
				PushBean pushBean = gson.fromJson(intent.getStringExtra("key_extra"), PushBean.class);
				PushDialog pushDialog = new PushDialog(MainActivity.this, pushBean);
				pushDialog.show();
			} catch (Exception e) {

			}
		}
	}
}
