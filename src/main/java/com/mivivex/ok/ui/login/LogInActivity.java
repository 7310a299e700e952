/*
 * Login screen that signs a user in with a phone number and a one-time code. During view setup it
 * fills in the last saved phone number. Until a stored agreement flag is true, it also shows a
 * consent dialog; refusing it leaves the app. The code button requests a code, with a flag letting
 * only one request run at a time. Submit checks both inputs, then chains the login call into a
 * user-info call and stores the name and token before opening the main screen. The back key asks
 * for confirmation before exiting.
 */
package com.mivivex.ok.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivivex.main.AppBase;
import com.mivivex.ok.R;
import com.mivivex.ok.app.AppManager;
import com.mivivex.ok.base.act.BaseActivity;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.MapHelper;
import com.mivivex.ok.network.callback.CallbackBaseObserver;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.ui.MainActivity;
import com.mivivex.ok.ui.WebViewActivity;
import com.mivivex.ok.ui.login.bean.AgreementWithTimeBean;
import com.mivivex.ok.ui.login.bean.LoginTokenBean;
import com.mivivex.ok.ui.login.bean.UserVipInfoBean;
import com.mivivex.ok.ui.me.bean.VipInfoBean;
import com.mivivex.ok.ui.widget.AlertDialog;
import com.mivivex.ok.ui.widget.CountDownTimerButton;
import com.mivivex.ok.utils.SPUtils;
import com.mivivex.ok.utils.ToastUtil;
import com.mivivex.ok.utils.UiUtils;
import com.mivivex.ui.TipDialog;
import com.mivivex.util.Util;

/**
 * 登录页面
 */

