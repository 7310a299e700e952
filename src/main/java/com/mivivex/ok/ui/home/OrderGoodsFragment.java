/*
 * Shows the goods, coupon, discount and paid amount of a shopping-cart order inside
 * ShopCartOrderFragment. On creation it reads the order from the parent fragment's arguments. For
 * an order of type 0 it fills the list and asks the server which coupons apply, and the coupon
 * label becomes clickable only when some are returned. Tapping the label opens container screen 59
 * with that list. A TicketsBean posted on the EventBus then updates the label with the chosen
 * coupon. setShopCartOrderBean fills the same views for an order whose coupon is already fixed,
 * and shows a refund button when the order allows one.
 */
package com.mivivex.ok.ui.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.MapHelper;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.home.adapter.OrderGoodsAdapter;
import com.mivivex.ok.ui.home.bean.GoodsItemBean;
import com.mivivex.ok.ui.home.bean.ShopCartOrderBean;
import com.mivivex.ok.ui.me.bean.TicketsBean;
import com.mivivex.ok.utils.SPUtils;
import com.mivivex.ok.utils.UiUtils;
import com.mivivex.ok.utils.singleOnClickListener;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单商品信息
 * <p>
 */
public class OrderGoodsFragment extends BaseFragment {
    @BindView(R.id.order_goods_area_name)
    TextView                orderGoodsAreaName;
    @BindView(R.id.order_goods_recycler)
    RecyclerView            orderGoodsRecycler;
    @BindView(R.id.order_goods_ticket)
    TextView                orderGoodsTicket;
    @BindView(R.id.order_goods_discount)
    TextView                orderGoodsDiscount;
    @BindView(R.id.order_goods_pay_money)
    TextView                orderGoodsPayMoney;
    @BindView(R.id.order_goods_pay_refund)
    TextView                orderGoodsPayRefund;
    private OrderGoodsAdapter orderGoodsAdapter;
    /**
     * Remains null until the coupon query returns a non-empty list. It is also the list handed to
     * screen 59.
     */
    private List<TicketsBean> ticketsList;
    /**
     * Holds the coupon most recently chosen through the EventBus.
     */
    private TicketsBean ticketsBean;
    /**
     * Read first from the parent's arguments and replaced by setShopCartOrderBean.
     */
    private ShopCartOrderBean shopCartOrderBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_goods;
    }

    @Override
    protected void initCreateView() {
        // The adapter is created before registering, so setShopCartOrderBean and events can use it
        // as soon as they arrive.
        initRecyclerView();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so that no event reaches a fragment being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Needs initCreateView to have run first, because it writes to orderGoodsAdapter and the bound
     * views.
     */
    public void setShopCartOrderBean(ShopCartOrderBean shopCartOrderBean) {
        this.shopCartOrderBean=shopCartOrderBean;
        orderGoodsAdapter.setData(this.shopCartOrderBean.getGoodsItemList());
        // A non-zero coupon shows its amount in red. For example, 5.0 gives "使用优惠券优惠：5.0元". Zero
        // shows a grey "未使用优惠券".
        if(shopCartOrderBean.getCoupon()!=0.0f){//已使用优惠券
            orderGoodsTicket.setTextColor(UiUtils.getColor(R.color.color_F1492D));
            orderGoodsTicket.setText("使用优惠券优惠："+shopCartOrderBean.getCoupon()+"元");
        }else {
            orderGoodsTicket.setTextColor(UiUtils.getColor(R.color.color_999999));
            orderGoodsTicket.setText("未使用优惠券");
        }

        orderGoodsAreaName.setText(shopCartOrderBean.getAreaName());
        // Concatenating with an empty string turns the number into text, so setText gets a string
        // and not a number.
        orderGoodsDiscount.setText(""+shopCartOrderBean.getDiscount());
        orderGoodsPayMoney.setText(""+shopCartOrderBean.getTotalPrice());
        // The refund button is shown only when the order's handle options allow a refund.
        // Otherwise it is hidden.
        if(shopCartOrderBean.getHandleOptionBean().isRefund()){
            orderGoodsPayRefund.setVisibility(View.VISIBLE);
            orderGoodsPayRefund.setOnClickListener(new singleOnClickListener() {
                @Override
                public void singleOnClick(View v) {
                    // Opens container screen 62 with the order id.
                    FragmentContainerActivity.start(mActivity, 62,shopCartOrderBean.getOrderId());
                }
            });
        }else {
            orderGoodsPayRefund.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {//初始化适配器
        orderGoodsRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        orderGoodsAdapter = new OrderGoodsAdapter(orderGoodsRecycler);
        orderGoodsRecycler.setAdapter(orderGoodsAdapter);
        // The parent fragment must have arguments, and the order must be stored in them under the
        // key "ShopCartOrderFragment". Only orders of type 0 are filled and queried for coupons
        // here.
        shopCartOrderBean=(ShopCartOrderBean) getParentFragment().getArguments().get("ShopCartOrderFragment");
        if (shopCartOrderBean != null) {
            if (shopCartOrderBean.getType()==0){
                orderGoodsAdapter.setData(shopCartOrderBean.getGoodsItemList());
                getHasTickets();//查询可用优惠券
                orderGoodsAreaName.setText(shopCartOrderBean.getAreaName());
                orderGoodsDiscount.setText(""+shopCartOrderBean.getDiscount());
                orderGoodsPayMoney.setText(""+shopCartOrderBean.getTotalPrice());
            }

        }
        orderGoodsTicket.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                // Screen 59 receives the list as it is when the label is tapped.
                FragmentContainerActivity.start(mActivity, 59,ticketsList);
            }
        });
        // This has to come after setOnClickListener, because setting a click listener makes the
        // view clickable again. The label stays disabled until the coupon query finds at least one
        // coupon.
        orderGoodsTicket.setClickable(false);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(TicketsBean enevtTicketBean) {
        // A coupon with an id counts as a selection, and its name is shown in red. A coupon
        // without an id switches the label back to the grey count of available coupons.
        if(enevtTicketBean.getTicketId()!=null){//已选择优惠券
            this.ticketsBean=enevtTicketBean;
            orderGoodsTicket.setTextColor(UiUtils.getColor(R.color.color_F1492D));
            orderGoodsTicket.setText("已选："+ticketsBean.getTicketName());
        }else {
            orderGoodsTicket.setTextColor(UiUtils.getColor(R.color.color_999999));
            orderGoodsTicket.setText("有"+ticketsList.size()+"张优惠券可选用");

        }
    }

    private void getHasTickets() {
        List<Object>goodsIds=new ArrayList<>();
        // Each goods item is cast to GoodsItemBean, and its item id is collected for the query.
        for (int i = 0; i < shopCartOrderBean.getGoodsItemList().size(); i++) {
            goodsIds.add(((GoodsItemBean) shopCartOrderBean.getGoodsItemList().get(i)).getItemId());
        }

        HttpClient.getInstance()
                  .doWithToken(mActivity,
                          HttpClient.getInstance()
                                    .getService()
                                    .getHasTickets(new MapHelper().param("businessId", shopCartOrderBean.getBusinessId())//分店id
                                                                  .param("serviceAreaId", SPUtils.getInt("mBusinessIdB",0))//服务区id
                                                                  .param("goodsIds", goodsIds)
                                                                  .build()), new CallbackObserver<List<TicketsBean>>() {
                              @Override
                              public void onSuccess(BaseResponse<List<TicketsBean>> response) {
                                  // When isSize accepts the result, the list is kept and the label
                                  // is enabled. For example, three coupons give "有3张优惠券可选用".
                                  // Otherwise the label stays disabled and reads "暂无可用".
                                  if(isSize(response.result)){
                                      ticketsList=response.result;
                                      orderGoodsTicket.setClickable(true);
                                      orderGoodsTicket.setText("有"+response.result.size()+"张优惠券可选用");
                                  }else {
                                      orderGoodsTicket.setClickable(false);
                                      orderGoodsTicket.setText("暂无可用");
                                  }
                              }
                          });
    }
    private EasyPopup mHasTicketsPopup;
    /**
     * 显示可用优惠券弹出层
     */
    private void initHasTicketsPopup() {
        if (mHasTicketsPopup == null) {
            mHasTicketsPopup = EasyPopup.create()
                                        .setContext(mActivity)
                                        .setContentView(R.layout.view_tickets_popup_list)
                                        .setAnimationStyle(R.style.BottomToTopPopAnim)
                                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                                        .setOnViewListener(new EasyPopup.OnViewListener() {
                                            @Override
                                            public void initViews(View view, EasyPopup easyPopup) {
                                                TextView      view_tickets_pop_btn     = view.findViewById(R.id.view_tickets_pop_btn);
                                                RecyclerView   view_tickets_pop_recycler = view.findViewById(R.id.view_tickets_pop_recycler);
                                                view_tickets_pop_btn.setOnClickListener(new singleOnClickListener() {
                                                    @Override
                                                    public void singleOnClick(View v) {

                                                    }
                                                });

                                                view_tickets_pop_recycler.setLayoutManager(new LinearLayoutManager(mActivity));
                                                orderGoodsAdapter = new OrderGoodsAdapter(view_tickets_pop_recycler);
                                                view_tickets_pop_recycler.setAdapter(orderGoodsAdapter);
                                            }
                                        })
                                        .setFocusAndOutsideEnable(true)
                                        .setBackgroundDimEnable(true)
                                        .setDimValue(0.4f)
                                        .setDimView(((ShopCartOrderFragment)getParentFragment()).mNestedScrollView)
                                        .apply();
            mHasTicketsPopup.showAtAnchorView(((ShopCartOrderFragment)getParentFragment()).getView(), 4, 3);
        } else {
            mHasTicketsPopup.showAtAnchorView(((ShopCartOrderFragment)getParentFragment()).getView(), 4, 3);
        }
    }
}
