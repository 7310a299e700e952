/*
 * Centered dialog with back and confirm buttons for calling a phone number. The caller supplies
 * the number and the callback through setPhoneNumberAndListener. Back dismisses the dialog;
 * confirm hands the number to the callback and leaves the dialog open.
 */
package com.mivivex.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.mivivex.ok.R;

/**
 * 拨打电话提示符
 */

public class PhoneTipDialog extends Dialog implements View.OnClickListener {
    private Context mConext = null;
    private Button mBackButton = null;
    private Button mSureButton = null;

    private String mPhoneNumber = null;
    private OnSureClickListener mListener = null;


    public PhoneTipDialog(Context context) {
        super(context, R.style.ImageDialog);
        mConext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        setContentView(R.layout.phone_tip_dialog_layout);
        initView();
    }

    /**
     * Can be called before or after the dialog is shown, since both values are read only when
     * confirm is tapped.
     */
    public void setPhoneNumberAndListener(String phoneNumber, OnSureClickListener listener) {
        mPhoneNumber = phoneNumber;
        mListener = listener;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mBackButton = (Button) findViewById(R.id.phone_tip_dialog_back_button);
        mSureButton = (Button) findViewById(R.id.phone_tip_dialog_sure_button);

        mBackButton.setOnClickListener(this);
        mSureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_tip_dialog_back_button: //取消
                dismiss();
                break;
            case R.id.phone_tip_dialog_sure_button: //确定
                // With no number set, the tap is ignored; the listener is read only after this
                // check, so it is meant to be set together with the number.
                if (mPhoneNumber == null) return;
                // The dialog is not dismissed here; closing it after confirming is left to the
                // listener or the caller.
                mListener.onClick(mPhoneNumber);
                break;
        }
    }

    public interface OnSureClickListener {
        void onClick(String s);
    }
}
