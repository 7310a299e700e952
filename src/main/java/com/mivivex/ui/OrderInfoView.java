/*
 * Fills an already-inflated order-info layout from one of two order beans and lets the user change
 * the pay method. The constructor finds the child views and sets up the goods RecyclerView. Each
 * setOrderInfoBean overload stores its bean and renders it: the nested-result OrderInfoBean
 * through updateView, or the flat OrderDetailBean through updateViews. Both write the same views
 * and the same shared goods list and adapter. mPayType holds an index into PayUtil.TYPE_LIST; it
 * is set from the server value on each update, overwritten by a PayTypeDialog choice, and read
 * back through getPayType and isNeedChangePayType.
 */
package com.mivivex.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivivex.network.OrderInfoBean;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.home.bean.OrderDetailBean;
import com.mivivex.ui.adapter.OrderConfirmationAdapter;
import com.mivivex.ui.holder.FoodHolder;
import com.mivivex.util.PayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放订单列表信息的view
 */

public class OrderInfoView implements View.OnClickListener {
    private TextView mNameView = null; //服务
    private TextView mOrientationView = null; //方向/具体地址
    private TextView mTimeView = null; //下单时间
    private RecyclerView mRecyclerView = null; //商品列表
    private TextView mVipPreferentialView = null; //已优惠
    private TextView mPayTotleView = null; //支付总计
    private View mPayTypeView = null; //支付方式整体布局
    private View mPayTypeIconView = null; //支付方式图片
    private TextView mPayTypeValueView = null; //支付方式
    private TextView mOrderIdView = null; //订单编号

    /**
     * Each overload sets only its own field, so only the bean given most recently is read by its
     * update method; the other field keeps its old value.
     */
    private OrderInfoBean mOrderInfoBean = null;
    private OrderDetailBean orderDetailBean =null;

    private Context mContext = null;
    private OrderConfirmationAdapter mAdapter = null;

    /**
     * This one list instance is handed to the adapter on the first update; later updates clear and
     * refill it in place, so replacing it would leave the adapter showing a stale list.
     */
    private List<FoodHolder> mList = new ArrayList<>(); //用于存储商品

    /**
     * Holds a TYPE_LIST index, not a raw server code; 2 is used until an update or a picker choice
     * sets it.
     */
    private int mPayType = 2;

    public OrderInfoView(@NonNull Context context, @NonNull View parentView) {
        mContext = context;
        initView(parentView);
    }