public class LogInActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These views are injected by ButterKnife.bind(this) in onCreate and stay null until that call
     * has run.
     */
    @BindView(R.id.login_btn_submit)
    Button loginBtnSubmit;
    @BindView(R.id.login_cb_agreement_button)
    CheckBox loginCbAgreementButton;
    @BindView(R.id.login_et_btn_code)
    CountDownTimerButton loginEtBtnCode;
    @BindView(R.id.login_et_phone)
    EditText loginEtPhone;
    @BindView(R.id.login_et_verification_code)
    EditText loginEtVerificationCode;
    @BindView(R.id.login_iv_qq)
    ImageView loginIvQq;
    @BindView(R.id.login_iv_wechat)
    ImageView loginIvWechat;
    @BindView(R.id.login_layout_agreement)
    LinearLayout loginLayoutAgreement;
    @BindView(R.id.login_layout_content)
    LinearLayout loginLayoutContent;
    @BindView(R.id.login_tv_agreement_text)
    TextView loginTvAgreementText;
    @BindView(R.id.login_tv_privacy_page)
    TextView loginTvPrivacyPage;

    /**
     * 登录手机号
     */
    private String mUserName = "";
    /**
     * 密码
     */
    private String mUserPassword = "";
    /**
     * 请求标识
     */
    private volatile boolean mIsMsgRequest = false;

    /**
     * Only sets up the top bar mode; listeners and saved data are handled in initView.
     */
    @Override
    public void init() {
        initTopBarMode();
    }

    @Override
    protected void initView() {
        // Swipe-back is turned off, so leaving this screen goes through the back-key dialog
        // instead of a gesture.
        this.setSwipeBackEnable(false);
        // Runs before the listeners are attached, so the phone field already shows the last saved
        // number.
        updateSaveData();
        loginLayoutContent.setOnClickListener(this);
        loginEtBtnCode.setOnClickListener(this);
        loginBtnSubmit.setOnClickListener(this);
        loginTvAgreementText.setOnClickListener(this);
        loginTvPrivacyPage.setOnClickListener(this);

        // The flag is missing or false on first launch and after preferences are cleared. In those
        // cases the dialog appears, and it keeps appearing until the user taps agree.
        if (!SPUtils.getBoolean("AgreementKey", false)) {
            toOneAgreement();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_layout_content: {
                hideInputKeyguard();
                break;
            }
            case R.id.login_et_btn_code: {
                getCodeMsg();
                break;
            }
            case R.id.login_btn_submit: {
                // An empty phone shows an error toast and stops here. mUserName is only updated
                // after this check, so a rejected tap keeps the previous value.
                if (checkEmptyAndTip(loginEtPhone.getText(), R.string.sy_log_in_name_error_tip)) {
                    return;
                }
                mUserName = loginEtPhone.getText().toString();
                // mUserName is assigned before the code is checked, so an empty code still leaves
                // the new number in it. The code itself is not stored; checkInfoAndGoIn reads it
                // from the field again.
                if (checkEmptyAndTip(loginEtVerificationCode.getText(), R.string.sy_log_in_put_code)) {
                    return;
                }
                checkInfoAndGoIn();
                break;
            }
            case R.id.login_tv_agreement_text: {
                WebViewActivity.jumpToWebViewActivity(this, "http://appsite.example/app/user.html", "行吧用户服务协议");
                break;

            }
            case R.id.login_tv_privacy_page: {
                WebViewActivity.jumpToWebViewActivity(this, "http://appsite.example/app/private.html", "隐私政策");
                break;
            }
            default:
                break;
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideInputKeyguard() {
        Util.hideInputKeyguard(this, loginEtPhone);
        Util.hideInputKeyguard(this, loginEtVerificationCode);
    }


    /**
     * 第一次用户协议
     */
    private void toOneAgreement() {
        // The dialog is not cancelable, so the user must pick a button. Refusing sends the home
        // intent and then calls AppExit. Agreeing only stores AgreementKey = true, which stops the
        // dialog on later initView calls.
        new AlertDialog(this).builder().setCancelable(false)
                .setTitle("行吧用户服务协议和隐私政策")
                .setMsg(UiUtils.getString(R.string.text_agreement))
                .setMsgTextSize(UiUtils.px2sp(this, 38.0F))
                .setMsgClickableSpan("《用户协议》", "《隐私政策》",R.color.color_40AC4A)
                .setNegativeButton("不同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A main intent in the home category, started with NEW_TASK, moves the
                        // user to the launcher before AppExit closes the app's activities.
                        Intent home = new Intent(Intent.ACTION_MAIN);
                        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        home.addCategory(Intent.CATEGORY_HOME);
                        startActivity(home);
                        AppManager.getAppManager().AppExit(LogInActivity.this);
                    }
                }).setPositiveButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.putBoolean("AgreementKey", true);
            }
        }).show();
    }


    /**
     * 获取协议
     */
    private void readAgreement(final boolean needShow) {
        // Fetches the agreement with fixed request arguments. The start time is always saved under
        // the same preference key. The TipDialog is shown, with that key and start time, only when
        // needShow is true.
        HttpClient.getInstance()
                .doWithToken(this,
                        HttpClient.getInstance()
                                .getService()
                                .needShow("19000101000000", "4"), new CallbackObserver<AgreementWithTimeBean>(this) {
                            @Override
                            public void onSuccess(BaseResponse<AgreementWithTimeBean> baseResponse) {
                                if (needShow) {
                                    new TipDialog(LogInActivity.this, R.string.help_agreement_title, baseResponse.getResult().getContent(), "load_logi_in_agreement_start_time", baseResponse.getResult().getStartTime()).show();
                                }
                                SPUtils.putString("load_logi_in_agreement_start_time", baseResponse.getResult().getStartTime());
                            }
                        }
                );
    }

    /**
     * 获取验证码
     */
    private synchronized void getCodeMsg() {
        // The phone must be non-empty before anything else. Unlike submit, this path does not copy
        // the number into mUserName.
        if (checkEmptyAndTip(loginEtPhone.getText(), R.string.sy_log_in_name_error_tip)) {
            return;
        }
        // Repeated taps are dropped while a request is in flight. The flag returns to false only
        // in onFinish, so it stays set until the request completes.
        if (mIsMsgRequest) {
            return;
        }
        mIsMsgRequest = true;
        HttpClient.getInstance()
                .doWithToken(this, HttpClient.getInstance()
                        .getService()
                        .regCaptcha(loginEtPhone.getText().toString(), "0"), new CallbackBaseObserver() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // On success the button starts its countdown. If the response carries a
                        // result, that result is written into the code field as text.
                        showTipToast(getString(R.string.code_send_suc));
                        loginEtBtnCode.startTimer(R.color.forget_code_enable);
                        if (response.getResult() != null) {
                            loginEtVerificationCode.setText(response.getResult() + "");
                        }
                        hideInputKeyguard();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mIsMsgRequest = false;
                    }
                });
    }

    /**
     * 登录并获取用户信息
     */
    private synchronized void checkInfoAndGoIn() {
        // The progress dialog is hidden on every exit path: the two failure branches of the mapper
        // and onFinish of the final observer.
        Util.showProgressDialog(LogInActivity.this, getString(R.string.log_in_ing));
        final LogInActivity activity = LogInActivity.this;
        // doFlatMap chains two calls. The mapper turns a successful login response into a
        // getUserInfo request, and the observer receives that user-info response.
        HttpClient.getInstance().doFlatMap(this, HttpClient.getInstance()
                .getService()
                .login(new MapHelper()
                        .param("mobile", mUserName)
                        .param("code", loginEtVerificationCode.getText().toString())
                        .param("from", "1")
                        .build()), response -> {
                if (response != null) {
                    // Only code 200 counts as success. The phone is set as admin and the token is
                    // put on the app singleton. Name and token are also saved to preferences under
                    // user_info_name and user_info_token before the user-info request is returned.
                    if (response.code == 200) {
                        AppBase.getInstance()
                                .getUserInfoBean()
                                .setAdmin(mUserName);
                        // The result is cast to LoginTokenBean, so a result of any other type
                        // throws ClassCastException here.
                        AppBase.getInstance()
                                .setToken(((LoginTokenBean) response.getResult()).getToken());
                        SPUtils.putString("user_info_name", mUserName);
                        SPUtils.putString("user_info_token", ((LoginTokenBean) response.getResult()).getToken());
                        return HttpClient.getInstance()
                                .getService()
                                .getUserInfo();
                    } else {
                        activity.showTipToast(response.getMessage());
                        Util.hideProgressDialog();
                    }
                } else {
                    Util.hideProgressDialog();
                    activity.showTipToast(activity.getString(R.string.sy_log_in_failed));
                }
                // Reached only after a non-200 or null login response, with the toast and dialog
                // already handled; null is returned instead of a follow-up request.
                return null;
        }, new CallbackObserver<UserVipInfoBean>() {
            @Override
            public void onSuccess(BaseResponse<UserVipInfoBean> response) {
                new VipInfoBean().setDate(response.getResult());
                AppBase.getInstance()
                        .getUserInfoBean()
                        .setDate(response.getResult());
                // Navigation waits until the user info is stored on the app singleton, so it is in
                // place before MainActivity starts.
                gotoNextFragment();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Util.hideProgressDialog();
            }

        });
    }

    /**
     * 进入主界面
     */
    private void gotoNextFragment() {
        // Records an event and sends bindCid with the user's card id, with no result callback. It
        // then turns on push, opens MainActivity and finishes this activity, so back does not
        // return to login.
        Util.onEvent(LogInActivity.this, "event_registered");
        HttpClient.getInstance().doWithToken(this, HttpClient.getInstance()
                .getService()
                .bindCid(new MapHelper()
                        .param("cId", AppBase.getInstance().getUserInfoBean().getCardId())
                        .build()
                ));
        //打开推送
        Util.turnOnPush(AppBase.getInstance());
        jumpToActivity(MainActivity.class);
        finish();
    }

    /**
     * 检测并提示
     * @param showTip 要判断的字符串
     * @param strId   要提示的字符串资源
     * @return true：为空  false：不为空
     */
    private boolean checkEmptyAndTip(CharSequence showTip, int strId) {
        // TextUtils.isEmpty is true only for null or a length of 0. Whitespace-only input such as
        // " " therefore passes as non-empty.
        boolean isEmpty = false;
        if (TextUtils.isEmpty(showTip)) {
            ToastUtil.showToastError(strId);
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * 更新保存的值
     */
    private void updateSaveData() {
        // mUserName takes the saved value even when it is empty. The phone field is only filled
        // when that value is non-empty, so on a first run the field stays blank.
        mUserName = SPUtils.getString("user_info_name", "");
        mUserPassword = SPUtils.getString("user_info_password", "");
        if (!TextUtils.isEmpty(mUserName)) {
            loginEtPhone.setText(mUserName);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default handler never finishes the activity.
        // Confirming goes to the launcher and exits the app; cancelling only closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final android.app.AlertDialog.Builder alertDialogUtils = new android.app.AlertDialog.Builder(LogInActivity.this);
            alertDialogUtils.setMessage("确定要退出吗？")
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent home = new Intent(Intent.ACTION_MAIN);
                            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            home.addCategory(Intent.CATEGORY_HOME);
                            startActivity(home);
                            AppManager.getAppManager().AppExit(LogInActivity.this);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            android.app.AlertDialog alertDialog = alertDialogUtils.create();
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            alertDialog.show();
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding looks up the @BindView ids in the current content view, so a layout must already
        // be set. This class supplies its layout only through getContentLayoutId.
        ButterKnife.bind(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_login;
    }


}
