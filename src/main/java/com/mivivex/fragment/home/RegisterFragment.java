/*
 * Drives sign-up. The user enters a phone number, a password typed twice and an SMS code, can
 * request that code, and on submit the app registers, logs in with the same credentials, then
 * loads member info before leaving the screen. The chain runs onClick → register →
 * checkInfoAndGoIn → loadVipInfo, with requestExpericece fired alongside; each step starts the
 * next only from its success callback. Credentials and the token go into AppService's shared vip
 * info and into shared preferences. Progress dialogs are opened before register and login and
 * closed by whichever callback ends or fails the chain.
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
import android.widget.TextView;
import android.widget.Toast;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.main.MainActivity;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.BaseBean;
import com.mivivex.network.ExpericeceBean;
import com.mivivex.network.NewBaseBean;
import com.mivivex.network.NewVipInfoBean;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.widget.CountDownTimerButton;
import com.mivivex.util.Util;

/**
 * description : 注册界面
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "RegisterFragment";

    /**
     * Argument key, "RegisterFragment_key"; its value is only read back for the attach log.
     */
    private static final String KEY = TAG + "_key";

    private EditText mPhoneEdit = null;
    private EditText mPasswordEdit = null;
    private EditText mAgainPasswordEdit = null;
    private EditText mCodeEdit = null;
    private CountDownTimerButton mCodeButton = null;
    private View mRegisterButton = null;
    private CheckBox mAgreementButton = null;
    private TextView mHelpAgreementText = null;

    /**
     * Set before an SMS code request and cleared in both of its callbacks, so a second tap while
     * one is in flight is ignored. Volatile so a callback's write is seen by the next click.
     */
    private volatile boolean mIsMsgRequest = false;

    /**
     * Stores value under KEY; onAttach reads it back, so the fragment expects to be built through
     * here and not with a bare constructor.
     */
    public static RegisterFragment newInstance(String value) {
        Bundle args = new Bundle();
        args.putString(KEY, value);
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getType() {
        // Fixed type value reported to the base fragment.
        return 25;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, TAG + " onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        initBackLayout(view, 0, null, null, null);
        mCodeButton = (CountDownTimerButton) view.findViewById(R.id.register_layout_code_button);
        mPhoneEdit = (EditText) view.findViewById(R.id.register_layout_phone);
        mPasswordEdit = (EditText) view.findViewById(R.id.register_layout_password);
        mAgainPasswordEdit = (EditText) view.findViewById(R.id.register_layout_password_again);
        mCodeEdit = (EditText) view.findViewById(R.id.register_layout_code);
        mRegisterButton = view.findViewById(R.id.register_layout_register_button);
        mAgreementButton = (CheckBox) view.findViewById(R.id.agreement_button);
        mHelpAgreementText = (TextView)view.findViewById(R.id.help_agreement_text);

        // Only these three views get click handling; the agreement checkbox is read at submit time
        // rather than through a listener.
        mCodeButton.setOnClickListener(this);
        mRegisterButton.setOnClickListener(this);
        mHelpAgreementText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_layout_code_button:
                getMsg();
                break;
            case R.id.register_layout_register_button:
                // Checks run in order: phone, password, matching confirmation, code, agreement.
                // The first failure shows its tip and stops; break and return have the same effect
                // here.
                if (checkEmptyAndTip(mPhoneEdit.getText(), R.string.sy_log_in_name_error_tip)) return;
                final String phone = mPhoneEdit.getText().toString();
                if (checkEmptyAndTip(mPasswordEdit.getText(), R.string.sy_log_in_password_error_tip))
                    return;
                final String password = mPasswordEdit.getText().toString();
                // Prefixing "" turns the confirmation Editable into a String for equals; "abc"
                // against "abd" fails and shows the mismatch tip.
                if (!password.equals("" + mAgainPasswordEdit.getText())) {
                    showTipToast(getString(R.string.sy_log_in_sure_password_error_tip));
                    break;
                }
                if (checkEmptyAndTip(mCodeEdit.getText(), R.string.sy_log_in_code_error_tip)) return;
                final String code = mCodeEdit.getText().toString();
                // All fields are valid here; registration runs only with the agreement box ticked.
                if (mAgreementButton.isChecked()){
                    register(code, phone, password);
                } else {
                    showTipToast(getString(R.string.help_agreement_read_check));
                }
                break;
        }
    }

    /**
     * Runs only with a non-empty phone and no request already pending. On code 200 it shows a sent
     * tip and starts the button's countdown; any other code goes to the shared server-error tip.
     */
    private synchronized void getMsg() {
        if (checkEmptyAndTip(mPhoneEdit.getText(), R.string.sy_log_in_name_error_tip)) {
            return;
        }
        if (mIsMsgRequest) {
            return;
        }
        mIsMsgRequest = true;
        AppService.getInstance().getOkHttpUser().requestMsgCode(mPhoneEdit.getText().toString(), "1", new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "onFailure", e);
                showRequestOnFailureTip();
                mIsMsgRequest = false;
            }

            @Override
            public void onResponse(String msg) {
                // Cleared before parsing, so a reply that fails to parse still lets the user ask
                // again.
                mIsMsgRequest = false;
                try {
                    BaseBean bean = AppService.getInstance().getGsonManager().fromJson(msg, BaseBean.class);
                    if (bean != null) {
                        if (bean.getCode() == 200) {
                            showTipToast(getString(R.string.code_send_suc));
                            mCodeButton.startTimer(R.color.forget_code_enable);
                        } else {
                            showRequestTipAndExitVipIfNeed(bean.getCode(), bean.getMessage(), false);
                        }
                    } else {
                        showServiceError();
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Shows a dialog, then registers; on code 200 it logs an analytics event and logs straight in,
     * using the phone as the login name.
     */
    private synchronized void register(final String code,final String phone , final String password) {
        Util.showProgressDialog(getActivity(), getString(R.string.register_ing));
        AppService.getInstance().getOkHttpUser().register(code, phone, password, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "onFailure", e);
                Util.hideProgressDialog();
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String msg) {
                // Closed before parsing; checkInfoAndGoIn opens its own dialog on success.
                Util.hideProgressDialog();
                try {
                    BaseBean bean = AppService.getInstance().getGsonManager().fromJson(msg, BaseBean.class);
                    if (bean != null) {
                        if (bean.getCode() == 200) {
                            Util.onEvent(getActivity(), "event_registered");
                            checkInfoAndGoIn(phone, password);
                        } else {
                            showRequestTipAndExitVipIfNeed(bean.getCode(), bean.getMessage(), false);
                        }
                    } else {
                        showServiceError();
                    }
                } catch (Exception e) {
                    Log.e(TAG,"register failed!", e);
                }
            }
        });
    }

    /**
     * Logs in and, on success, fetches member info with the returned token, stores name, password
     * and token in the shared vip info, and saves name and token to preferences. The dialog stays
     * open for loadVipInfo to close.
     */
    private synchronized void checkInfoAndGoIn(final String name, final String password) {
        Util.showProgressDialog(getActivity(), getString(R.string.log_in_ing));
        AppService.getInstance().getOkHttpUser().logIn(name, password, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "onFailure", e);
                Util.hideProgressDialog();
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String msg) {
                try {
                    NewBaseBean infoBean = AppService.getInstance().getGsonManager().fromJson(msg, NewBaseBean.class);
                    // Only a parsed reply whose code is not 200 is rejected here. Anything thrown
                    // in the success branch lands in the catch, which shows the login-failed tip
                    // and closes the dialog.
                    if (infoBean != null && infoBean.getCode() != 200) {
                        showTipToast(infoBean.getMessage());
                        Util.hideProgressDialog();
                    } else {
                        // loadVipInfo gets the token as an argument, but requestExpericece reads
                        // it from the shared vip info, so setToken must run before
                        // requestExpericece.
                        loadVipInfo(infoBean.getResult().getToken());
                        AppService.getInstance().getVipInfo().setAdmin(name);
                        AppService.getInstance().getVipInfo().setPassword(password);
                        AppService.getInstance().getVipInfo().setToken(infoBean.getResult().getToken());
                        requestExpericece();
                        // The name and token are kept, and any stored password entry is removed,
                        // so no password stays in preferences.
                        SharedPreferences.Editor editor = Util.getSharedPreferences(getContext()).edit();
                        editor.putString("user_info_name", name);
                        editor.remove("user_info_password");
                        editor.putString("user_info_openid", infoBean.getResult().getToken());
                        editor.apply();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onResponse failed!", e);
                    showTipToast(getString(R.string.sy_log_in_failed));
                    Util.hideProgressDialog();
                }
            }
        });
    }

    /**
     * Sends the stored token; on code 200 it shows a tip built from the result. Failure is ignored
     * and does not affect the login flow.
     */
    private void requestExpericece(){
        AppService.getInstance().getOkHttpUser().pushLogInExpericece(AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onResponse(String msg) {
                ExpericeceBean bean = AppService.getInstance().getGsonManager().fromJson(msg, ExpericeceBean.class);
                if (bean != null && bean.getCode() == 200){
                    Util.showExpericeceTip(getActivity(),bean.getResult());
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }
    /**
     * Closes the dialog from checkInfoAndGoIn. On code 200 it saves the member data, tells the
     * host activity (cast to MainActivity), removes this fragment, then opens the fragment of type
     * 1.
     */
    private void loadVipInfo(final String openid) {
        AppService.getInstance().getOkHttpUser().loadVipInfo(openid, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG,"onFailure", e);
                Util.hideProgressDialog();
                showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String msg) {
                try {
                    Util.hideProgressDialog();
                    NewVipInfoBean bean = AppService.getInstance().getGsonManager().fromJson(msg, NewVipInfoBean.class);
                    if (bean != null) {
                        if (bean.getCode() == 200) {
                            AppService.getInstance().getVipInfo().setDate(bean);
                            ((MainActivity)getActivity()).onVipInfoUpdate();
                            // Removed before navigating so this screen does not remain in the
                            // fragment stack under the new one.
                            removeFragment(RegisterFragment.this);
                            gotoFragmentByType(1);
                        } else {
                            showRequestTipAndExitVipIfNeed(bean.getCode(),bean.getMessage(),false);
                        }
                    } else {
                        showServiceError();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "load vipinfo failed!", e);
                }

            }
        });
    }

    /**
     * Returns true and shows the tip when text is null or has length 0; callers return on true.
     * Whitespace-only input counts as filled.
     */
    private boolean checkEmptyAndTip(CharSequence text, int tipId) {
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(getActivity(), tipId, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