    /**
     * 初始化view
     */
    private void initView(View parentView) {
        mNameView = (TextView) parentView.findViewById(R.id.part_order_info_layout_name);
        mOrientationView = (TextView) parentView.findViewById(R.id.part_order_info_layout_orientation);
        mTimeView = (TextView) parentView.findViewById(R.id.part_order_info_layout_time);
        mRecyclerView = (RecyclerView) parentView.findViewById(R.id.part_order_info_layout_recycler);
        mVipPreferentialView = (TextView) parentView.findViewById(R.id.part_order_info_layout_vip_preferential);
        mPayTotleView = (TextView) parentView.findViewById(R.id.part_order_info_layout_totle);

        mPayTypeView = parentView.findViewById(R.id.part_order_info_layout_pay_type);
        mPayTypeIconView = parentView.findViewById(R.id.part_order_info_layout_pay_type_icon);
        mPayTypeValueView = (TextView) parentView.findViewById(R.id.part_order_info_layout_pay_type_value);
        mOrderIdView = (TextView) parentView.findViewById(R.id.part_order_info_layout_order_id);

        // Registered once here; an update with a status other than "101" removes it.
        mPayTypeView.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // Lets the layout manager measure the RecyclerView from its items, so the list takes the
        // height of its rows inside the parent layout.
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 设置值并刷新view
     * @param bean 订单信息
     */
    public void setOrderInfoBean(OrderInfoBean bean) {
        mOrderInfoBean = bean;
        updateView();
    }
    /**
     * Overload for the flat detail bean; it renders through updateViews and leaves mOrderInfoBean
     * untouched.
     */
    public void setOrderInfoBean(OrderDetailBean bean){
        orderDetailBean = bean;
        updateViews();
    }

    /**
     * 根据服务器返回的数据刷新view
     */
    private void updateView() {
        // Service name and shop name are joined with no separator, e.g. "A" and "B" show "AB".
        mNameView.setText(mOrderInfoBean.getResult().getServiceName() + mOrderInfoBean.getResult().getShopName());
        mOrientationView.setText("往" + mOrderInfoBean.getResult().getTo() + "方向");
        mTimeView.setText(mOrderInfoBean.getResult().getCreateTime());
        // The discount is prefixed with a minus sign and the rmb symbol, so a totalYh of 5 reads
        // "已优惠：-" + symbol + "5".
        mVipPreferentialView.setText("已优惠：-" + mContext.getString(R.string.rmb) + mOrderInfoBean.getResult().getTotalYh());
        mPayTotleView.setText(mContext.getString(R.string.rmb) + mOrderInfoBean.getResult().getPayPrice());

        // Maps the server code to a TYPE_LIST index through PayUtil, so the label below and later
        // isNeedChangePayType checks share one index space.
        mPayType = getPayType(mOrderInfoBean.getResult().getPayType()); // 根据接口index显示

        mPayTypeValueView.setText(PayUtil.TYPE_LIST[mPayType]);

        mOrderIdView.setText(mOrderInfoBean.getResult().getOrderId());

        //商品列表
        mList.clear();
        // Each server item becomes a FoodHolder of name, price and amount; because the list was
        // cleared first, repeated updates do not add duplicates.
        for (OrderInfoBean.Result.GoodListBean bean : mOrderInfoBean.getResult().getGoodList()) {
            FoodHolder foodHolder = new FoodHolder.Builder()
                    .name(bean.getName())
                    .price(bean.getPrice())
                    .num(bean.getAmount())
                    .build();
            mList.add(foodHolder);
        }
        // The first update creates the adapter over mList; later ones only notify it, because it
        // already holds the same list.
        if (mAdapter == null) {
            mAdapter = new OrderConfirmationAdapter(mContext, mList);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // Status "101" keeps the picker icon visible; any other status hides the icon and detaches
        // the row's click handler, so the pay method can no longer be changed.
        if (TextUtils.equals(mOrderInfoBean.getResult().getStatus(), "101")) { //待支付
            mPayTypeIconView.setVisibility(View.VISIBLE);
        } else {
            mPayTypeIconView.setVisibility(View.GONE);
            mPayTypeView.setOnClickListener(null);
        }
    }

    /**
     * Mirrors updateView, but the detail bean's getters sit directly on the bean instead of under
     * getResult(); a change to one method's layout handling needs the same change in the other.
     */
    private void updateViews(){
        mNameView.setText(orderDetailBean.getServiceName() + orderDetailBean.getShopName());
        mOrientationView.setText("往" + orderDetailBean.getTo() + "方向");
        mTimeView.setText(orderDetailBean.getCreateTime());
        mVipPreferentialView.setText("已优惠：-" + mContext.getString(R.string.rmb) + orderDetailBean.getTotalYh());
        mPayTotleView.setText(mContext.getString(R.string.rmb) + orderDetailBean.getPayPrice());

        mPayType = getPayType(orderDetailBean.getPayType()); // 根据接口index显示

        mPayTypeValueView.setText(PayUtil.TYPE_LIST[mPayType]);

        mOrderIdView.setText(orderDetailBean.getOrderId());

        //商品列表
        mList.clear();
        for (OrderDetailBean.GoodListBean bean :orderDetailBean.getGoodList()){
            FoodHolder foodHolder = new FoodHolder.Builder()
                    .name(bean.getName())
                    .price(bean.getPrice())
                    .num(bean.getAmount())
                    .build();
            mList.add(foodHolder);
        }
        if (mAdapter == null) {
            mAdapter = new OrderConfirmationAdapter(mContext, mList);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        if (TextUtils.equals(orderDetailBean.getStatus(), "101")) { //待支付
            mPayTypeIconView.setVisibility(View.VISIBLE);
        } else {
            mPayTypeIconView.setVisibility(View.GONE);
            mPayTypeView.setOnClickListener(null);
        }
    }

    /**
     * 获取支付方式下标
     * @param index 服务器返回值
     * @return 支付方式下标
     */
    private int getPayType(int index) {
        return PayUtil.getTypeByValue(index);
    }
    /**
     * 服务器返回的支付方式和用户选择的支付方式是否不一致
     * @param payType 服务器返回的支付方式
     * @return true 不一致
     */
    public boolean isNeedChangePayType(int payType) {
        // Compares in index space, e.g. right after an update mPayType equals the mapped server
        // value, so this returns false until the user picks a different method.
        return getPayType(payType) != mPayType;
    }

    public int getPayType() {
        return mPayType;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.part_order_info_layout_pay_type) { //支付方式
            // A new dialog is built on each click and given the current label, so it can preselect
            // the matching row.
            PayTypeDialog dialog = new PayTypeDialog(mContext, mPayTypeValueView.getText().toString());
            dialog.setListener(new PayTypeDialog.Listener() {
                @Override
                public void onTypeSelect(int i) {
                    // The picked index replaces mPayType directly, so getPayType and
                    // isNeedChangePayType then follow the user's choice, not the server's.
                    mPayType = i;
                    mPayTypeValueView.setText(PayUtil.TYPE_LIST[mPayType]);
                }
            });
            dialog.show();
        }
    }
}
