/*
 * Shows the result screen after an exchange: once an order id arrives through setParameter, it
 * asks the server for that order's goods and fills the name and spec labels from the first entry.
 * The id and the view can arrive in either order. initView starts the request if the id is already
 * there, and setParameter starts it if the view is already built. Each request authenticates with
 * the token held in AppService's vip info, and its callback parses the reply with the shared Gson
 * manager. The button hands navigation to the base class with type 19.
 */
package com.mivivex.fragment.service;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.network.JindouGoodsResultBean;
import com.mivivex.network.JindouResultBean;
import com.mivivex.ok.R;
import com.mivivex.ui.adapter.ExchangeSuccessAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换成功
 */
public class ExchangeSuccessFragment extends BaseFragment{

    private static final String TAG = "ExchangeSuccessFragment";
    /**
     * Bundle key for the string passed to newInstance; it is only read back to be logged in
     * onAttach.
     */
    private final static String KEY = TAG +"_key";

    private RecyclerView mRecyclerView = null;
    private List<JindouResultBean.Result> mList = new ArrayList<>();
    private ExchangeSuccessAdapter mAdapter = null;
    private TextView mNameView = null;
    private TextView mNumView = null;
    private View mBtnView = null;

    /**
     * Filled from the parameter's toString() in setParameter. While it is null, loadGoodInfoById
     * returns without making any request.
     */
    private String mOrderId = null;

    /**
     * onAttach reads getArguments() straight away, so the fragment is meant to be created through
     * this factory, which always sets the arguments bundle.
     */
    public static ExchangeSuccessFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString(KEY, key);
        ExchangeSuccessFragment fragment = new ExchangeSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG,TAG + " onAttach vaule : " + getArguments().getString(KEY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exchange_success_layout,container,false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        initBackLayout(v,"兑换成功");
        mRecyclerView = (RecyclerView)v.findViewById(R.id.exchange_success_layout_recycler);
        mNameView = (TextView)v.findViewById(R.id.exchange_success_layout_name);
        mNumView = (TextView)v.findViewById(R.id.exchange_success_layout_num);
        mBtnView = v.findViewById(R.id.exchange_success_layout_btn);
        mBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFragmentByType(19);
            }
        });

        initRecycler();

        // This covers the case where setParameter ran before the view existed. If setParameter
        // runs later, it starts the load itself.
        loadGoodInfoById();
    }

    /**
     * Fetches the goods of mOrderId. A code of 200 with at least one result fills the labels. Any
     * other code toasts the server's message, and a reply that does not parse shows the service
     * error tip.
     */
    private void loadGoodInfoById() {
        if(mOrderId == null) return;
        AppService.getInstance().getOkHttpUser().getOrderGoodsInfoForJindou(AppService.getInstance().getVipInfo().getToken(), mOrderId, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                ExchangeSuccessFragment.this.showRequestOnFailureTip();
            }

            @Override
            public void onResponse(String response) {
                JindouGoodsResultBean bean = AppService.getInstance().getGsonManager().fromJson(response, JindouGoodsResultBean.class);
                if(bean != null) {
                    if(bean.getCode() == 200) {
                        // Only the first result is shown. An empty or null result list leaves the
                        // labels unchanged and shows no tip.
                        if(bean.getResult() != null && bean.getResult().size() > 0) {
                            JindouGoodsResultBean.Result result = bean.getResult().get(0);
                            // The spec label joins spec, amount and unit around a multiplication
                            // sign. For example, spec "500g", amount 2 and unit "袋" give
                            // "500g×2袋".
                            updateGoodsView(result.getGoodsName(),result.getGoodsSpec() + "×" + result.getAmount() + result.getGoodsUnit());
                        }

                    }else {
                        showTipToast(bean.getMessage());
                    }
                }else{
                    ExchangeSuccessFragment.this.showServiceError();
                }
            }
        });

    }

    /**
     * The null check skips the update when the callback arrives before initView has assigned the
     * label fields.
     */
    private void updateGoodsView(String name,String spec) {

        if(mNumView != null) {
            mNameView.setText(name);
            mNumView.setText(spec);

        }
    }

    private void initRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
    }

    /**
     * The adapter is made and attached on the first call, and later calls only notify it. Nothing
     * is done while the fragment is not visible.
     */
    private void updateListView() {
        if(!isVisible()) return;
        if(mAdapter == null) {
            mAdapter = new ExchangeSuccessAdapter(getContext(),mList);
            mRecyclerView.setAdapter(mAdapter);

        }else{
            mAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void setParameter(Object o) {
        super.setParameter(o);
        if(o != null) {
            mOrderId = o.toString();
        }
        if(isViewInit()) {
            loadGoodInfoById();
        }
    }


    @Override
    public boolean onBackPressed() {
        // The fragment removes itself only while visible. The base class still decides the
        // returned value.
        if(isVisible()) {
            removeFragment(this);
        }

        return super.onBackPressed();
    }

    @Override
    public int getType() {
        // Type number by which the base class identifies this screen.
        return 54;
    }




}
