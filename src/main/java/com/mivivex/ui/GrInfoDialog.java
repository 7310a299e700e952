/*
 * Shows a centred dialog that edits one profile value in a single text field and, on confirm,
 * sends that text to the server as the backup mobile number through the app's shared OkHttpUser,
 * whatever type was given. The constructor stores the title, value and type. onCreate inflates the
 * layout, binds the views in initView and then fills them in initData, which needs the views bound
 * first. A server reply with code 200 updates the cached VIP info and notifies the Listener. Other
 * outcomes go to the tip methods of a MainActivity host, with a Toast fallback for server
 * messages.
 */
package com.mivivex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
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
 * 个人信息项编辑(电话或其他项)
 */
public class GrInfoDialog extends Dialog implements View.OnClickListener{
    /**
     * Type codes passed to the constructor. Only CHANGE_PHONE and CHANGE_OTHER_PHONE change
     * behaviour here, by switching the field to phone input.
     */
    public static final int CHANGE_NAME = 0x01;
    public static final int CHANGE_PHONE = 0x05;
    public static final int CHANGE_OTHER_PHONE = 0x06;
    private int mType = CHANGE_OTHER_PHONE;
    private String mTitle = null;
    private String mValue = null;
    private TextView mTitleView = null;
    private EditText mValueEdit = null;
    private View mCleanView = null;
    private View mCancelView = null;
    private View mSureView = null;
    /**
     * Kept as an Activity so that the failure helpers can check whether it is a MainActivity and
     * hand their tips to it.
     */
    private Activity mContext = null;
    private Listener mListener = null;

    /**
     * Called only when the server accepts the value with code 200, never on a failure or a cancel.
     */
    public interface Listener{
        void onSucFinish();
    }

    public GrInfoDialog(@NonNull Activity context, String title, String value, @NonNull int type) {
        super(context, R.style.ImageDialog);
        mContext = context;
        mTitle = title;
        mValue = value;
        mType = type;
    }

    public void setListener(Listener listener){
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.gr_info_dialog_layout);
        initView();
        initData();
    }

    private void initData(){
        // The title is shown with the prefix 编辑, so a title of 电话 displays as 编辑电话.
        mTitleView.setText("编辑"+mTitle);
        // setText fires the watcher added in initView, so the clear button appears when the
        // starting value is non-empty.
        mValueEdit.setText(mValue);
        // Any other type, such as CHANGE_NAME, keeps the input type defined in the layout.
        if(mType == CHANGE_OTHER_PHONE || mType == CHANGE_PHONE){
            mValueEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        }
    }

    private void initView(){
        mTitleView = findViewById(R.id.gr_info_dialog_layout_title);
        mValueEdit = findViewById(R.id.gr_info_dialog_layout_edit);
        mCleanView = findViewById(R.id.gr_info_dialog_layout_clean);
        mCancelView = findViewById(R.id.gr_info_dialog_layout_cancel);
        mSureView = findViewById(R.id.gr_info_dialog_layout_sure);
        mCleanView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
        mSureView.setOnClickListener(this);
        mValueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the clear button's space, so the field does not
                // shift as text appears or disappears.
                if(s.length() > 0){
                    mCleanView.setVisibility(View.VISIBLE);
                }else {
                    mCleanView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gr_info_dialog_layout_clean:
                if(mValueEdit != null){
                    mValueEdit.setText("");
                }
                break;
            case R.id.gr_info_dialog_layout_cancel:
                dismiss();
                break;
            case R.id.gr_info_dialog_layout_sure:
                // This only starts the request. The dialog closes at once, so the result is
                // reported through the Listener and the host activity rather than inside this
                // dialog.
                pushOtherPhone();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 推送其他信息
     */
    private void pushOtherPhone(){
        // The session token comes from the cached VIP info. The entered text is sent as it stands,
        // so an empty field sends an empty string.
        AppService.getInstance().getOkHttpUser().pushOtherPhoneInfo(AppService.getInstance()
                .getVipInfo().getToken(), mValueEdit.getText().toString(),
                new OkHttpUser.ICallback(){
                    @Override
                    public void onFailure(Exception e) {
                        showRequestOnFailureTip();
                    }

                    @Override
                    public void onResponse(String value) {
                        // A reply that Gson parses to null is treated as a service error. A code
                        // of 200 is the only success case.
                        BaseBean baseBean = AppService.getInstance().getGsonManager().fromJson(value, BaseBean.class);
                        if(baseBean != null){
                            if(baseBean.getCode() == 200){
                                // The cached backup mobile is set from the field's current text
                                // when the response arrives.
                                AppService.getInstance().getVipInfo().setBakMobile(mValueEdit.getText().toString());
                                if(mListener != null){
                                    mListener.onSucFinish();
                                }
                            }else{
                                // Passes the server code and message with exitVipIfNeed set to
                                // true. What happens for each code is decided by MainActivity.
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
        // When the host is null or not a MainActivity, no error is shown.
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
     * Unlike the other two helpers, this one falls back to a short Toast of the server message
     * when the host is not a MainActivity.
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
