/*
 * A screen for redeeming a code. The confirm button is enabled only while the field holds text. A
 * click posts the code with the user's token through exchangeCode. A non-200 reply shows the
 * server's message, and a null parse result shows a service error. Success shows a toast, clears
 * the field, hides the keyboard and leaves the screen.
 */
package com.mivivex.ok.ui.news;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.BaseBean;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.util.Util;

public class RedemptionOfferFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Both are set in initView and stay null until initCreateView has run.
     */
    private EditText mEdit = null;
    private View mSureButton = null;

    @Override
    protected void initCreateView() {
        initView(contentView);
    }

    private void initView(View view) {
        TextView back_layout_title = view.findViewById(R.id.back_layout_title);
        back_layout_title.setText(getString(R.string.gr_dhyh));
        mEdit = view.findViewById(R.id.redemption_offer_layout_dhm_edit);
        mSureButton = view.findViewById(R.id.redemption_offer_layout_button);

        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character enables the button, spaces included.
                if (s.length() > 0) {
                    setButtonEnable(true);
                } else {
                    setButtonEnable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Starts disabled without touching the background, so the first look comes from the
        // layout; setButtonEnable changes both afterwards.
        mSureButton.setEnabled(false);
        mSureButton.setOnClickListener(this);
    }

    private void setButtonEnable(boolean enabled) {
        mSureButton.setEnabled(enabled);
        mSureButton.setBackgroundResource(enabled ? R.drawable.bg_button_sure_enable : R.drawable.bg_button_sure_unable);
    }

    /**
     * Clearing the text fires the watcher, which disables the button again.
     */
    private void release() {
        if (mEdit != null) {
            mEdit.setText("");
            Util.hideInputKeyguard(getContext(), mEdit);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is only set on the confirm button, but the id is still checked.
        if (v.getId() == R.id.redemption_offer_layout_button) {
            exchangeCode();
        }
    }

    private void exchangeCode() {
        // The code is sent as the raw field text, untrimmed.
        AppService.getInstance().getOkHttpUser().exchangeCode(AppService.getInstance().getVipInfo().getToken(),
                mEdit.getText().toString(),
                new OkHttpUser.ICallback() {
                    @Override
                    public void onFailure(Exception e) {
                        showRequestOnFailureTip();
                    }

                    @Override
                    public void onResponse(String json) {
                        BaseBean bean = AppService.getInstance().getGsonManager().fromJson(json, BaseBean.class);
                        // A reply that fails to parse, or parses to null, gets the generic service
                        // error rather than a server message.
                        if (bean == null) {
                            showServiceError();
                            return;
                        }
                        if (bean.getCode() != 200) {
                            showTipToast(bean.getMessage());
                            return;
                        }

                        showTipToast("兑换成功");
                        // The field is cleared and the keyboard hidden while the view is still
                        // attached, before leaving the screen. A reply after the screen was left
                        // has no activity to leave.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        release();
                        activity.onBackPressed();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.redemption_offer_layout;
    }
}
