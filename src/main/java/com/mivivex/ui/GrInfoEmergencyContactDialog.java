/*
 * Shows a centred dialog with two fields, a contact name and a phone number, prefilled from the
 * constructor arguments, and sends both to the server through the app's shared OkHttpUser on
 * confirm. Both text watchers and onCreate call upDateSureView, which keeps the confirm button
 * disabled and greyed while either field is empty, so a request is only sent with two non-empty
 * values. A reply with code 200 copies both values into the cached VIP info and notifies the
 * Listener. Other results go to the tip methods of a MainActivity host. initView must run before
 * initData, because filling the fields fires the watchers that touch the clear buttons and the
 * confirm button.
 */
package com.mivivex.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivivex.main.MainActivity;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.BaseBean;
import com.mivivex.ok.R;

/**
 * 紧急联系人编辑对话框
 */
public class GrInfoEmergencyContactDialog extends Dialog implements View.OnClickListener {
    /**
     * Used for colour resources and for passing tips to the host when it is a MainActivity. Any
     * Context is accepted, so a tip may instead fall back to a Toast or not be shown.
     */
    private Context mContext = null;
    private String mTitle = null;
    private String mName = null;
    private String mPhone = null;
    private TextView mTitleView = null;
    private EditText mNameEdit = null;
    private EditText mPhoneEdit = null;
    private View mNameCleanView = null;
    private View mPhoneCleanView = null;
    private TextView mCancelView = null;
    private TextView mSureView = null;
    private Listener mListener = null;

    /**
     * Called only when the server answers with code 200 after both values were sent.
     */
    public interface Listener{
        void onSucFinish();
    }

    public GrInfoEmergencyContactDialog(@NonNull Context context, String title,
                                        String name, String phone) {
        super(context, R.style.ImageDialog);
        mContext = context;
        mTitle = title;
        mName = name;
        mPhone = phone;
    }

