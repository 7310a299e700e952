/*
 * Lets a member enter a redemption code and submit it along with their token. The confirm button
 * starts disabled, and the text watcher enables it only while the field holds at least one
 * character. A click sends the code. A 200 reply shows a success toast, refreshes VIP info and
 * leaves through the activity's back handling; any other code shows the server's message.
 * onBackPressed clears the field and hides the keyboard before the base class handles the back
 * press.
 */
package com.mivivex.fragment.memberInfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.BaseBean;
import com.mivivex.ok.R;
import com.mivivex.util.Util;

/**
 * 兑换优惠
 */
public class RedemptionOfferFragment extends BaseFragment implements View.OnClickListener {
    private final static String TAG = "RedemptionOfferFragment";
    private static final String KEY = "RedemptionOfferFragment_key";
    private EditText mEdit = null;
    private View mSureButton = null;

    public static RedemptionOfferFragment newInstance(String value) {
        Bundle args = new Bundle();
        args.putString(KEY, value);
        RedemptionOfferFragment fragment = new RedemptionOfferFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arg = getArguments();
        Log.v(TAG,"RedemptionOfferFragment onAttach vaule : " + arg.getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.redemption_offer_layout,container,false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        initBackLayout(v,getString(R.string.gr_dhyh));
        mEdit = (EditText) v.findViewById(R.id.redemption_offer_layout_dhm_edit);
        mSureButton = v.findViewById(R.id.redemption_offer_layout_button);
        // The button's enabled state follows the field length on every change, so pasting or
        // clearing text updates it at once.
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        // Starts disabled because the watcher runs only after the first edit.
        mSureButton.setEnabled(false);
        mSureButton.setOnClickListener(this);
    }

    private void setButtonEnable(boolean p) {
        mSureButton.setEnabled(p);
        // The background changes with the enabled flag, so the button looks as clickable as it is.
        mSureButton.setBackgroundResource(p ? R.drawable.bg_button_sure_enable : R.drawable.bg_button_sure_unable);
    }

    /**
     * 释放资源
     */
    private void release() {
        if (mEdit != null) {
            // Clearing the text also fires onTextChanged with an empty string, which disables the
            // confirm button again.
            mEdit.setText("");
            Util.hideInputKeyguard(getContext(),mEdit);
        }
    }

    @Override
    public int getType() {
        return 47;
    }


    @Override
    public boolean onBackPressed() {
        // release runs before the base back handling, so the field is empty and the keyboard
        // hidden when leaving.
        release();
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.redemption_offer_layout_button) {
            exchangeCode();
        }
    }

    /**
     * 兑换优惠
     */
    private void exchangeCode() {
        // Sends the field text as it is, without trimming; the button is enabled only for a
        // non-empty field.
        AppService.getInstance().getOkHttpUser().exchangeCode(
                AppService.getInstance().getVipInfo().getToken(),
                mEdit.getText().toString(), new OkHttpUser.ICallback() {

                @Override
                    public void onFailure(Exception e) {
                        // A network failure only shows the generic tip, and the field keeps its
                        // text so the user can try again.
                        showRequestOnFailureTip();
                    }

                    @Override
                    public void onResponse(String p) {
                        BaseBean bean = AppService.getInstance().getGsonManager().fromJson(p, BaseBean.class);
                        if (bean != null) {
                            if (bean.getCode() == 200) {
                                showTipToast("兑换成功");
                                // Refresh VIP info after a successful exchange, then leave.
                                // Leaving goes through onBackPressed, which also clears the field,
                                // if the fragment still has an activity.
                                updateVipInfo();
                                Activity activity = getActivity();
                                if (activity != null) {
                                    activity.onBackPressed();
                                }
                            } else {
                                // A rejected code shows the server's message and keeps the
                                // fragment open.
                                showTipToast(bean.getMessage());
                            }
                        } else {
                            showServiceError();
                        }
                    }
        });
    }

}
