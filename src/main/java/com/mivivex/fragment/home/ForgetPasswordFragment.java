/*
 * Resets a password through phone verification in two requests. The code button requests an SMS
 * code for the typed phone and, on success, starts the button's countdown. The sure button checks
 * the phone, the code and that both passwords match, then posts the reset. Each request has its
 * own volatile flag that blocks a repeat while one is in flight, cleared in both callbacks. After
 * a successful reset the stored account name is updated, the saved password is removed,
 * MainActivity is refreshed, and the screen is left with its fields cleared.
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
import android.widget.EditText;
import android.widget.Toast;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.main.MainActivity;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.BaseBean;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.widget.CountDownTimerButton;
import com.mivivex.util.Util;

public class ForgetPasswordFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "ForgetPasswordFragment";
	private static final String KEY = "ForgetPasswordFragment_key";
	
	private EditText    mPhoneEdit = null;
	private EditText    mCodeEdit = null;
	private EditText    mPasswordEdit = null;
	private EditText	mPasswordAgainEdit = null;
	
	private CountDownTimerButton    mCodeButton = null;
	
	private View        mSureButton = null;
	
	/**
	 * Copied in commit so the success callback stores the phone and password that were actually
	 * sent, not later edits to the fields.
	 */
	private String mPhone = null;
	private String mPassword = null;
	
	/**
	 * Set before a request and cleared in either callback, so a double tap sends only one SMS
	 * request or one reset.
	 */
	private volatile boolean mIsMsgRequest = false;
	private volatile boolean mIsForgetRequest = false;
	
	public static ForgetPasswordFragment newInstance(String value) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY, value);
		ForgetPasswordFragment fragment = new ForgetPasswordFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Bundle bundle = getArguments();
		Log.v(TAG, "ForgetPasswordFragment" + "onAttach value : " + bundle.getString(KEY));
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.forget_password_layout, container, false);
		initView(view);
		
		return view;
	}
	
	
	private void initView(View view) {
		initBackLayout(view,0, null,null,null);
		mPhoneEdit = (EditText) view.findViewById(R.id.forget_password_phone);
		mCodeEdit = (EditText) view.findViewById(R.id.forget_password_code);
		mPasswordEdit = (EditText) view.findViewById(R.id.forget_password_new_password);
		mPasswordAgainEdit = (EditText) view.findViewById(R.id.forget_password_new_password_again);
		mCodeButton = (CountDownTimerButton) view.findViewById(R.id.forget_password_code_button);
		mSureButton = view.findViewById(R.id.forget_password_sure_button);
		
		mCodeButton.setOnClickListener(this);
		mSureButton.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forget_password_code_button: {
				getMsg();
				break;
			}
			case R.id.forget_password_sure_button: {
				commit();
				break;
			}
		}
	}
	
	private synchronized void getMsg() {
		
		// Reads as "phone is not empty"; checkEmptyAndTip has already shown the tip when it is
		// empty.
		if(!checkEmptyAndTip(mPhoneEdit.getText(),R.string.sy_log_in_phone_tip) == true) {
			if(mIsMsgRequest == true) return;
			mIsMsgRequest = true;
			AppService.getInstance().getOkHttpUser().requestMsgCode(mPhoneEdit.getText().toString(),"2",new OkHttpUser.ICallback() {
				@Override
				public void onFailure(Exception e) {
					Log.e(TAG,"onFailure",e);
					showRequestOnFailureTip();
					mIsMsgRequest = false;
				}
				
				@Override
				public void onResponse(String string) {
					// Cleared before parsing so a parse failure below still allows another
					// request.
					mIsMsgRequest = false;
					try {
						BaseBean baseBean = AppService.getInstance().getGsonManager().fromJson(string,BaseBean.class);
						
						if(baseBean != null) {
							if(baseBean.getCode() == 200)
							{
								showTipToast(getString(R.string.code_send_suc));
								// The countdown starts only after the server confirms the code was
								// sent.
								mCodeButton.startTimer(R.color.forget_code_enable);
							}
							else
							{
								showRequestTipAndExitVipIfNeed(baseBean.getCode(),baseBean.getMessage(),false);
							}
						}
						else
						{
							showServiceError();
						}
					} catch (Exception e) {
						// A malformed response is only logged; no tip is shown.
						Log.e(TAG,"requestMsgCode failed!",e);
					}
				}
			});
		}
	}
	
	private synchronized void commit() {
		
		// Checks run in the order phone, code, then matching passwords, and the first failure
		// stops with its own tip.
		if(checkEmptyAndTip(mPhoneEdit.getText(),R.string.sy_log_in_phone_tip)) {
			return;
		}
		else
		{
			mPhone = mPhoneEdit.getText().toString();
		}
		
		if(checkEmptyAndTip(mCodeEdit.getText(),R.string.sy_log_in_put_code)) {
			return;
		}
		
		String password = mPasswordEdit.getText()+"";
		if(!password.equals(mPasswordAgainEdit.getText()+"")) {
			showTipToast(getString(R.string.sy_log_in_sure_password_error_tip));
			return;
		}
		
		mPassword = password;
		
		// This check comes after validation, so invalid input never sets the flag.
		if(mIsForgetRequest == true) return;
		
		mIsForgetRequest = true;
		// Arguments go in the order code, phone, then the new password.
		AppService.getInstance().getOkHttpUser().forgetPassword(mCodeEdit.getText().toString(),mPhone,password,new OkHttpUser.ICallback() {
			@Override
			public void onFailure(Exception e) {
				Log.e(TAG,"onFailure",e);
				showRequestOnFailureTip();
				mIsForgetRequest = false;
			}
			
			@Override
			public void onResponse(String string) {
				mIsForgetRequest = false;
				try {
					BaseBean baseBean = AppService.getInstance().getGsonManager().fromJson(string,BaseBean.class);
					
					if(baseBean != null) {
						if(baseBean.getCode() == 200) {
							// The in-memory account gets the new phone and password, while
							// preferences keep only the phone and drop any saved password.
							AppService.getInstance().getVipInfo().setAdmin(mPhone);
							AppService.getInstance().getVipInfo().setPassword(mPassword);
							
							SharedPreferences.Editor editor = Util.getSharedPreferences(getContext()).edit();
							editor.putString("user_info_name",mPhone);
							editor.remove("user_info_password");
							editor.apply();
							
							// Casting requires the host activity to be MainActivity, which is told
							// through onVipInfoUpdate that the account info changed.
							MainActivity mainActivity = (MainActivity) getActivity();
							mainActivity.onVipInfoUpdate();
							
							getActivity().onBackPressed();
							
							showTipToast(getString(R.string.sy_log_in_forget_passwor_suc));
							
							// Clears all four fields so the form is blank if shown again.
							release();
						}
						else
						{
							showRequestTipAndExitVipIfNeed(baseBean.getCode(),baseBean.getMessage(),false);
						}
					}
					else
					{
						showServiceError();
					}
				} catch (Exception e) {
					Log.e(TAG,"forgetPassword failed!",e);
				}
			}
		});
	}
	
	private void release() {
		// A non-null mPasswordAgainEdit stands for the view having been created, since the other
		// three fields are set in the same initView.
		if(mPasswordAgainEdit != null) {
			mPhoneEdit.setText(null);
			mCodeEdit.setText(null);
			mPasswordEdit.setText(null);
			mPasswordAgainEdit.setText(null);
		}
	}
	
	/**
	 * Returns true when the text is empty, after showing the given string resource as a short
	 * toast, so callers stop on true.
	 */
	private boolean checkEmptyAndTip(CharSequence charSequence,int textId) {
		if(TextUtils.isEmpty(charSequence)) {
			Toast.makeText(getActivity(),textId,Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
	
	@Override
	public int getType() {
		return 23;
	}
}
