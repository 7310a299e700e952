/*
 * Builds the personal-centre page: on lazy init it sets up the fading title bar, pull-to-refresh,
 * the four-cell service grid and the click handlers, then fills the header from the user bean
 * cached on AppBase. Pulling down fetches user info with the token, copies it into that cached
 * bean and repaints the header through initRefreshView, while onFinish ends the refresh animation.
 * Tapping the QR icon asks the server for a string and shows it as a generated QR bitmap in a
 * dialog. Most taps open FragmentContainerActivity with a numeric page code; the order entries
 * open OrderActivity with an int argument instead.
 */
package com.mivivex.ok.ui.me;

import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;

import com.google.zxing.common.BitmapUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivivex.main.AppBase;
import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BasePagerFragment;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.login.bean.UserVipInfoBean;
import com.mivivex.ok.ui.me.adapter.MeRecyclerAdapter;
import com.mivivex.ok.ui.me.bean.DynamicResourceBean;
import com.mivivex.ok.ui.me.bean.MeItemBean;
import com.mivivex.ok.ui.me.bean.VipInfoBean;
import com.mivivex.ok.ui.widget.DividerItemGridDecoration;
import com.mivivex.ok.ui.widget.TitleNavigatorBar;
import com.mivivex.ok.utils.StatusBarUtils;
import com.mivivex.ok.utils.SystemUtil;
import com.mivivex.ok.utils.singleOnClickListener;
import com.mivivex.ui.PSAsDialog;
import com.mivivex.util.GlideUtils;
import com.mivivex.util.MapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ 描述：个人中心 fragment
 */
public class MeFragment extends BasePagerFragment {

