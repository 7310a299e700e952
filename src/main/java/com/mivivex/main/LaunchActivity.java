/*
 * Splash screen that waits for both a timer and a chain of network requests, then opens the next
 * screen. On creation it posts a 5-second timeout message and copies saved credentials into the
 * shared VIP info. It then requests VIP info when a token is present, then guide info, and falls
 * back to ad info when the guide request yields nothing usable. The two flags mIsGetAdFinish and
 * mIsWaitingFinish join the timer and the requests, so whichever finishes second calls
 * gotoMainActivity. A one-loop GIF background can end the wait early by sending the timeout
 * message as soon as it finishes.
 */
package com.mivivex.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.Animatable2Compat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.AdBean;
import com.mivivex.network.GuideInfoBean;
import com.mivivex.network.NewVipInfoBean;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.login.LogInActivity;
import com.mivivex.ok.utils.NavigationBarUtil;
import com.mivivex.ok.utils.StatusBarUtils;
import com.mivivex.ui.holder.DynamicResourceHolder;
import com.mivivex.ui.holder.DynamicResourceHolderParcelale;
import com.mivivex.util.Util;

import java.util.ArrayList;

public class LaunchActivity extends BaseActivity {
    private static final String TAG = "LaunchActivity";


    /**
     * Lower bound on the splash duration unless the GIF ends sooner; when it expires, navigation
     * still waits for the request chain to set mIsGetAdFinish.
     */
    private static final long WAIT_TIME = 5000;//接口等待5秒
    private static final int GOTO_NEXT_ACTIVITY = 1;
    /**
     * Filled only from a successful guide response; when non-empty it takes priority over both the
     * ad and login screens in gotoMainActivity.
     */
    private ArrayList<DynamicResourceHolderParcelale> mGuideImages = new ArrayList<>();


    public static final String AD_URL = "ad_url";
    public static final String AD_IMG = "ad_img";
    public static final String ENTER_TYPE = "enter_type";
    private String mAdUrl = null;
    private String mAdImage = null;
    private String mAdType = null;
    private ImageView mBgView = null;
    public static final String GUODE_IMGS = "guode_imgs";
    /**
     * Set by the last request in the chain, either a successful guide load or any outcome of the
     * ad load.
     */
    private boolean mIsGetAdFinish = false;
    /**
     * Set when the timeout message is handled, either after WAIT_TIME or early when the GIF ends.
     */
    private boolean mIsWaitingFinish = false;
    public static final String IS_NEED_LOG_IN = "is_need_log_in";

    /**
     * Written from request callbacks and read in gotoMainActivity; becomes true when there is no
     * token or the VIP request returns code 1010 or 1001.
     */
    private volatile boolean mIsNeedLogIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (NavigationBarUtil.hasNavigationBar(this)) {
            StatusBarUtils.setTransparentNO(this);
        } else {
            StatusBarUtils.setTransparent(this);
        }
        StatusBarUtils.setStatusBarMode(this, true);


