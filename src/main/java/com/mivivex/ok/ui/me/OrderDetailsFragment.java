/*
 * Shows one order's details, fetched by order id on each resume or pull-to-refresh and laid out by
 * the order's status string. newInstance stores the id in the arguments, and initCreateView reads
 * it, sizes the status-bar spacers, and wires the scroll-driven title fade, the refresh listener
 * and a child OrderGoodsFragment. Each refresh calls getOrderDetail, whose success stores the bean
 * and calls initRefreshView. That method hands the goods to the child and switches the header,
 * buttons, timer and QR code by status. Cancelling an order triggers another refresh, and the QR
 * bitmap is recycled in onDestroy.
 */
package com.mivivex.ok.ui.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.zxing.common.BitmapUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseSmartFragment;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.ui.home.OrderGoodsFragment;
import com.mivivex.ok.ui.home.bean.OrderDetailBean;
import com.mivivex.ok.ui.home.bean.ShopCartOrderBean;
import com.mivivex.ok.ui.widget.TitleNavigatorBar;
import com.mivivex.ok.utils.StatusBarUtils;
import com.mivivex.ok.utils.SystemUtil;
import com.mivivex.ok.utils.UiUtils;
import com.mivivex.ok.utils.singleOnClickListener;
import com.mivivex.util.PayUtil;


/**
 * 订单详情
 */
public class OrderDetailsFragment extends BaseSmartFragment {

    /**
     * Bounds of the drawable alpha scale (0 to 255) used by the title-bar fade.
     */
    private static final int START_ALPHA = 0;
    private static final int END_ALPHA = 255;

    @BindView(R.id.success_bar_view)
    View successBarView;
    @BindView(R.id.title_bar_success_view)
    View titleBarSuccessView;
    @BindView(R.id.title_bar_view)
    View titleBarView;
    @BindView(R.id.system_bar_title_view)
    View systemBarTitleView;
    /**
     * tabbar标签
     */
    @BindView(R.id.title_navigator_bar)
    TitleNavigatorBar titleNavigatorBar;

    @BindView(R.id.order_details_one_layout)
    LinearLayout orderDetailsOneLayout;
    @BindView(R.id.order_details_one_iv)
    ImageView orderDetailsOneIv;
    @BindView(R.id.order_details_one_tv)
    TextView orderDetailsOneTv;

    @BindView(R.id.order_details_tow_layout)
    LinearLayout orderDetailsTowLayout;
    @BindView(R.id.order_details_tow_iv)
    ImageView orderDetailsTowIv;
    @BindView(R.id.order_details_tow_tv)
    TextView orderDetailsTowTv;

    @BindView(R.id.order_details_three_layout)
    LinearLayout orderDetailsThreeLayout;
    @BindView(R.id.order_details_three_iv)
    ImageView orderDetailsThreeIv;
    @BindView(R.id.order_details_three_tv)
    TextView orderDetailsThreeTv;

    @BindView(R.id.order_details_success_name)
    TextView orderDetailsSuccessName;
    @BindView(R.id.order_details_success_qr)
    ImageView orderDetailsSuccessQr;

    @BindView(R.id.order_details_success_qr_layout)
    LinearLayout orderDetailsSuccessQrLayout;

    @BindView(R.id.order_details_success_qr_name)
    TextView orderDetailsSuccessQrName;
    @BindView(R.id.order_details_success_qr_to)
    TextView orderDetailsSuccessQrTo;
    @BindView(R.id.order_details_success_qr_iv)
    ImageView orderDetailsSuccessQrIv;
    @BindView(R.id.order_details_success_qr_code)
    TextView orderDetailsSuccessQrCode;
    /**
     * 类型
     */
    @BindView(R.id.order_details_type_name)
    TextView orderDetailsTypeName;
    /**
     * 时间
     */
    @BindView(R.id.order_details_type_time)
    TextView orderDetailsTypeTime;

    @BindView(R.id.order_details_service)
    TextView orderDetailsService;

    @BindView(R.id.order_details_content)
    FrameLayout orderDetailsContent;

    @BindView(R.id.order_details_layout_remind)
    LinearLayout orderDetailsLayoutRemind;

