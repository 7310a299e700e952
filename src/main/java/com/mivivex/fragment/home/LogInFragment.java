/*
 * Runs a login screen that signs in with an account name and an SMS verification code. getCodeMsg
 * requests the code, and checkInfoAndGoIn sends the name and code. A successful login stores the
 * name and token in VipInfo and shared preferences, then loadVipInfo fetches the full member data,
 * and gotoNextFragment removes this screen, opens the next one and binds push. The saved name is
 * pre-filled from preferences when the view is built and again on VIP info updates. The agreement
 * of type "4" is fetched quietly at start to record its start time, and shown in a dialog when the
 * agreement text is tapped.
 */
package com.mivivex.fragment.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.main.MainActivity;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.AgreementWithTimeBean;
import com.mivivex.network.BaseBean;
import com.mivivex.network.ExpericeceBean;
import com.mivivex.network.NewBaseBean;
import com.mivivex.network.NewVipInfoBean;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.widget.CountDownTimerButton;
import com.mivivex.ui.TipDialog;
import com.mivivex.util.Util;

public class LogInFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = "LogInFragment";
    private static final String KEY = "LogInFragment_key";
    private View mLayout = null;
    private View mLogInButton = null;
    private EditText mNameEditText = null;
    private EditText mVerificationCodeEditText = null;
    private CountDownTimerButton mCodeButton = null;
    private View mAgreementView = null;
    private CheckBox mAgreementCheck = null;

    /**
     * Holds the name loaded from preferences or copied from the field at login. The login request
     * and its success callback read this field, not the EditText.
     */
    private String mUserName = "";
    private String mUserPassword = "";

    /**
     * Guards against overlapping code requests; it is set before the request and cleared in every
     * callback path.
     */
    private volatile boolean mIsMsgRequest = false;

    public static LogInFragment newInstance(final String value){
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);
        LogInFragment f = new LogInFragment();
        f.setArguments(bundle);
        return f;
    }

    //在FragmentManager把Fragment加入Activity时就会回调。
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, "LogInFragmentonAttach value : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.log_in_layout, container, false);
        initView(view);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(View view){
        // The header gets no title and no action here.
        initBackLayout(view, 0, null, null, null);

        mLayout = view.findViewById(R.id.log_in_layout_main);
        mLogInButton = view.findViewById(R.id.log_in_layout_button);
        mNameEditText = (EditText) view.findViewById(R.id.log_in_layout_zh);
        mVerificationCodeEditText = (EditText) view.findViewById(R.id.log_in_layout_verification_code);
        mCodeButton = (CountDownTimerButton) view.findViewById(R.id.log_in_layout_verification_code_get);
        mAgreementView = view.findViewById(R.id.log_in_layout_agreement_text);
        mAgreementCheck = (CheckBox) view.findViewById(R.id.log_in_layout_agreement_button);

        // Runs after mNameEditText is assigned, so its null check passes and the field shows the
        // saved name.
        updateSaveData();

        mLayout.setOnClickListener(this);
        mLogInButton.setOnClickListener(this);
        mCodeButton.setOnClickListener(this);
        mAgreementView.setOnClickListener(this);

        // Fetches the agreement without showing it, only so its start time is saved.
        readAgreement(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.log_in_layout_button:
                // The name is checked and copied into mUserName before the code is checked. An
                // empty code therefore still updates mUserName.
                if (checkEmptyAndTip(mNameEditText.getText(), R.string.sy_log_in_name_error_tip)) {
                    return;
                }

                mUserName = mNameEditText.getText().toString();

                if (checkEmptyAndTip(mVerificationCodeEditText.getText(), R.string.sy_log_in_put_code)) {
                    return;
                }

                checkInfoAndGoIn();
                break;
            // A tap on the background closes the keyboard for both input fields.
            case R.id.log_in_layout_main://隐藏键盘
                hideInputKeyguard();
                break;
            case R.id.log_in_layout_verification_code_get://获取验证码
                getCodeMsg();
                break;
            case R.id.log_in_layout_agreement_text:
                readAgreement(true);
                break;
        }
    }

    /**
     * On a 200 reply, saves the agreement's start time in every case and shows the dialog only
     * when isNeedShow is true. The dialog gets the same preference key that saveLoadGuideStartTime
     * writes. An error code shows its message, an unparsable body shows the service error, and a
     * network failure is silent.
     */
    private void readAgreement(boolean isNeedShow){
        AppService.getInstance().getOkHttpUser().loadAgreementWithTimeByType("19000101000000", "4", new OkHttpUser.ICallback() {
            @Override
            public void onResponse(String jsonString) {
                AgreementWithTimeBean bean = AppService.getInstance().getGsonManager().fromJson(jsonString, AgreementWithTimeBean.class);
                if(bean != null){
                    if(bean.getCode() == 200){
                        if(isNeedShow){
                            TipDialog dialog = new TipDialog(getContext(), R.string.help_agreement_title, bean.getResult().getContent(), "load_logi_in_agreement_start_time", bean.getResult().getStartTime());
                            dialog.show();
                        }

                        saveLoadGuideStartTime(bean.getResult().getStartTime());
                    }else{
                        showTipToast(bean.getMessage());
                    }
                }else{
                    showServiceError();
                }
            }

            @Override
            public void onFailure(Exception ex) {

            }
        });
    }

    /**
     * Writes under the key the agreement dialog is also given. apply() commits asynchronously, so
     * the call returns before the write reaches disk.
     */
    private void saveLoadGuideStartTime(String startTime){
        SharedPreferences.Editor editor = Util.getSharedPreferences(getContext()).edit();
        editor.putString("load_logi_in_agreement_start_time", startTime);
        editor.apply();
    }

    private synchronized void getCodeMsg() {
        // The empty-name check runs before the in-flight check, so the toast appears even while a
        // request is pending.
        if (checkEmptyAndTip(mNameEditText.getText(), R.string.sy_log_in_name_error_tip)) {
            return;
        }

        if(mIsMsgRequest) {
            return;
        }

        mIsMsgRequest = true;

        AppService.getInstance().getOkHttpUser().requestMsgCode(mNameEditText.getText().toString(), "0", new OkHttpUser.ICallback() {
            @Override
            public void onResponse(String jsonString) {
                try{
                    BaseBean bean = AppService.getInstance().getGsonManager().fromJson(jsonString, BaseBean.class);
                    if(bean != null){
                        if(bean.getCode() == 200){
                            showTipToast(getString(R.string.code_send_suc));
                            // Starts the button's timer with the enabled color, once the server
                            // confirms the code was sent.
                            mCodeButton.startTimer(R.color.forget_code_enable);

                            // When the reply carries a non-null result, its string form is put
                            // into the code field.
                            if(bean.getResult() != null){
                                mVerificationCodeEditText.setText(bean.getResult() + "");
                            }

                            hideInputKeyguard();
                        }else{
                            showRequestTipAndExitVipIfNeed(bean.getCode(), bean.getMessage(), false);
                        }
                    }else{
                        showServiceError();
                    }
                }catch(Exception ex){
                    Log.e(TAG, "requestMsgCode failed!", ex);
                }

                mIsMsgRequest = false;
            }

            @Override
            public void onFailure(Exception ex) {
                Log.e(TAG, "onFailure", ex);
                showRequestOnFailureTip();
                mIsMsgRequest = false;
            }
        });

    }

    private void hideInputKeyguard() {
        Util.hideInputKeyguard(getActivity(), mNameEditText);
        Util.hideInputKeyguard(getActivity(), mVerificationCodeEditText);
    }

    /**
     * Shows a progress dialog that each failure branch hides. The success branch leaves it open
     * for loadVipInfo, which hides it when its own response arrives.
     */
    private synchronized void checkInfoAndGoIn(){
        Util.showProgressDialog(getActivity(), getString(R.string.log_in_ing));
        AppService.getInstance().getOkHttpUser().newlogIn(mUserName, mVerificationCodeEditText.getText().toString(), new OkHttpUser.ICallback() {
            @Override
            public void onResponse(String jsonString) {
                try {
                    NewBaseBean bean = AppService.getInstance().getGsonManager().fromJson(jsonString, NewBaseBean.class);
                    if (bean == null) {
                        showServiceError();
                        Util.hideProgressDialog();
                    } else if (bean.getCode() != 200) {
                        showTipToast(bean.getMessage());
                        Util.hideProgressDialog();
                    }else{
                        // Keeps the name and token both in memory and under "user_info_name" and
                        // "user_info_token", so updateSaveData can pre-fill the name on a later
                        // start.
                        AppService.getInstance().getVipInfo().setAdmin(mUserName);
                        AppService.getInstance().getVipInfo().setToken(bean.getResult().getToken());
                        SharedPreferences.Editor editor = Util.getSharedPreferences(getContext()).edit();
                        editor.putString("user_info_name", mUserName);
                        editor.putString("user_info_token", bean.getResult().getToken());
                        editor.apply();

                        // Login only completes after this second request for the member data
                        // succeeds.
                        loadVipInfo(bean.getResult().getToken());
                    }
                }catch(Exception ex){
                    Log.e(TAG, "onResponse failed!", ex);
                    showTipToast(getString(R.string.sy_log_in_failed));
                    Util.hideProgressDialog();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                Log.e(TAG, "onFailure", ex);
                Util.hideProgressDialog();
                showRequestOnFailureTip();
            }
        });
    }

    private void loadVipInfo(String token){
        AppService.getInstance().getOkHttpUser().loadVipInfo(token, new OkHttpUser.ICallback() {
            @Override
            public void onResponse(String jsonString) {
                try{
                    // Hidden before parsing, so the dialog closes on every response path,
                    // including a thrown exception.
                    Util.hideProgressDialog();
                    NewVipInfoBean bean = AppService.getInstance().getGsonManager().fromJson(jsonString, NewVipInfoBean.class);
                    if(bean != null){
                        if(bean.getCode() == 200){
                            //登录成功，保存VipInfo并跳转页面
                            AppService.getInstance().getVipInfo().setDate(bean);
                            ((MainActivity)getActivity()).onVipInfoUpdate();
                            // Only reached after the VIP data has been stored and the host
                            // activity notified.
                            gotoNextFragment();
                        }else{
                            showRequestTipAndExitVipIfNeed(bean.getCode(), bean.getMessage(), false);
                        }
                    }else{
                        showServiceError();
                    }
                }catch(Exception ex){
                    Log.e(TAG, "load vipinfo failed!", ex);
                }
            }

            @Override
            public void onFailure(Exception ex) {
                Log.e(TAG, "onFailure", ex);
                Util.hideProgressDialog();
                showRequestOnFailureTip();
            }
        });
    }

    /**
     * Removes this fragment, opens fragment type 51, logs "event_registered", then binds the push
     * client id to the token. The bind passes a null callback, so its result is not handled. Push
     * is then turned on with the application context.
     */
    private void gotoNextFragment(){
        removeFragment(LogInFragment.this);
        AppService.getInstance().getVipInfo().getCartType();

        gotoFragmentByType(51);

        Util.onEvent(getContext(), "event_registered");
        //绑定推送
        AppService.getInstance().getOkHttpUser().bindCidForPush(AppService.getInstance().getVipInfo().getToken(), AppService.getInstance().getVipInfo().getClientid(), null);
        Util.turnOnPush(getActivity().getApplicationContext());
    }

    /**
     * Returns true and shows the given string resource as a short toast when the text is null or
     * empty. Whitespace-only input passes as non-empty.
     */
    private boolean checkEmptyAndTip(CharSequence s, int resid) {
        if (TextUtils.isEmpty(s)) {
            Toast.makeText(getActivity(), resid, Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onVipInfoUpdate() {
        updateSaveData();
    }

    /**
     * Reads "user_info_name" and "user_info_password" with "" as the default. The name field is
     * filled only once the view exists.
     */
    private void updateSaveData(){
        SharedPreferences sharedPreferences = Util.getSharedPreferences(getContext());
        mUserName = sharedPreferences.getString("user_info_name", "");
        mUserPassword = sharedPreferences.getString("user_info_password", "");
        if(mNameEditText != null) {
            mNameEditText.setText(mUserName);
        }
    }

    private void requestExpericece(){
        AppService.getInstance().getOkHttpUser().pushLogInExpericece(AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onResponse(String jsonString) {
                ExpericeceBean bean = AppService.getInstance().getGsonManager().fromJson(jsonString, ExpericeceBean.class);
                if(bean != null && bean.getCode() == 200){
                    Util.showExpericeceTip(getActivity(), bean.getResult());
                }
            }

            @Override
            public void onFailure(Exception ex) {

            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // While visible, back finishes the host activity and returns false. Otherwise the base
        // class decides.
        if(isVisible()){
            getActivity().finish();
            return false;
        }

        return super.onBackPressed();
    }

    @Override
    public int getType() {
        return 4;
    }
}
