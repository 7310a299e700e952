/*
 * Shows the result of an exchange for one order. The order id comes in through the fragment
 * arguments and is read on attach; once the views exist it is sent through HttpClient.doWithToken
 * to fetch the goods of that order. Only the first item returned is formatted into one line of
 * text and shown. The button closes the host activity and opens TicketsActivity.
 */
package com.mivivex.ok.ui.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.ui.me.bean.ExchangeSuccessBean;
import com.mivivex.ok.ui.widget.TitleNavigatorBar;
import com.mivivex.ok.utils.singleOnClickListener;

import java.util.List;

public class ExchangeSuccessFragment extends BaseFragment {

    /**
     * Null until onAttach reads it from the arguments.
     */
    private String mOrderId = null;

    @BindView(R.id.titleNavigatorBar)
    TitleNavigatorBar titleNavigatorBar;

    @BindView(R.id.exchange_success_name)
    TextView exchangeSuccessName;

    @BindView(R.id.exchange_success_name_success)
    LinearLayout exchangeSuccessNameSuccess;

    @BindView(R.id.exchange_success_btn)
    TextView mBtnView;

    public static ExchangeSuccessFragment newInstance(String orderId) {
        Bundle args = new Bundle();
        // The key is the class name; onAttach reads it back with the same string, so the two must
        // match.
        args.putString("ExchangeSuccessFragment", orderId);
        ExchangeSuccessFragment fragment = new ExchangeSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Expects the fragment to come from newInstance, which is what puts the arguments in
        // place.
        mOrderId = getArguments().getString("ExchangeSuccessFragment");
        if (mOrderId == null) {
            // A missing order id closes the host activity.
            mActivity.finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange_success;
    }

    @Override
    protected void initCreateView() {
        mBtnView.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                // The host is finished before TicketsActivity starts, so going back from the
                // tickets screen does not return here.
                mActivity.finish();
                jumpToActivity(TicketsActivity.class);
            }
        });
        // Started after the views are bound, so the callback can set the text view.
        getGoodsByOrderId();
    }

    private void getGoodsByOrderId() {
        HttpClient.getInstance().doWithToken(mActivity, HttpClient.getInstance().getService().getGoodsByOrderId(mOrderId), new CallbackObserver<List<ExchangeSuccessBean>>(mActivity) {
            @Override
            public void onSuccess(BaseResponse<List<ExchangeSuccessBean>> response) {
                // A null or empty list leaves the name text as the layout set it.
                if (response.getResult() != null && response.getResult().size() > 0) {
                    ExchangeSuccessBean bean = response.getResult().get(0);
                    // For name "Cup", spec "500ml", amount 2 and unit "pcs" this gives "Cup
                    // 500ml×2pcs"; a null field shows as the text "null".
                    updateGoodsView(bean.getGoodsName() + " " + bean.getGoodsSpec() + "\u00d7" + bean.getAmount() + bean.getGoodsUnit());
                }
            }
        });
    }

    private void updateGoodsView(String text) {
        exchangeSuccessName.setText(text);
    }
}