    @BindView(R.id.order_details_service_lin)
    View orderDetailsServiceLin;
    /**
     * 订单编号
     */
    @BindView(R.id.order_details_order_id)
    TextView orderDetailsOrderId;
    /**
     * 支付时间
     */
    @BindView(R.id.order_details_order_time)
    TextView orderDetailsOrderTime;

    @BindView(R.id.order_details_pay_type)
    TextView orderDetailsPayType;

    @BindView(R.id.mNestedScroll)
    NestedScrollView mNestedScroll;

    private OrderGoodsFragment orderGoodsFragment;
    /**
     * Scroll distance in pixels over which the title bar fades from transparent to opaque; it
     * stays 200 unless getScrollChangeHeight replaces it with a measured header height.
     */
    private int titleBarLayoutHeight = 200;

    private String mOrderId;
    /**
     * Latest server result, null until the first successful fetch; the click listeners read this
     * field when clicked, so they act on the newest refresh rather than the one that created them.
     */
    private OrderDetailBean orderDetailBean;

    /**
     * Kept in a field so onDestroy can recycle the last QR image generated for status 201 or 301.
     */
    private Bitmap mQrBitmap = null;//二维码

    @BindView(R.id.system_bar_view)
    View systemBarView;
    @BindView(R.id.title_bar_success_layout)
    LinearLayout titleBarSuccessLayout;

    @BindView(R.id.title_bar_view_layout)
    LinearLayout titleBarViewLayout;

    /**
     * The order id is stored under the key "OrderDetailsFragment", which initCreateView must read
     * back with the same key.
     */
    public static OrderDetailsFragment newInstance(String mOrderId) {
        Bundle args = new Bundle();
        args.putString("OrderDetailsFragment", mOrderId);
        OrderDetailsFragment fragment = new OrderDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initCreateView() {
        // Without an id the host activity is asked to finish; the code after this still runs
        // during this call.
        mOrderId = getArguments().getString("OrderDetailsFragment");
        if (mOrderId == null) {
            mActivity.finish();
        }
        super.initCreateView();
        // initView and initListener run after the base setup because they touch the layout's views
        // and refreshLayout.
        initView();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the order, so returning from payment or a phone call shows the
        // current status; the refresh listener set in initListener performs the fetch.
        refreshLayout.autoRefresh();

    }

    /**
     * Sets the three status-bar spacer views to the status bar's height; each is null-checked and
     * skipped if absent.
     */
    private void initView() {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mActivity);
        if (systemBarView != null) {
            ViewGroup.LayoutParams layoutParams = systemBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            systemBarView.setLayoutParams(layoutParams);
        }

        if (systemBarTitleView != null) {
            ViewGroup.LayoutParams layoutParams = systemBarTitleView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            systemBarTitleView.setLayoutParams(layoutParams);
        }
        if (successBarView != null) {
            ViewGroup.LayoutParams layoutParams = successBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            successBarView.setLayoutParams(layoutParams);
        }
    }