        setContentView(R.layout.activity_launch);
        // Posted before any request starts, so the timer runs alongside them; handling it only
        // sets a flag, and it navigates only if the requests are already done.
        mHandler.sendEmptyMessageDelayed(GOTO_NEXT_ACTIVITY, WAIT_TIME);
        // Must run before loadDate, because loadVipInfo reads the token that initData restores
        // into the VIP info.
        initData();
        initBgView();
        loadDate();


    }

    private void loadDate() {
        // Without a token the user is marked for login, but the guide is still loaded so guide or
        // ad screens can be shown first.
        if (!TextUtils.isEmpty(AppBase.getInstance().getToken()))
            loadVipInfo();
        else {
            mIsNeedLogIn = true;
            loadGuide();
        }

    }

    private void loadVipInfo() {
        if (AppService.getInstance().getVipInfo().getToken() != null)
            AppService.getInstance().getOkHttpUser().loadVipInfo(AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
                @Override
                public void onFailure(Exception e) {
                    loadGuide();
                }

                @Override
                public void onResponse(String response) {
                    NewVipInfoBean vipInfoBean = AppService.getInstance().getGsonManager().fromJson(response, NewVipInfoBean.class);
                    // A null bean or a code other than 200, 1010 or 1001 leaves the login flag
                    // unchanged; the guide load follows in every case, including failure.
                    if (vipInfoBean != null)
                        if (vipInfoBean.getCode() == 200) {
                            AppBase.getInstance().getUserInfoBean().setDate(vipInfoBean.getResult());
                            AppService.getInstance().getVipInfo().setDate(vipInfoBean);
                        } else if (vipInfoBean.getCode() == 1010 || vipInfoBean.getCode() == 1001)
                            mIsNeedLogIn = true;
                    loadGuide();
                }
            });
    }

    private void loadGuide() {
        SharedPreferences sharedPreferences = Util.getSharedPreferences(this);
        // The server returns a new start time, which is saved at the next step and sent on the
        // following launch; the fixed default applies only on the first run.
        String startTime = sharedPreferences.getString("load_guide_start_time", "19000101000000");
        AppService.getInstance().getOkHttpUser().loadGuideInfo(startTime, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                loadAd();
            }

            @Override
            public void onResponse(String response) {
                GuideInfoBean guideInfoBean = AppService.getInstance().getGsonManager().fromJson(response, GuideInfoBean.class);

                // On success the ad request is skipped entirely, so mAdImage stays null; a
                // failure, a non-200 code or a null result falls through to loadAd.
                if (guideInfoBean != null && guideInfoBean.getCode() == 200 && guideInfoBean.getResult() != null) {
                    saveLoadGuideStartTime(guideInfoBean.getResult().getStartTime());
                    // Cleared before refilling, so a repeated response replaces the list rather
                    // than appending to it.
                    mGuideImages.clear();
                    for (GuideInfoBean.Result.AdsList adsList : guideInfoBean.getResult().getAdsList()) {
                        DynamicResourceHolder dynamicResourceHolder = new DynamicResourceHolder.Builder().type(adsList.getTo()).img(adsList.getImg()).title(adsList.getTitle()).hrefUrl(adsList.getHrefUrl()).id(adsList.getId()).build();
                        // Wrapped as parcelable so the whole list can travel as an intent extra to
                        // the guide screen.
                        mGuideImages.add(new DynamicResourceHolderParcelale(dynamicResourceHolder));
                    }
                    // If the timer has already fired, this callback is the later of the two and
                    // navigates; otherwise the handler will.
                    mIsGetAdFinish = true;
                    if (mIsWaitingFinish)
                        gotoMainActivity();
                } else {
                    loadAd();
                }
            }
        });
    }

    private void saveLoadGuideStartTime(String startTime) {
        SharedPreferences sharedPreferences = Util.getSharedPreferences(this);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("load_guide_start_time", startTime);
        // apply() stores the value asynchronously without blocking the callback.
        edit.apply();
    }

    private void initBgView() {
        mBgView = findViewById(R.id.launch_bg);
        Glide.with(this).load(R.drawable.bg_launch).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (resource instanceof GifDrawable) {
                    // The loop count of 1 makes the animation end after one pass, which fires
                    // onAnimationEnd.
                    final GifDrawable gifDrawable = (GifDrawable) resource;
                    //最大循环次数
                    gifDrawable.setLoopCount(1);
                    mBgView.setImageDrawable(resource);
                    gifDrawable.start();
                    gifDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                        @Override
                        public void onAnimationStart(Drawable drawable) {
                            super.onAnimationStart(drawable);
                        }

                        @Override
                        public void onAnimationEnd(Drawable drawable) {
                            super.onAnimationEnd(drawable);
                            // Unregistered on end so the callback runs only once for this
                            // drawable.
                            gifDrawable.unregisterAnimationCallback(this);
                            // The pending delayed message is removed and an immediate one is sent,
                            // so the wait ends when the animation ends rather than after
                            // WAIT_TIME.
                            mHandler.removeMessages(GOTO_NEXT_ACTIVITY);
                            mHandler.sendEmptyMessage(GOTO_NEXT_ACTIVITY);
                        }
                    });
                }
            }
        });
    }


    private void loadAd() {
        AppService.getInstance().getOkHttpUser().loadAdInfo(new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "onFailure", e);
                // A failed ad request still marks the chain done, so navigation is not blocked;
                // with mAdImage null the user goes to login or main.
                mIsGetAdFinish = true;
                if (mIsWaitingFinish)
                    gotoMainActivity();
            }

            @Override
            public void onResponse(String response) {
                AdBean adBean = AppService.getInstance().getGsonManager().fromJson(response, AdBean.class);
                if (adBean != null && adBean.getCode() == 200 && adBean.getResult() != null) {
                    mAdUrl = adBean.getResult().getHrefUrl();
                    mAdImage = adBean.getResult().getImg();
                    mAdType = adBean.getResult().getTo();
                }
                mIsGetAdFinish = true;
                if (mIsWaitingFinish)
                    gotoMainActivity();
            }
        });
    }


    private void initData() {
        // The VIP info is a shared singleton, so it is cleared first to drop values left from
        // earlier use before reloading the saved name, password and token.
        AppService.getInstance().getVipInfo().clear();
        SharedPreferences sharedPreferences = Util.getSharedPreferences(this);
        AppService.getInstance().getVipInfo().setAdmin(sharedPreferences.getString("user_info_name", null));
        AppService.getInstance().getVipInfo().setPassword(sharedPreferences.getString("user_info_password", null));
        AppService.getInstance().getVipInfo().setToken(sharedPreferences.getString("user_info_token", null));
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that builds the activity and
     * handles the timeout message there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == GOTO_NEXT_ACTIVITY) {
                mIsWaitingFinish = true;
                if (mIsGetAdFinish)
                    gotoMainActivity();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a still-pending timeout so it does not fire after the activity is destroyed.
        mHandler.removeMessages(GOTO_NEXT_ACTIVITY);
    }

    /**
     * Reached from the handler and from request callbacks; synchronized plus the isFinishing check
     * makes the second caller return once finish() has run. Example: the timer fires at 5 s with
     * requests pending and only sets the flag; a guide response at 6 s then sees mIsWaitingFinish
     * true and navigates.
     */
    private synchronized void gotoMainActivity() {
        if (LaunchActivity.this.isFinishing())
            return;
        Intent intent;
        if (mGuideImages.size() > 0) {
            intent = new Intent(LaunchActivity.this, GuideActivity.class);
            intent.putParcelableArrayListExtra(GUODE_IMGS, mGuideImages);
        } else if (mAdImage == null) {
            if (mIsNeedLogIn)
                intent = new Intent(LaunchActivity.this, LogInActivity.class);
            else
                intent = new Intent(LaunchActivity.this, com.mivivex.ok.ui.MainActivity.class);
        } else {
            intent = new Intent(LaunchActivity.this, AdActivity.class);
            intent.putExtra(AD_URL, mAdUrl);
            intent.putExtra(AD_IMG, mAdImage);
            intent.putExtra(ENTER_TYPE, mAdType);

        }
        // Every destination receives the login flag, so the guide and ad screens can decide
        // whether login comes next.
        intent.putExtra(IS_NEED_LOG_IN, mIsNeedLogIn);
        LaunchActivity.this.startActivity(intent);
        LaunchActivity.this.finish();

    }


}