    public void setListener(Listener listener){
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.gr_info_emergency_contact_dialog_layout);
        initView();
        initData();
        // Sets the confirm button state explicitly once the fields are filled, rather than relying
        // only on the watchers to have run.
        upDateSureView();
    }

    private void initData(){
        // The title is shown with the prefix 编辑, and filling both fields fires their watchers.
        mTitleView.setText("编辑"+mTitle);
        mNameEdit.setText(mName);
        mPhoneEdit.setText(mPhone);
    }

    private void initView(){
        mTitleView = findViewById(R.id.gr_info_emergency_contact_dialog_layout_title);
        mNameEdit = findViewById(R.id.gr_info_emergency_contact_dialog_layout_edit);
        mPhoneEdit = findViewById(R.id.gr_info_emergency_contact_dialog_layout_edit_phone);
        mNameCleanView = findViewById(R.id.gr_info_emergency_contact_dialog_layout_edit_clean);
        mPhoneCleanView = findViewById(R.id.gr_info_emergency_contact_dialog_layout_edit_phone_clean);
        mCancelView = findViewById(R.id.gr_info_emergency_contact_dialog_layout_cancel);
        mSureView = findViewById(R.id.gr_info_emergency_contact_dialog_layout_sure);
        mNameCleanView.setOnClickListener(this);
        mPhoneCleanView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
        mSureView.setOnClickListener(this);
        mNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE keeps the clear button's space, so the field width stays steady while
                // typing.
                if(s.length() > 0){
                    mNameCleanView.setVisibility(View.VISIBLE);
                }else {
                    mNameCleanView.setVisibility(View.INVISIBLE);
                }
                // Both fields are checked again on every change to the name, so clearing it
                // disables confirm at once.
                upDateSureView();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0){
                    mPhoneCleanView.setVisibility(View.VISIBLE);
                }else {
                    mPhoneCleanView.setVisibility(View.INVISIBLE);
                }
                upDateSureView();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void upDateSureView(){
        // TextUtils.isEmpty treats null and zero length as empty. Text of only spaces counts as
        // filled, so a single space in each field enables confirm.
        if(TextUtils.isEmpty(mNameEdit.getText()) || TextUtils.isEmpty(mPhoneEdit.getText())){
            // The disabled state uses the car_hotline_item_text colour and the enabled state uses
            // tab_checked.
            mSureView.setTextColor(mContext.getResources().getColor(R.color.car_hotline_item_text));
            mSureView.setEnabled(false);
        }else{
            mSureView.setTextColor(mContext.getResources().getColor(R.color.tab_checked));
            mSureView.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Each clear button empties only its own field. The watcher then hides that button and
        // disables confirm.
        switch (v.getId()){
            case R.id.gr_info_emergency_contact_dialog_layout_edit_clean:
                if(mNameEdit != null){
                    mNameEdit.setText("");
                }
                break;
            case R.id.gr_info_emergency_contact_dialog_layout_edit_phone_clean:
                if(mPhoneEdit != null){
                    mPhoneEdit.setText("");
                }
                break;
            case R.id.gr_info_emergency_contact_dialog_layout_cancel:
                dismiss();
                break;
            case R.id.gr_info_emergency_contact_dialog_layout_sure:
                // Closes right after starting the request, so outcomes are shown by the host
                // activity and the Listener, not by this dialog.
                pushEmergency();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 推送紧急联系人信息
     */
    private synchronized void pushEmergency(){
        // The token comes from the cached VIP info. The name and phone are read from the fields
        // when the request is made, and the method holds this dialog's lock while issuing it.
        AppService.getInstance().getOkHttpUser().pushEmergencyInfo(AppService.getInstance()
                .getVipInfo().getToken(), mNameEdit.getText().toString(),
                mPhoneEdit.getText().toString(), new OkHttpUser.ICallback(){
                    @Override
                    public void onFailure(Exception e) {
                        showRequestOnFailureTip();
                    }

                    @Override
                    public void onResponse(String value) {
                        // A null parse result is shown as a service error. Only code 200 counts as
                        // success.
                        BaseBean baseBean = AppService.getInstance().getGsonManager().fromJson(value, BaseBean.class);
                        if(baseBean != null){
                            if(baseBean.getCode() == 200){
                                // Both cached fields are set from the edit fields' text before the
                                // Listener is told, so a listener that reads VIP info sees the new
                                // values.
                                AppService.getInstance().getVipInfo().setEmeName(mNameEdit.getText().toString());
                                AppService.getInstance().getVipInfo().setEmeTelphone(mPhoneEdit.getText().toString());
                                if(mListener != null){
                                    mListener.onSucFinish();
                                }
                            }else{
                                // Codes other than 200 go to the host with exitVipIfNeed set to
                                // true, leaving the handling of each code to MainActivity.
                                showRequestTipAndExitVipIfNeed(baseBean.getCode(),
                                        baseBean.getMessage(), true);
                            }
                        }else{
                            showServiceError();
                        }
                    }
                });
    }

    private void showServiceError(){
        // Nothing is shown when the context is null or not a MainActivity.
        if(mContext != null && mContext instanceof MainActivity){
            ((MainActivity)mContext).showServiceError();
        }
    }

    private void showRequestOnFailureTip(){
        if(mContext != null && mContext instanceof MainActivity){
            ((MainActivity)mContext).showRequestOnFailureTip();
        }
    }

    /**
     * Falls back to a short Toast of the server message when the host is not a MainActivity.
     */
    private void showRequestTipAndExitVipIfNeed(int serverCode,String serverMsg, boolean exitVipIfNeed){
        if(mContext != null && mContext instanceof MainActivity){
            ((MainActivity)mContext).showRequestTipAndExitVipIfNeed(serverCode, serverMsg, exitVipIfNeed);
        }else{
            showTip(serverMsg);
        }
    }

    /**
     * 显示提示
     */
    private void showTip(String tip){
        Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
    }
}