    @BindView(R.id.img_top)
    ImageView imgTop;//背景图
    @BindView(R.id.me_tv_name)
    TextView meTvName;//昵称
    @BindView(R.id.me_tv_level)
    TextView meTvLevel;//等级
    @BindView(R.id.me_experience_layout)
    LinearLayout meExperienceLayout;//经验点布局
    @BindView(R.id.me_JinDou_layout)
    LinearLayout meJinDouLayout;//金豆布局
    @BindView(R.id.me_coupon_layout)
    LinearLayout meCouponLayout;//优惠券布局
    @BindView(R.id.me_tv_experience_num)
    TextView meTvExperienceNum;//经验点显示
    @BindView(R.id.me_tv_JinDou_num)
    TextView meTvJinDouNum;//金豆显示
    @BindView(R.id.me_tv_coupon_num)
    TextView meTvCouponNum;//优惠券显示
    @BindView(R.id.me_tv_coupon_num_icon)
    ImageView meTvCouponNumIcon;//优惠券小红点
    @BindView(R.id.me_iv_head)
    ImageView meIvHead;//头像
    @BindView(R.id.me_tv_code_qr)
    ImageView meIvCodeQR;//二维码
    @BindView(R.id.me_li_notPay_Order)
    LinearLayout meLiNotPayOrder;//待付款
    @BindView(R.id.me_li_Pay_Order)
    LinearLayout meLiPayOrder;//待收货
    @BindView(R.id.me_li_notEvaluate_Order)
    LinearLayout meLiNotEvaluateOrder;//待评价
    @BindView(R.id.me_li_all_Order)
    LinearLayout meLiAllOrder;//全部订单
    @BindView(R.id.me_li_Recycler)
    RecyclerView meLiRecycler;//功能区服务
    @BindView(R.id.me_layout_discount_label)
    LinearLayout meLayoutDiscountLabel;//优惠券布局
    @BindView(R.id.me_layout_cart_label)
    LinearLayout meLayoutCartLabel;//购物车布局
    @BindView(R.id.me_layout_service_call_label)
    LinearLayout meLayoutServiceCallLabel;//联系客服布局
    @BindView(R.id.me_layout_versions_label)
    LinearLayout meLayoutVersionsLabel;//版本更新布局
    @BindView(R.id.me_layout_about_us_label)
    LinearLayout meLayoutAboutUsLabel;//关于我们布局
    @BindView(R.id.me_layout_set_label)
    LinearLayout meLayoutSetLabel;//设置布局
    @BindView(R.id.fadingScrollView)
    NestedScrollView fadingScrollView;//滑动主布局
    /**
     * Public, unlike the other bound views; getUserInfo's onFinish calls finishRefresh on it to
     * end the pull-down animation.
     */
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.system_bar_title_view)
    View systemBarTitleView;//状态栏
    @BindView(R.id.title_navigator_bar)
    TitleNavigatorBar titleNavigatorBar;//标题栏
    @BindView(R.id.me_li_Recycler_layout)
    LinearLayout meLiRecyclerLayout;//功能区域布局

    /**
     * Created in initRecycler; its item clicks are dispatched by position, so the order of
     * arrayMeItem decides which action each cell runs.
     */
    private MeRecyclerAdapter meRecyclerAdapter;
    /**
     * Filled once from imageIcon and stringIcon in initRecycler and then handed to the adapter.
     */
    private List<MeItemBean> arrayMeItem;//功能布局data

    //功能区图标
    private int[] imageIcon = {R.mipmap.icon_me_news, R.mipmap.icon_me_etc, R.mipmap.icon_me_onlineshop, R.mipmap.icon_me_gps};
    /**
     * stringIcon[i] labels imageIcon[i]; the loop in initRecycler walks imageIcon.length, so both
     * arrays must keep the same length and order, and that order must match the cases in the item
     * click switch.
     */
    private String[] stringIcon = {"热点资讯", "ETC办理", "线上商城", "服务区导航"};

    /**
     * Bounds for Drawable.setAlpha during the title fade: START_ALPHA is fully transparent and
     * END_ALPHA, 255, fully opaque.
     */
    private static final int START_ALPHA = 0;
    private static final int END_ALPHA = 0xFF;

    /**
     * Scroll distance in pixels over which the title bar fades in; at scrollY 75 the background
     * alpha is 75*255/150 = 127 and the title alpha 127/255, about 0.5.
     */
    private int titleBarLayoutHeight = 150;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * Runs when the lazy pager fragment first builds its views; initListener ends with
     * initRefreshView, so the header shows cached user data before any network refresh happens.
     */
    @Override
    protected void initLazyView() {
        initScrollChangeTitle();
        initSmartRefresh();
        initRecycler();
        initListener();
    }

    /**
     * Load-more is turned off, so only the pull-down gesture triggers a request, and that request
     * is getUserInfo.
     */
    private void initSmartRefresh() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The parameter shadows the field of the same name; the refresh is ended later
                // from getUserInfo's onFinish, not here.
                getUserInfo();
            }
        });
    }

    /**
     * 功能 RecyclerView
     */
    private void initRecycler() {
        meLiRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));  //4列网格布局
        meLiRecycler.addItemDecoration(new DividerItemGridDecoration(mActivity));//分割线
        meRecyclerAdapter = new MeRecyclerAdapter(meLiRecycler);
        meLiRecycler.setAdapter(meRecyclerAdapter);
        // Actions are chosen by adapter position, not by item content: positions 0 to 2 open
        // FragmentContainerActivity with page codes 2, 50 and 52, position 3 calls
        // MapUtil.gotoLocalMap, and any other position does nothing.
        meRecyclerAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                switch (position) {
                    case 0:
                        FragmentContainerActivity.start(mActivity, 2);
                        break;
                    case 1:
                        FragmentContainerActivity.start(mActivity, 50);
                        break;
                    case 2:
                        FragmentContainerActivity.start(mActivity, 52);
                        break;
                    case 3:
                        MapUtil.gotoLocalMap(mActivity);
                        break;
                    default:
                        break;
                }
            }
        });

        // One MeItemBean per icon, each starting with its shopping flag off and a count of zero.
        arrayMeItem = new ArrayList<>();
        for (int i = 0; i < imageIcon.length; ++i){
            MeItemBean dynamicResourceBean = new MeItemBean();
            dynamicResourceBean.setName(stringIcon[i]);
            dynamicResourceBean.setIcon(imageIcon[i]);
            dynamicResourceBean.setShopping(false);
            dynamicResourceBean.setShoppingCount(0);
            arrayMeItem.add(dynamicResourceBean);
        }

        // Hands the four static items to the adapter; getServiceItemList only toggles the
        // visibility of the surrounding layout and never changes this list.
        meRecyclerAdapter.setData(arrayMeItem);
    }

    /**
     * Every handler uses singleOnClickListener; the four order entries pass 1, 2, 3 and 0 (all
     * orders) with the string "OrderActivity" through jumpToActivity.
     */
    private void initListener() {
        //待付款
        meLiNotPayOrder.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                jumpToActivity(OrderActivity.class, "OrderActivity", 1);
            }
        });
        //待收货
        meLiPayOrder.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                jumpToActivity(OrderActivity.class, "OrderActivity", 2);
            }
        });
        //待评价
        meLiNotEvaluateOrder.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                jumpToActivity(OrderActivity.class, "OrderActivity", 3);
            }
        });
        //所有订单
        meLiAllOrder.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                jumpToActivity(OrderActivity.class, "OrderActivity", 0);
            }
        });

        //经验点流水
        meExperienceLayout.setOnClickListener(new singleOnClickListener() {
            // Both ledger entries open page code 48 and differ only in the second argument: 1 for
            // experience points, 2 for gold beans.
            @Override
            public void singleOnClick(View v) {
                FragmentContainerActivity.start(mActivity, 48, 1);
            }
        });
        //金豆流水
        meJinDouLayout.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                FragmentContainerActivity.start(mActivity, 48, 2);
            }
        });
        //我的优惠券
        meCouponLayout.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                jumpToActivity(TicketsActivity.class);
            }
        });

        //我的优惠券
        meLayoutDiscountLabel.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                // This label opens page 47, while the coupon count in the header opens
                // TicketsActivity, so the two coupon entries reach different screens.
                FragmentContainerActivity.start(mActivity, 47);
            }
        });
        //购物车
        meLayoutCartLabel.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                FragmentContainerActivity.start(mActivity, 6);
            }
        });
        //联系客服
        meLayoutServiceCallLabel.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                SystemUtil.dialPhone(getString(R.string.phone_number_service), mActivity);
            }
        });
        //版本更新
        meLayoutVersionsLabel.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                FragmentContainerActivity.start(mActivity, 20);
            }
        });
        //关于我们
        meLayoutAboutUsLabel.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                FragmentContainerActivity.start(mActivity, 26);
            }
        });
        //设置
        meLayoutSetLabel.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                FragmentContainerActivity.start(mActivity, 20);
            }
        });

        //头像
        meIvHead.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                FragmentContainerActivity.start(mActivity, 22);
            }
        });
        // Called last so the header and its QR click handler are filled once the other listeners
        // are set; getUserInfo calls it again after each successful refresh.
        initRefreshView();
    }

    /**
     * Repaints the header from AppBase's cached user bean, so it must run after that bean is
     * updated; it fetches the bean again for every field and relies on it being non-null. The
     * level text appends 级 to getCartType, and concatenation with "" turns each count into text.
     */
    private void initRefreshView() {

        GlideUtils.getInstance().glideLoadImageWithDefaule(mActivity,AppBase.getInstance().getUserInfoBean().getIcon(), meIvHead);
        meTvName.setText(AppBase.getInstance().getUserInfoBean().getNickName());
        meTvLevel.setText(AppBase.getInstance().getUserInfoBean().getCartType() +"级");
        meTvExperienceNum.setText(""+ AppBase.getInstance().getUserInfoBean().getTotalPoints());//获取本地存储的用户积分
        meTvJinDouNum.setText("" + AppBase.getInstance().getUserInfoBean().getUsablePoints());//获取本地存储的用户可用积分
        meTvCouponNum.setText(""+ AppBase.getInstance().getUserInfoBean().getTicketAmount());//获取本地存储的用户优惠券数量
        // The red dot is hidden with INVISIBLE rather than GONE, so it keeps its space and the
        // header does not shift when the coupon count moves between zero and non-zero.
        if (AppBase.getInstance().getUserInfoBean().getTicketAmount()== 0){
            meTvCouponNumIcon.setVisibility(View.INVISIBLE);
        }else {
            meTvCouponNumIcon.setVisibility(View.VISIBLE);
        }
        // Re-registering on each repaint just replaces the previous listener, since a View holds a
        // single OnClickListener.
        meIvCodeQR.setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                getQrCode();
            }
        });
    }

    /**
     * 滑动改变标题栏背景色
     */
    private void initScrollChangeTitle() {
        // Sizes the placeholder view to the status bar height so the title bar sits just below the
        // status bar.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mActivity);
        if (null != systemBarTitleView) {
            ViewGroup.LayoutParams params = systemBarTitleView.getLayoutParams();
            params.height = statusBarHeight;
            systemBarTitleView.setLayoutParams(params);
        }
        // The solid colour is set first; then both backgrounds and the title start at START_ALPHA,
        // fully transparent, and mutate() keeps each alpha change on this view's drawable instead
        // of on every drawable sharing its state.
        titleNavigatorBar.getLayoutView().setBackgroundColor(getResources().getColor(R.color.color_40AC4A));
        //标题栏设置背景透明度
        systemBarTitleView.getBackground().mutate().setAlpha(START_ALPHA);
        titleNavigatorBar.getLayoutView().getBackground().mutate().setAlpha(START_ALPHA);
        //标题栏字体设置透明度
        titleNavigatorBar.getTitleView().setAlpha(START_ALPHA);

        fadingScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Negative offsets are ignored, leaving the last alpha in place.
                if (scrollY < 0) {
                    return;
                }
                // Within the first titleBarLayoutHeight pixels the alpha grows linearly with
                // integer division: scrollY 30 gives 30*255/150 = 51 for the backgrounds and
                // 51/255 = 0.2 for the title; at 150 both reach full opacity.
                if (scrollY <= titleBarLayoutHeight) {
                    //背景色透明度
                    int value = scrollY * (END_ALPHA - START_ALPHA) / titleBarLayoutHeight;
                    //字体透明度
                    int fontvalue = scrollY * (END_ALPHA - START_ALPHA) / titleBarLayoutHeight;
                    systemBarTitleView.getBackground().mutate().setAlpha(value);
                    titleNavigatorBar.getLayoutView().getBackground().mutate().setAlpha(value);
                    titleNavigatorBar.getTitleView().setAlpha(fontvalue / (float) END_ALPHA);
                } else {
                    // Past the threshold everything is pinned to full opacity, so a fast fling
                    // that jumps over the exact threshold value still ends fully coloured.
                    titleNavigatorBar.getLayoutView().getBackground().mutate().setAlpha(END_ALPHA);
                    systemBarTitleView.getBackground().mutate().setAlpha(END_ALPHA);
                    titleNavigatorBar.getTitleView().setAlpha(1.0F);
                }
            }
        });
    }

    /**
     * 功能区服务
     */
    private void getServiceItemList() {
        HttpClient.getInstance().
                doWithToken(mActivity, HttpClient.getInstance().getService().getServiceItemList(), new CallbackObserver<List<DynamicResourceBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<DynamicResourceBean>> response) {
                        // Shows the service area's container only when the result passes isSize
                        // and removes it with GONE otherwise; the grid's items themselves come
                        // from the static arrays.
                        if (isSize(response.result)) {
                            meLiRecyclerLayout.setVisibility(View.VISIBLE);
                        } else {
                            meLiRecyclerLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 获取并显示二维码
     */
    private void getQrCode() {
        // Requests the QR content with the user token; a null or empty result shows nothing,
        // otherwise BitmapUtils.createQrCode encodes it into a square bitmap dimen_190 pixels per
        // side, shown in a PSAsDialog.
        HttpClient.getInstance().doWithToken(mActivity, HttpClient.getInstance().getService().getQrCode(),
                new CallbackObserver<String>(mActivity) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if (!TextUtils.isEmpty(response.result)) {
                            new PSAsDialog(
                                    mActivity,
                                    BitmapUtils.createQrCode(response.getResult(),
                                            getResources().getDimensionPixelOffset(R.dimen.dimen_190),
                                            getResources().getDimensionPixelOffset(R.dimen.dimen_190))
                            ).show();
                        }
                    }
                });
    }

    private void getUserInfo() {
        // Fetches the latest user info with the token, writes it into AppBase's cached bean
        // through setDate, then repaints the header from that bean.
        HttpClient.getInstance().doWithToken(mActivity, HttpClient.getInstance().getService().getUserInfo(), new CallbackObserver<UserVipInfoBean>() {

            @Override
            public void onSuccess(BaseResponse<UserVipInfoBean> response) {
                new VipInfoBean().setDate(response.getResult());
                AppBase.getInstance().getUserInfoBean().setDate(response.getResult());
                initRefreshView();
            }

            // Ending the animation is kept out of onSuccess, so it runs on whatever path
            // CallbackObserver calls onFinish; super.onFinish runs first.
            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.finishRefresh();
            }
        });
    }

}
