/*
 * Lets the user enter an amount for the shop named by pidId and pay it through WeChat.
 * setParameter must supply pidId as a String before the view is built; otherwise it calls
 * onBackPressed. initView then loads the shop's service and business names. The submit button is
 * enabled only while the amount field is non-empty. Tapping it shows a progress dialog and runs
 * two requests in order: getWxMiniAppId stores wxAppId, then insertPayOrder creates the order and
 * passes its result and wxAppId to PayUtil.gotoWXPay. Every failure path hides the dialog and
 * shows the same retry toast.
 */
package com.mivivex.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.BaseBean;
import com.mivivex.network.ShopInfoBean;
import com.mivivex.ok.R;
import com.mivivex.util.PayUtil;
import com.mivivex.util.Util;
import com.mivivex.util.singleOnClickListener;

public class PayWXFragment extends BaseFragment implements TextWatcher {

    /**
     * Bundle key for the newInstance argument; the value is only logged in onAttach.
     */
    private static final String KEY = "PayWXFragment_key";
    private static final String TAG = "PayWXFragment";

    public static PayWXFragment newInstance(String vaule) {
        Bundle args = new Bundle();
        args.putString(KEY, vaule);
        PayWXFragment fragment = new PayWXFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getType() {
        return 61;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        String value = getArguments().getString(KEY);
        Log.v(TAG, "PayWXFragment onAttach vaule : " + value);
    }

    /**
     * Set only by setParameter; businessDetailNew and insertPayOrder both send it to the server.
     */
    private String pidId;
    private TextView payWxArea;
    private TextView payWxAreaName;
    private EditText payWxEdit;
    private Button payWxCommitButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_pay_wx, container, false);
        initView(root);
        return root;
    }

    private void initView(View rootView) {
        initBackLayout(rootView, 0,null,null,null);

        payWxArea = rootView.findViewById(R.id.pay_wx_area);
        payWxAreaName = rootView.findViewById(R.id.pay_wx_area_name);
        payWxEdit = rootView.findViewById(R.id.pay_wx_edit);
        payWxCommitButton = rootView.findViewById(R.id.pay_wx_commit_button);
        // The button starts in the same disabled grey state that setButtonEnable(false) produces.
        payWxCommitButton.setEnabled(false);
        payWxCommitButton.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_solid_dfdfdf_8));
        payWxEdit.addTextChangedListener(this);
        // Focuses the amount field and keeps the soft keyboard visible as soon as the page opens.
        showSoftInputFromWindow(payWxEdit);


        payWxCommitButton.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                // The empty check is repeated at click time, although the button is already
                // disabled while the field is empty.
                if(TextUtils.isEmpty(getPayWxEdit())){
                    showTipToast("请填写支付金额");
                }else{
                  getWxMiniAppId();
                }
            }
        });
        // Runs during view creation using pidId; failures and non-200 replies leave the two labels
        // unchanged.
        businessDetailNew();
    }

    private void businessDetailNew(){
        // 请求 网络数据
        AppService.getInstance().getOkHttpUser().businessDetailNew(AppService.getInstance().
                getVipInfo().getToken(), pidId, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onResponse(String response) {
                ShopInfoBean result = AppService.getInstance().getGsonManager().fromJson(response,ShopInfoBean.class);
                if(result!=null){
                    if(result.getCode() == 200){
                        payWxArea.setText(result.getResult().getServiceName());
                        payWxAreaName.setText(result.getResult().getBusinessName());
                    }
                }
            }
        });
    }

    /**
     * First step of the submit chain; on success the progress dialog stays up, and insertPayOrder
     * hides it.
     */
    private void getWxMiniAppId(){
        Util.showProgressDialog(getContext(),"正在提交中...");//提交进度，避免重复点击
        // 请求 网络数据
        AppService.getInstance().getOkHttpUser().getWxMiniAppId(AppService.getInstance().
                getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                Util.hideProgressDialog();
                showTipToast("提交失败，请重试");
            }

            @Override
            public void onResponse(String response) {
                BaseBean result = AppService.getInstance().getGsonManager().fromJson(response,BaseBean.class);
                if(result!=null){
                    if(result.getCode() == 200){
                        // The app id is stored before insertPayOrder runs, because the WeChat
                        // launch in that callback reads it.
                        wxAppId = result.getResult().toString();
                        insertPayOrder();

                    }else{
                        Util.hideProgressDialog();
                        showTipToast("提交失败，请重试");
                    }
                }else{
                    Util.hideProgressDialog();
                    showTipToast("提交失败，请重试");
                }
            }
        });
    }

    private String wxAppId;
    private void insertPayOrder(){
        // 请求 网络数据
         AppService.getInstance().getOkHttpUser().insertPayOrder(AppService.getInstance().
                getVipInfo().getToken(), pidId, 4,getPayWxEdit(),new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                Util.hideProgressDialog();
                showTipToast("提交失败，请重试");
            }

            @Override
            public void onResponse(String response) {
                BaseBean result = AppService.getInstance().getGsonManager().fromJson(response,BaseBean.class);
                if(result!=null){
                    if(result.getCode() == 200){
                        // 跳转 至 微信 支付 界面
                        PayUtil.gotoWXPay(getContext(),result.getResult().toString(),wxAppId);
                    }else{
                        showTipToast("提交失败，请重试");
                    }
                }else{
                    showTipToast("提交失败，请重试");
                }
                // Hides the dialog after any parsed or unparsed reply; the onFailure path hides it
                // on its own.
                Util.hideProgressDialog();
            }
        });
    }


    private void updateView() {
    }

    @Override
    public void setParameter(Object object) {
        super.setParameter(object);
        if(object!=null){
            pidId = (String)object;
            // The object is cast to String, and a null value backs out of the page.
            if(pidId == null) onBackPressed();
        }else{
            onBackPressed();
        }
        if (isViewInit()) {
            updateView();
        }
    }

    private String getPayWxEdit(){
        return payWxEdit.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-evaluates the button state after each edit of the amount field.
        initButtonEnable();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    private void initButtonEnable() {
        setButtonEnable(!TextUtils.isEmpty(getPayWxEdit()));
    }

    /**
     * 设置 按钮 是否可以点击
     */
    private void setButtonEnable(boolean enable) {
        if (enable) {
            payWxCommitButton.setEnabled(true);
            payWxCommitButton.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_solid_40ac4a_8));
        } else {
            payWxCommitButton.setEnabled(false);
            payWxCommitButton.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_solid_dfdfdf_8));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Sets the soft input mode on the whole activity window, not just on this field.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