    private void initListener() {
        // The bar gets its colour first and is then made fully transparent, so the header starts
        // see-through and the scroll listener fades the colour in.
        titleNavigatorBar.getLayoutView().setBackgroundColor(getResources().getColor(R.color.color_40AC4A));

        // mutate() gives the view its own drawable state, so changing alpha here does not alter
        // other views that share the same background drawable.
        systemBarTitleView.getBackground().mutate().setAlpha(START_ALPHA);
        titleNavigatorBar.getLayoutView().getBackground().mutate().setAlpha(START_ALPHA);
        titleNavigatorBar.getTitleView().setAlpha(0);

        // 标题栏透明度随滚动渐变
        mNestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Negative offsets are ignored and leave the current alpha unchanged.
                if (scrollY < 0) {
                    return;
                }
                if (scrollY <= titleBarLayoutHeight) {
                    // Alpha grows linearly with scroll, using integer division: with the default
                    // height of 200, scrollY 100 gives 100*255/200 = 127, a half-opaque bar.
                    int mAlpha = scrollY * END_ALPHA / titleBarLayoutHeight;
                    float scrollProgress = scrollY * END_ALPHA / titleBarLayoutHeight;
                    systemBarTitleView.getBackground().mutate().setAlpha(mAlpha);
                    titleNavigatorBar.getLayoutView().getBackground().mutate().setAlpha(mAlpha);
                    // View alpha uses a 0 to 1 range, so the 0 to 255 value is divided by 255 as a
                    // float; 127 becomes about 0.5.
                    titleNavigatorBar.getTitleView().setAlpha(mAlpha / (float) END_ALPHA);
                } else {
                    // Beyond the fade distance everything is pinned fully opaque, so a fast fling
                    // that jumps past the threshold still ends with a solid bar.
                    titleNavigatorBar.getLayoutView().getBackground().mutate().setAlpha(END_ALPHA);
                    systemBarTitleView.getBackground().mutate().setAlpha(END_ALPHA);
                    titleNavigatorBar.getTitleView().setAlpha(1);
                }
            }
        });
        // The page holds a single order, so only pull-to-refresh is enabled and each refresh
        // reloads it through getOrderDetail.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getOrderDetail();
            }
        });

        // The child fragment is created and attached here, before any refresh, because
        // initRefreshView passes each result to it through setShopCartOrderBean.
        orderGoodsFragment = new OrderGoodsFragment();

        getChildFragmentManager().beginTransaction()
                .add(R.id.order_details_content, orderGoodsFragment)
                .commit();
    }

    /**
     * Measures the visible header once, after the next layout pass, and uses its height as the
     * fade distance. The listener removes itself first, so it runs only once. It reads
     * orderDetailBean, so it needs a loaded order. Statuses other than the five listed keep the
     * previous height.
     */
    private void getScrollChangeHeight() {
        mNestedScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mNestedScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                switch (orderDetailBean.getStatus()) {
                    case "101":
                    case "102":
                    case "103":
                        titleBarLayoutHeight = titleBarViewLayout.getHeight();
                        break;
                    case "201":
                    case "301":
                        titleBarLayoutHeight = titleBarSuccessLayout.getHeight();
                        break;

                }
            }
        });
    }

    /**
     * Copies the goods list, shop name, coupon, handle option and order id into a
     * ShopCartOrderBean for the child fragment. It then shows either the pending header (101 to
     * 103) or the success header with QR (201, 301) and sets the buttons for that status. Order
     * id, pay time and pay type are filled for every status. orderDetailBean must be non-null.
     */
    private void initRefreshView() {
        /**
         * 订单详情顶部商品信息 刷新
         */
        ShopCartOrderBean orderBean = new ShopCartOrderBean();
        orderBean.setGoodList(orderDetailBean.getGoodList());
        orderBean.setAreaName(orderDetailBean.getShopName());
        orderBean.setCoupon(orderDetailBean.getCoupon());
        orderBean.setHandleOptionBean(orderDetailBean.getHandleOption());
        orderBean.setOrderId(orderDetailBean.getOrderId());
        orderBean.setType(1); //订单
        orderGoodsFragment.setShopCartOrderBean(orderBean);
        switch (orderDetailBean.getStatus()) {
            case "101"://未支付
                // Each case sets both header layouts and the QR block explicitly, because a
                // refresh can move the order to a different status while the fragment is showing.
                titleBarViewLayout.setVisibility(View.VISIBLE);
                titleBarSuccessLayout.setVisibility(View.GONE);
                orderDetailsSuccessQrLayout.setVisibility(View.GONE);

                orderDetailsService.setText("商家地址：" + orderDetailBean.getShopName());

                orderDetailsTypeName.setText("等待支付，剩余");
                titleNavigatorBar.setTitle("等待支付");
                // For status 101 the remaining time shows total minutes and seconds.
                long payLeft = orderDetailBean.getEndPayTime() / 1000;
                // The end-pay value is divided by 1000 to get seconds, and the minutes are not
                // wrapped at 60: 5400 seconds shows as "90:00".
                orderDetailsTypeTime.setText(String.format("%02d:%02d", payLeft / 60, payLeft % 60));

                orderDetailsOneIv.setImageResource(R.mipmap.icon_order_details_cancel);
                orderDetailsOneTv.setText("取消订单");
                // The first button cancels through cancelOrder, the second opens payment via
                // PayUtil.gotoWXPay, and the third dials the business phone number.
                orderDetailsOneLayout.setOnClickListener(new singleOnClickListener() {
                    @Override
                    public void singleOnClick(View v) {
                        cancelOrder(orderDetailBean.getOrderId());
                    }
                });

                orderDetailsTowLayout.setVisibility(View.VISIBLE);
                orderDetailsTowLayout.setOnClickListener(new singleOnClickListener() {
                    @Override
                    public void singleOnClick(View v) {
                        PayUtil.gotoWXPay(getContext(), orderDetailBean.getOrderId());
                    }
                });
                orderDetailsThreeLayout.setOnClickListener(new singleOnClickListener() {
                    @Override
                    public void singleOnClick(View v) {
                        SystemUtil.dialPhone(orderDetailBean.getBusinessPhone(), mActivity);
                    }
                });
                break;
            case "102"://等待支付
                titleBarViewLayout.setVisibility(View.VISIBLE);
                titleBarSuccessLayout.setVisibility(View.GONE);
                orderDetailsSuccessQrLayout.setVisibility(View.GONE);
                orderDetailsService.setText("商家地址：" + orderDetailBean.getShopName());

                orderDetailsTypeName.setText("等待支付，剩余");
                titleNavigatorBar.setTitle("等待支付");

                orderDetailsTowIv.setImageResource(R.mipmap.icon_order_details_red_pay);
                orderDetailsTowTv.setText("立即支付");
                long waitLeft = orderDetailBean.getEndPayTime() / 1000;
                // Here the same value is split into hours, minutes and seconds: 3725 seconds shows
                // as "01:02:05".
                orderDetailsTypeTime.setText(String.format("%02d:%02d:%02d", waitLeft / 3600, waitLeft / 60 % 60, waitLeft % 60));
                orderDetailsOneIv.setImageResource(R.mipmap.icon_order_details_cancel);
                orderDetailsOneTv.setText("取消订单");
                orderDetailsOneLayout.setOnClickListener(new singleOnClickListener() {
                    @Override
                    public void singleOnClick(View v) {
                        cancelOrder(orderDetailBean.getOrderId());
                    }
                });

                orderDetailsTowLayout.setVisibility(View.VISIBLE);
                orderDetailsTowLayout.setOnClickListener(new singleOnClickListener() {
                    @Override
                    public void singleOnClick(View v) {

                        PayUtil.gotoWXPay(getContext(), orderDetailBean.getOrderId());
                    }
                });
                orderDetailsThreeLayout.setOnClickListener(new singleOnClickListener() {
                    @Override
                    public void singleOnClick(View v) {
                        SystemUtil.dialPhone(orderDetailBean.getBusinessPhone(), mActivity);
                    }
                });
                break;
            case "103": //已取消
                titleBarViewLayout.setVisibility(View.VISIBLE);
                titleBarSuccessLayout.setVisibility(View.GONE);
                orderDetailsSuccessQrLayout.setVisibility(View.GONE);

                orderDetailsLayoutRemind.setVisibility(View.GONE);
                orderDetailsService.setVisibility(View.GONE);
                orderDetailsServiceLin.setVisibility(View.GONE);

                orderDetailsTypeName.setText("订单已取消");
                titleNavigatorBar.setTitle("订单已取消");
                orderDetailsTypeTime.setVisibility(View.GONE);
                orderDetailsOneIv.setImageResource(R.mipmap.icon_order_details_other);
                orderDetailsOneTv.setText("逛逛别家");
                // INVISIBLE rather than GONE keeps the button's space, so the third button stays
                // in its place while the first two are hidden.
                orderDetailsOneLayout.setVisibility(View.INVISIBLE);


                orderDetailsTowIv.setImageResource(R.mipmap.icon_order_details_again);
                orderDetailsTowTv.setText("再来一单");
                orderDetailsTowLayout.setVisibility(View.INVISIBLE);


                // Only the third button stays clickable for a cancelled order, and it still dials
                // the business phone number.
                orderDetailsThreeLayout.setOnClickListener(new singleOnClickListener() {
                    @Override
                    public void singleOnClick(View v) {
                        SystemUtil.dialPhone(orderDetailBean.getBusinessPhone(), mActivity);
                    }
                });
                break;
            case "301": //取餐成功,扫码信息
                titleBarViewLayout.setVisibility(View.GONE);
                titleBarSuccessLayout.setVisibility(View.VISIBLE);
                orderDetailsSuccessQrLayout.setVisibility(View.VISIBLE);
                orderDetailsSuccessName.setText("取餐成功");
                titleNavigatorBar.setTitle("取餐成功");
                orderDetailsSuccessQrName.setText(orderDetailBean.getShopName());
                // R.string.text_to is a format string that receives the order's getTo() value.
                orderDetailsSuccessQrTo.setText(getString(R.string.text_to, orderDetailBean.getTo()));
                if (orderDetailBean.getOrderQcode() != null) {
                    // The QR content is encoded as a square bitmap whose sides are the dimen_133
                    // size; without QR content the image view is hidden, but the ticket code is
                    // still shown.
                    mQrBitmap = BitmapUtils.createQrCode(orderDetailBean.getOrderQcode(), UiUtils.getDimension(R.dimen.dimen_133), UiUtils.getDimension(R.dimen.dimen_133));
                    orderDetailsSuccessQrIv.setImageBitmap(mQrBitmap);
                    orderDetailsSuccessQrIv.setVisibility(View.VISIBLE);
                } else {
                    orderDetailsSuccessQrIv.setVisibility(View.GONE);
                }
                orderDetailsSuccessQrCode.setText(orderDetailBean.getTicketCode());
                break;
            case "201": //支付完成
                titleBarViewLayout.setVisibility(View.GONE);
                titleBarSuccessLayout.setVisibility(View.VISIBLE);
                orderDetailsSuccessQrLayout.setVisibility(View.VISIBLE);

                orderDetailsSuccessName.setText("支付完成");
                titleNavigatorBar.setTitle("支付完成");

                orderDetailsSuccessQrName.setText(orderDetailBean.getShopName());
                orderDetailsSuccessQrTo.setText(getString(R.string.text_to, orderDetailBean.getTo()));
                if (orderDetailBean.getOrderQcode() != null) {
                    // Same rendering as status 301; only the header name and title text differ.
                    mQrBitmap = BitmapUtils.createQrCode(orderDetailBean.getOrderQcode(), UiUtils.getDimension(R.dimen.dimen_133), UiUtils.getDimension(R.dimen.dimen_133));
                    orderDetailsSuccessQrIv.setImageBitmap(mQrBitmap);
                    orderDetailsSuccessQrIv.setVisibility(View.VISIBLE);
                } else {
                    orderDetailsSuccessQrIv.setVisibility(View.GONE);
                }
                orderDetailsSuccessQrCode.setText(orderDetailBean.getTicketCode());

                break;
            // Any other status leaves the status-specific views as a previous refresh left them,
            // and only the fields below are updated.
            default:
                break;
        }

        orderDetailsOrderId.setText(orderDetailBean.getOrderId());

        orderDetailsOrderTime.setText(orderDetailBean.getPayTime());
        // The raw pay type is mapped by PayUtil.getTypeByValue to an index into PayUtil.TYPE_LIST,
        // whose entry is shown as the label.
        orderDetailsPayType.setText(PayUtil.TYPE_LIST[PayUtil.getTypeByValue(orderDetailBean.getPayType())]);

    }

    /**
     * Requests the order for mOrderId through the token-aware client; a successful response
     * replaces orderDetailBean and redraws the page through initRefreshView.
     */
    private void getOrderDetail() {
        HttpClient.getInstance().doWithToken(mActivity, HttpClient.getInstance().getService()
                        .getOrderDetail(mOrderId)
                , new CallbackObserver<OrderDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderDetailBean> response) {
                        orderDetailBean = response.result;
                        initRefreshView();
                        if (TextUtils.equals(response.getResult().getStatus(), "101")
                                || TextUtils.equals(response.getResult().getStatus(), "201")
                                ) {
                        } else if (TextUtils.equals(response.getResult().getStatus(), "301")) {

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends the refresh indicator started by autoRefresh when the request
                        // completes.
                        refreshLayout.finishRefresh();
                    }
                });

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_order_details;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling frees the bitmap's pixel memory; the isRecycled check prevents recycling the
        // same bitmap twice.
        if (mQrBitmap != null && !mQrBitmap.isRecycled()) {
            mQrBitmap.recycle();
        }
    }


    //取消订单
    private void cancelOrder(String orderId) {
        // On success the page reloads through autoRefresh, so the new status comes from the server
        // and initRefreshView redraws for it.
        HttpClient.getInstance().doWithToken(mActivity, HttpClient.getInstance().getService().
                cancelOrder(orderId), new CallbackObserver<String>(mActivity) {

            @Override
            public void onSuccess(BaseResponse<String> response) {
                refreshLayout.autoRefresh();
            }
        });
    }

}
