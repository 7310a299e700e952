/*
 * Shows an order confirmation screen for a cart passed in as a serialized ShopCartOrderBean:
 * service name, total price, a child goods list, and buttons to open a map, call the business and
 * submit. Submitting opens a location confirmation dialog. Confirming checks that the app for the
 * chosen pay type is installed, then insertOrder posts the business id, pay type and an id/count
 * list for each item. On success the returned order id goes on the user info, and for pay type 2
 * it starts WeChat payment, saves the id to preferences and closes the activity.
 */
package com.mivivex.ok.ui.home;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivivex.main.AppBase;
import com.mivivex.manager.AppService;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseFragment;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.MapHelper;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.ui.home.bean.GoodsItemBean;
import com.mivivex.ok.ui.home.bean.OrderDetailBean;
import com.mivivex.ok.ui.home.bean.ShopCartOrderBean;
import com.mivivex.ok.utils.SPUtils;
import com.mivivex.ok.utils.SystemUtil;
import com.mivivex.ok.utils.UiUtils;
import com.mivivex.ok.utils.singleOnClickListener;
import com.mivivex.ui.LocationConfirmDialog;
import com.mivivex.util.PayUtil;
import com.mivivex.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopCartOrderFragment extends BaseFragment {
    @BindView(R.id.order_goods_service_area_name)
    TextView orderGoodsServiceAreaName;
    @BindView(R.id.order_goods_openLocalMap)
    ImageView orderGoodsOpenLocalMap;
    @BindView(R.id.shop_cart_order_content)
    FrameLayout shopCartOrderContent;
    @BindView(R.id.view_shop_bottom_call)
    TextView viewShopBottomCall;
    @BindView(R.id.view_shop_bottom_price)
    TextView viewShopBottomPrice;
    @BindView(R.id.view_shop_bottom_btn)
    TextView viewShopBottomBtn;
    @BindView(R.id.view_shop_bottom_num)
    TextView viewShopBottomNum;
    @BindView(R.id.view_shop_bottom_right_layout)
    FrameLayout viewShopBottomRightLayout;
    @BindView(R.id.view_shop_bottom_layout)
    LinearLayout viewShopBottomLayout;
    @BindView(R.id.mNestedScrollView)
    NestedScrollView mNestedScrollView;
    /**
     * Child fragment placed into shop_cart_order_content during initCreateView.
     */
    private OrderGoodsFragment orderGoodsFragment;

    private ShopCartOrderBean shopCartOrderBean;
    //支付类型（1支付宝，2微信）
    private int mPayType = 2;//默认微信支付
    /**
     * Filled from the result string of a successful insertOrder call.
     */
    private String mOrderId;//返回的订单ID

    public static ShopCartOrderFragment newInstance(ShopCartOrderBean shopCartOrderBean) {
        Bundle bundle = new Bundle();
        // Stored under the class's simple name, the same key initCreateView reads back.
        bundle.putSerializable(ShopCartOrderFragment.class.getSimpleName(), shopCartOrderBean);
        ShopCartOrderFragment fragment = new ShopCartOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_cart_order;
    }

    @Override
    protected void initCreateView() {
        shopCartOrderBean = (ShopCartOrderBean) getArguments().get(ShopCartOrderFragment.class.getSimpleName());
        // A missing bean closes the host activity and returns before any view is set up, since
        // every later step reads the bean.
        if (shopCartOrderBean == null) {
            mActivity.finish();
            return;
        }

        orderGoodsFragment = new OrderGoodsFragment();
        getChildFragmentManager().beginTransaction().add(R.id.shop_cart_order_content, orderGoodsFragment).commit();

        orderGoodsServiceAreaName.setText(shopCartOrderBean.getServiceName());

        viewShopBottomPrice.setTextColor(UiUtils.getColor(R.color.white));
        setTextStyle(viewShopBottomPrice, Typeface.BOLD);
        // The text is the string resource followed directly by the total, so a prefix P and a
        // total of 25.5 give "P25.5".
        viewShopBottomPrice.setText(getResources().getString(R.string.rmbs) + shopCartOrderBean.getTotalPrice());
        viewShopBottomRightLayout.setBackgroundResource(R.drawable.bg_solid_40ac4a_right_10);

        viewShopBottomBtn.setText("提交订单");
        viewShopBottomBtn.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                // The dialog shows "[service name]area name" plus getTo, and the order is only
                // placed from its sure callback.
                LocationConfirmDialog dialog = new LocationConfirmDialog(getContext(), "[" + shopCartOrderBean.getServiceName() + "]" + shopCartOrderBean.getAreaName(), shopCartOrderBean.getTo());
                dialog.setListener(new LocationConfirmDialog.Listener() {
                    @Override
                    public void onSureClick() {
                        // When the required app is missing, a toast is shown and the method
                        // returns before any request, so no order is created; other pay types skip
                        // the check.
                        if (mPayType == 1) {
                            if (!Util.isAliPayInstalled(getContext())) {
                                showTipToast("请先安装支付宝");
                                return;
                            }
                        } else if (mPayType == 2) {
                            if (!Util.isWeixinAvilible(getContext())) {
                                showTipToast(getContext().getString(R.string.wx_install_tip));
                                return;
                            }
                        }
                        insertOrder();
                    }
                });
                dialog.show();
            }
        });

        orderGoodsOpenLocalMap.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                // Passes latitude before longitude, with the service name as the place label.
                SystemUtil.openLocalMap(mActivity, shopCartOrderBean.getLat(), shopCartOrderBean.getLng(), shopCartOrderBean.getServiceName());
            }
        });


        viewShopBottomCall.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                SystemUtil.dialPhone(shopCartOrderBean.getBusinessPhone(), mActivity);
            }
        });
    }

    private void insertOrder() {
        List<Map<String, Object>> listMap = new ArrayList<>();
        // Each goods item becomes a map with "id" and "num"; for example, items 7 and 9 with
        // counts 1 and 3 give [{id:7,num:1},{id:9,num:3}]. Elements are cast, so the list must
        // hold GoodsItemBean objects.
        for (int i = 0; i < shopCartOrderBean.getGoodsItemList().size(); i++) {
            Map<String, Object> itemMap = new MapHelper()
                    .param("id", ((GoodsItemBean) shopCartOrderBean.getGoodsItemList().get(i)).getItemId())
                    .param("num", ((GoodsItemBean) shopCartOrderBean.getGoodsItemList().get(i)).getCount())
                    .build();
            listMap.add(itemMap);
        }

        // The request body carries businessId, an empty ticketId, the pay type mapped through
        // PayUtil, and the item list, sent through doWithToken with the activity.
        HttpClient.getInstance().doWithToken(mActivity, HttpClient.getInstance().getService().insertOrder(new MapHelper()
                        .param("businessId", shopCartOrderBean.getBusinessId())
                        .param("ticketId", "")
                        .param("payType", PayUtil.getValueByType(mPayType))
                        .param("itemIds", listMap)
                        .build()),
                new CallbackObserver<String>() {
                    @Override
                    public void onSuccess(BaseResponse<String> t) {
                        // The order id is stored on the field and the user info before the
                        // pay-type branch, so it is kept for every pay type.
                        mOrderId = t.getResult();
                        AppBase.getInstance().getUserInfoBean().setOrderId(mOrderId);
                        if (mPayType == 2) {//微信支付
                            PayUtil.gotoWXPay(getContext(), mOrderId);
                            // Saved under the key "mOrderId" after payment is launched, then the
                            // activity is finished.
                            SPUtils.putString("mOrderId", mOrderId);
                            mActivity.finish();
                        }
                    }
                });
    }


    //获取订单详情
    private void getOrderDetail() {
        HttpClient.getInstance().doWithToken(mActivity, HttpClient.getInstance().getService().getOrderDetail(mOrderId),
                new CallbackObserver<OrderDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderDetailBean> t) {
                        if (TextUtils.equals(t.getResult().getStatus(), "101")) {
                            AppService.getInstance().getStackList().push(51);
                        } else if (TextUtils.equals(t.getResult().getStatus(), "201") || TextUtils.equals(t.getResult().getStatus(), "301")) {
                            AppService.getInstance().getStackList().push(51);
                        }
                    }
                });
    }

    /**
     * Applies the default font family in the given style, for example Typeface.BOLD.
     */
    private void setTextStyle(TextView textview, int textStyle) {
        textview.setTypeface(Typeface.defaultFromStyle(textStyle));
    }
}
