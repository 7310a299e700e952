/*
 * Lists the shops of one service area and routes a tapped shop to the next screen. setParameter
 * takes a LocationHolder, keeps its id and name, and searches again once the view exists. View
 * creation runs the first search with the current id, which is 0 if no parameter has arrived yet.
 * Each search clears mList, calls loadShopsByServiceAreaId, builds a ShopHolder for every result
 * and then updates the header text from the area name. Pull-to-refresh repeats the search for the
 * same id.
 */
package com.mivivex.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.fragment.BaseFragment;
import com.mivivex.manager.AppService;
import com.mivivex.manager.OkHttpUser;
import com.mivivex.map.amapAide.LocationHolder;
import com.mivivex.network.ShopBean;
import com.mivivex.ok.R;
import com.mivivex.ui.adapter.SelectShopAdapter;
import com.mivivex.ui.holder.ShopHolder;

import java.util.ArrayList;
import java.util.List;

//34选择商户
public class SelectShopFragment extends BaseFragment {
    private static final String KEY = "SelectShopFragment_key";

    private static final String TAG = "SelectShopFragment";

    private SmartRefreshLayout mSmartRefreshLayout = null;

    private RecyclerView mRecyclerView = null;

    private TextView mTipView = null;

    private List<ShopHolder> mList = new ArrayList<>();

    private SelectShopAdapter mAdapter = null;

    /**
     * Stays 0 until setParameter receives a LocationHolder; it is sent to the server and copied
     * into every ShopHolder.
     */
    private int mServiceAreaId = 0;

    private String mServiceAreaName = "";

    /**
     * The holder from the area selection, attached unchanged to every ShopHolder built.
     */
    private LocationHolder mLocationHolder = null;

    public static SelectShopFragment newInstance(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);
        SelectShopFragment fragment = new SelectShopFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        String string = getArguments().getString(KEY);
        Log.v(TAG, "SelectShopFragment onAttach vaule : " + string);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_shop_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        finishByBack();

        initBackLayout(view, getString(R.string.select_shop));

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.select_shop_layout_smartrefresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.select_shop_layout_recycleview);

        mTipView = (TextView) view.findViewById(R.id.select_shop_layout_name);

        initSmartRefresh();

        // If setParameter ran before the view was created, this first search already uses the id
        // it supplied.
        searchShops(mServiceAreaId);
    }

    private void initSmartRefresh() {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        //禁用加载更多
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(false);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (isViewInit()) {
                    searchShops(mServiceAreaId);
                } else {
                    refreshLayout.finishLoadMore(1000);
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Puts the area name in front of the resource string; a null or empty name leaves the resource
     * string alone.
     */
    private void updateShopName() {
        if (mTipView == null) {
            return;
        }
        if (!TextUtils.isEmpty(mServiceAreaName)) {
            mTipView.setText(mServiceAreaName + getString(R.string.all_service_area_shop));
        } else {
            mTipView.setText(getString(R.string.all_service_area_shop));
        }
    }

    @Override
    public void setParameter(Object object) {
        // A null value, or one that is not a LocationHolder, keeps the previous id and name, yet a
        // search still runs when the view exists.
        if (object != null) {
            if (object instanceof LocationHolder) {
                LocationHolder holder = (LocationHolder) object;

                mLocationHolder = holder;

                mServiceAreaId = holder.getId();
                mServiceAreaName = holder.getName();
            }
        }

        if (isViewInit()) {
            searchShops(mServiceAreaId);
        }
    }

    private void initAdapterAndSet() {
        mAdapter = new SelectShopAdapter(getContext(), mList, new SelectShopAdapter.Listener() {
            @Override
            public void onItemClick(ShopHolder holder) {
                // A pay type of "1" sends only the business id to type 61; any other value sends
                // the whole holder to type 35.
                if(holder.getPayType().equals("1")){
                    gotoFragmentByTypeWithParameter(61, holder.getBusinessId());
                }else {
                    gotoFragmentByTypeWithParameter(35, holder);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void searchShops(int id) {
        // The list is emptied and the adapter notified before the request, so old shops disappear
        // while the new search runs.
        mList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        OkHttpUser okHttpUser = AppService.getInstance().getOkHttpUser();
        okHttpUser.loadShopsByServiceAreaId(id, new OkHttpUser.ICallback() {
            @Override
            public void onFailure(Exception e) {
                finishSearchShops();
            }

            @Override
            public void onResponse(String response) {
                ShopBean bean = AppService.getInstance().getGsonManager().fromJson(response, ShopBean.class);
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        // The area name is replaced only by the first result's service name, which
                        // overrides the name taken from setParameter; an empty result keeps the
                        // old name.
                        boolean gotName = false;
                        for (ShopBean.Result result : bean.getResult()) {
                            ShopHolder holder = new ShopHolder.Builder()
                                    .businessId(result.getBusinessId())
                                    .businessImg(result.getBusinessImg())
                                    .businessIntroduce(result.getBusinessIntroduce())
                                    .businessName(result.getBusinessName())
                                    .businessPhone(result.getBusinessPhone())
                                    .supcustBusinessId(result.getSupcustBusinessId())
                                    .locationHolder(mLocationHolder)
                                    .serviceAreaName(result.getServiceName())
                                    .serviceAreaId(mServiceAreaId)
                                    .businessHours(result.getBusinessOpening())
                                    .isOpening(result.isShiFouYinYe())
                                    .labelNames(result.getLabelNames())
                                    .to(result.getTo())
                                    .saleAmount(result.getSaleAmount())
                                    .payType(result.getPayType())
                                    .build();
                            mList.add(holder);

                            if (!gotName) {
                                mServiceAreaName = result.getServiceName();
                                gotName = true;
                            }
                        }

                        // A successful response with no shops still builds or notifies the
                        // adapter; the toast tells the user that the area has no shops yet.
                        if(mList.size()==0){
                            showTipToast("该服务区暂未开通商户");
                        }

                        if (mAdapter == null) {
                            initAdapterAndSet();
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }

                    } else {
                        showTipToast(bean.getMessage());
                    }
                } else {
                    showTipToast(getString(R.string.service_error));
                }

                // After an error code or an unparsable body the adapter is still created, with an
                // empty list, the first time this happens; a network failure skips this step.
                if (mAdapter == null) {
                    initAdapterAndSet();
                }
                finishSearchShops();
            }
        });
    }

    /**
     * Called on both failure and response paths: stops the refresh header, then refreshes the
     * header text from the current area name.
     */
    private void finishSearchShops() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
        updateShopName();
    }


    @Override
    public int getType() {
        // Type id of this screen; SelectServiceAreaFragment navigates here with the chosen
        // LocationHolder.
        return 34;
    }


}
