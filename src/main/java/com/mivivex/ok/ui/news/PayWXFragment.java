/*
 * A payment form: the user types an amount for the shop whose id arrived in the arguments, and the
 * shop's names are fetched and shown above it. Submitting chains two requests. getWxMiniAppId
 * fetches an app id into wxAppId, and only its success calls insertPayOrder. That call posts the
 * amount, saves the returned order id and passes the order id and wxAppId to PayUtil.gotoWXPay.
 * One progress dialog covers the whole chain, and every exit path hides it. The TextWatcher keeps
 * the commit button enabled only while the amount field holds text.
 */
package com.mivivex.ok.ui.news;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.BaseBean;
import com.mivivex.network.ShopInfoBean;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ok.utils.SPUtils;
import com.mivivex.util.PayUtil;
import com.mivivex.util.Util;
import com.mivivex.util.singleOnClickListener;

public class PayWXFragment extends BaseFragment implements TextWatcher {
    private TextView payWxArea, payWxAreaName;
    private EditText payWxEdit;
    private Button payWxCommitButton;
    /**
     * Read from the arguments in initCreateView and sent with both the shop detail request and the
     * order request.
     */
    private String pidId;
    /**
     * Set only by a successful getWxMiniAppId reply, and read in insertPayOrder, which runs only
     * after that reply.
     */
    private String wxAppId;

    /**
     * The fragment must be created here: initCreateView reads the id back from the arguments under
     * the same "PayWXFragment" key, and getArguments() is null for a fragment built with the bare
     * constructor.
     */
    public static PayWXFragment newInstance(String pidId) {
        Bundle bundle = new Bundle();
        bundle.putString("PayWXFragment", pidId);
        PayWXFragment fragment = new PayWXFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initCreateView() {
        pidId = getArguments().getString("PayWXFragment");
        initView(contentView);
    }

    private void initView(View view) {
        payWxArea = view.findViewById(R.id.pay_wx_area);
        payWxAreaName = view.findViewById(R.id.pay_wx_area_name);
        payWxEdit = view.findViewById(R.id.pay_wx_edit);
        payWxCommitButton = view.findViewById(R.id.pay_wx_commit_button);

        // The field is empty at start, so the button begins disabled with the grey background;
        // onTextChanged switches it from then on.
        payWxCommitButton.setEnabled(false);
        payWxCommitButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_solid_dfdfdf_8));

        payWxEdit.addTextChangedListener(this);
        // Focuses the amount field and asks the window to show the keyboard as soon as the screen
        // opens.
        showSoftInputFromWindow(payWxEdit);
        payWxCommitButton.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                // The button is only enabled while the field has text, so this repeats that rule
                // at click time.
                if (TextUtils.isEmpty(getPayWxEdit())) {
                    showTipToast("请填写支付金额");
                    return;
                }
                getWxMiniAppId();
            }
        });
        businessDetailNew();
        updateView();
    }

    /**
     * Failures and non-200 replies are ignored, so the two labels keep whatever text the layout
     * gives them.
     */
    private void businessDetailNew() {
        AppService.getInstance().getOkHttpUser().businessDetailNew(AppService.getInstance().getVipInfo().getToken(), pidId, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onResponse(String json) {
                ShopInfoBean bean = AppService.getInstance().getGsonManager().fromJson(json, ShopInfoBean.class);
                if (bean == null || bean.getCode() != 200) {
                    return;
                }
                payWxArea.setText(bean.getResult().getServiceName());
                payWxAreaName.setText(bean.getResult().getBusinessName());
            }
        });
    }

    private void getWxMiniAppId() {
        // The dialog stays up across both requests; each failure branch here and insertPayOrder's
        // reply hide it.
        Util.showProgressDialog(getContext(), "正在提交中...");
        AppService.getInstance().getOkHttpUser().getWxMiniAppId(AppService.getInstance().getVipInfo().getToken(), new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                Util.hideProgressDialog();
                showTipToast("提交失败，请重试");
            }

            @Override
            public void onResponse(String json) {
                BaseBean bean = AppService.getInstance().getGsonManager().fromJson(json, BaseBean.class);
                if (bean == null || bean.getCode() != 200) {
                    Util.hideProgressDialog();
                    showTipToast("提交失败，请重试");
                    return;
                }

                // The result is turned into a string and kept for the payment call after the order
                // is created.
                wxAppId = bean.getResult().toString();
                insertPayOrder();
            }
        });
    }

    private void insertPayOrder() {
        // The amount goes out as the raw field text, not parsed or trimmed; the 4 is passed as
        // given.
        AppService.getInstance().getOkHttpUser().insertPayOrder(AppService.getInstance().getVipInfo().getToken(), pidId, 4,
                getPayWxEdit(),
                new OkHttpUser.ICallback() {
                    @Override
                    public void onFailure(Exception e) {
                        Util.hideProgressDialog();
                        showTipToast("提交失败，请重试");
                    }

                    @Override
                    public void onResponse(String json) {
                        BaseBean bean = AppService.getInstance().getGsonManager().fromJson(json, BaseBean.class);
                        if (bean != null && bean.getCode() == 200) {
                            // The order id is persisted under "mOrderId" before the payment step
                            // is started with it.
                            SPUtils.putString("mOrderId", bean.getResult().toString());
                            PayUtil.gotoWXPay(getContext(), bean.getResult().toString(), wxAppId);
                        } else {
                            showTipToast("提交失败，请重试");
                        }
                        // Runs on both the success and the error branch, so the dialog ends here
                        // either way.
                        Util.hideProgressDialog();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_wx;
    }

    /**
     * Raw text with no trimming, so a field holding only spaces counts as filled.
     */
    private String getPayWxEdit() {
        return payWxEdit.getText().toString();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-evaluated on every edit, so clearing the field disables the button again.
        initButtonEnable();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private void initButtonEnable() {
        boolean enable = !TextUtils.isEmpty(getPayWxEdit());
        setButtonEnable(enable);
    }


    /**
     * Enabled state and background always change together: green when enabled, grey when disabled.
     */
    private void setButtonEnable(boolean enable) {
        if (enable) {
            payWxCommitButton.setEnabled(true);
            payWxCommitButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_solid_40ac4a_8));
        } else {
            payWxCommitButton.setEnabled(false);
            payWxCommitButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_solid_dfdfdf_8));
        }
    }


    private void updateView() {

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the soft input mode on the host activity's window, so it applies to that whole window,
     * not just this field.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

}
