/*
 * Shows one business's page: a collapsing header with its name and image, a horizontal strip of
 * recommended goods, two tabbed pages built from the business id, and a bottom-sheet cart. The
 * business id arrives in the launching intent under the key that start uses, and initView reads it
 * before building the tabs, lists and cart. It then sends two token-bearing requests that fill the
 * header, the order bean and the recommendation strip. Cart changes come in through
 * addAndRemovePrice, which updates the cart adapter, rebuilds the id/count list in mapList and
 * asks the server to price it; the response updates the cart bar and shopCartOrderBean, which the
 * checkout button passes on.
 */
package com.mivivex.ok.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.mivivex.ok.R;
import com.mivivex.ok.base.act.BaseActivity;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.network.MapHelper;
import com.mivivex.ok.network.callback.CallbackObserver;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.home.adapter.ShopCartGoodsAdapter;
import com.mivivex.ok.ui.home.adapter.ShopRecommendGoodsAdapter;
import com.mivivex.ok.ui.home.bean.GoodsItemBean;
import com.mivivex.ok.ui.home.bean.ShopCartOrderBean;
import com.mivivex.ok.ui.home.bean.ShopManagerBean;
import com.mivivex.ok.ui.home.bean.ShowPriceBean;
import com.mivivex.ok.ui.me.adapter.SlidingFragmentAdapter;
import com.mivivex.ok.ui.widget.DividerItemHorizontalDefault;
import com.mivivex.ok.ui.widget.ShopCarView;
import com.mivivex.ok.utils.StatusBarUtils;
import com.mivivex.ok.utils.SystemUtil;
import com.mivivex.ok.utils.singleOnClickListener;
import com.mivivex.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopDetailsActivity extends BaseActivity {

    @BindView(R.id.mTabLayout)
    SlidingTabLayout mTabLayout;

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.appbar)
    AppBarLayout appbar;

    @BindView(R.id.system_bar_view)
    View statusBar;

    @BindView(R.id.shop_details_card_name)
    TextView shopDetailsCardName;

    @BindView(R.id.shop_details_card_recycler)
    RecyclerView shopDetailsCardRecycler;

    @BindView(R.id.shop_details_card_head_layout)
    LinearLayout shopDetailsCardHeadLayout;

    @BindView(R.id.shop_details_card_head_iv)
    ImageView shopDetailsCardHeadIv;

    @BindView(R.id.shop_details_name)
    TextView shopDetailsName;

    @BindView(R.id.blackview)
    View blackView;

    @BindView(R.id.shop_details_bottom_cart_recycler)
    RecyclerView bottomCartRecycler;

    @BindView(R.id.mShopCarView)
    ShopCarView mShopCarView;

    private ShopRecommendGoodsAdapter shopRecommendGoodsAdapter;

    /**
     * Created in initShopCar; addAndRemovePrice checks whether it is expanded or collapsed before
     * pushing the cart list into the goods list page.
     */
    public BottomSheetBehavior behavior;

    private ArrayList<Fragment> mFragments =new ArrayList<>();

    /**
     * Paired with mFragments by index in setViewPager, so the first title belongs to the goods
     * page and the second to the comment page.
     */
    private final String[] mTitles = {
            "点菜","评价"
    };

    public ShopCartGoodsAdapter cartGoodsAdapter;


    private SlidingFragmentAdapter mFragmentAdapter;

    /**
     * Read by replacePrice for the bottom count; addAndRemovePrice sums into its own local of the
     * same name instead.
     */
    volatile int mCount =0;

    /**
     * One map per cart line with keys id and num, rebuilt from the cart adapter before each price
     * request and sent as itemNumSearchs.
     */
    private List<Map> mapList = new ArrayList<>();

    private String businessId;

    private List<GoodsItemBean> goodsItemList;

    /**
     * Collects checkout data over time: location, names and phone from the business detail
     * response, totals from each price response, and goods plus business id when checkout is
     * tapped.
     */
    private ShopCartOrderBean shopCartOrderBean = new ShopCartOrderBean();

    /**
     * Kept so cart changes can reach its goods list page.
     */
    private GoodsManagerFragment goodsManagerFragment;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_shop_details;
    }

    @Override
    public void init() {
        initTopBarMode();
    }

    @Override
    protected void initView() {
        // Stretches the spacer view to the status bar height so the content below it starts under
        // the status bar.
        if (null != statusBar){
            ViewGroup.LayoutParams s_params = statusBar.getLayoutParams();
            s_params.height = StatusBarUtils.getStatusBarHeight(this);
            statusBar.setLayoutParams(s_params);
        }
        // initIntent must run first, because the tab fragments and both requests below are built
        // from businessId.
        initIntent();
        initEvent();
        initRecyclerView();
        initShopCar();
        getShopManagerBean();
        getRecommendGoods();
    }

    private void initRecyclerView() {
        shopDetailsCardRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        shopDetailsCardRecycler.addItemDecoration(new DividerItemHorizontalDefault());
        shopRecommendGoodsAdapter = new ShopRecommendGoodsAdapter(shopDetailsCardRecycler);
        shopDetailsCardRecycler.setAdapter(shopRecommendGoodsAdapter);
    }

    private void initEvent() {

        // Both pages get the same business id; only the goods page is kept in a field.
        goodsManagerFragment = GoodsManagerFragment.newInstance(businessId);

        mFragments.add(goodsManagerFragment);
        mFragments.add(CommentFragment.newInstance(businessId));

        //创建adapter
        mFragmentAdapter = new SlidingFragmentAdapter(getSupportFragmentManager(),mFragments);
        mViewPager.setAdapter(mFragmentAdapter);
        mTabLayout.setViewPager(mViewPager,mTitles);
        //设置缓存的界面个数，避免每次切换Tab时都重新加载Fragment
        mViewPager.setOffscreenPageLimit(mFragments.size());
        setAvatorChange();
    }

    private void initShopCar() {

        // The same behavior is shared with ShopCarView, together with the dimming view.
        behavior = BottomSheetBehavior.from(findViewById(R.id.shop_details_bottom_cart_layout));
        mShopCarView.setBehavior(behavior,blackView);

        bottomCartRecycler.setLayoutManager(new LinearLayoutManager(this));
        ((DefaultItemAnimator) bottomCartRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        cartGoodsAdapter = new ShopCartGoodsAdapter(bottomCartRecycler);
        bottomCartRecycler.setAdapter(cartGoodsAdapter);

        //点击去结算
        mShopCarView.setBottomBtn(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                // Goods and id are set only at click time, so the bean carries the cart as it
                // stands now; the other fields come from earlier responses.
                shopCartOrderBean.setGoodsItemList(cartGoodsAdapter.getData());
                shopCartOrderBean.setBusinessId(businessId);
                FragmentContainerActivity.start(ShopDetailsActivity.this, 38,shopCartOrderBean);
            }
        });

        //联系我们
        mShopCarView.setBottomCall(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                // Uses the phone stored by the business detail response; this class sets no phone
                // before that response arrives.
                SystemUtil.dialPhone(shopCartOrderBean.getBusinessPhone(),ShopDetailsActivity.this);
            }
        });

    }


    //加载推荐商品
    private void getRecommendGoods(){
        HttpClient.getInstance().doWithToken(this,HttpClient.getInstance().getService().getRecommendGoods(businessId)
        ,new CallbackObserver<List<GoodsItemBean>>(){
            @Override
            public void onSuccess(BaseResponse<List<GoodsItemBean>> t) {
                // A non-empty list fills the strip and shows its header block; an empty list hides
                // the whole block.
                if (t.result.size()>0) {
                    shopRecommendGoodsAdapter.setData(t.result);
                    shopDetailsCardHeadLayout.setVisibility(View.VISIBLE);
                }else{
                    shopDetailsCardHeadLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getShopManagerBean(){
        HttpClient.getInstance().doWithToken(this,HttpClient.getInstance().getService().businessDetail(businessId),new CallbackObserver<ShopManagerBean>(this){
            @Override
            public void onSuccess(BaseResponse<ShopManagerBean> t) {
                // Copies the detail into the order bean for checkout; note that its area name is
                // taken from the business name.
                shopCartOrderBean.setLng(t.result.getLng());
                shopCartOrderBean.setLat (t.result.getLat());
                shopCartOrderBean.setServiceName(t.result.getServiceName());
                shopCartOrderBean.setAreaName(t.result.getBusinessName());
                shopCartOrderBean.setTo(t.result.getTo());
                shopCartOrderBean.setBusinessPhone(t.result.getBusinessPhone());


                shopDetailsName.setText(t.result.getBusinessName());
                shopDetailsCardName.setText(t.result.getBusinessName());
                GlideUtils.getInstance().glideLoadImageWithDefaule(ShopDetailsActivity.this,t.result.getBusinessImg(),shopDetailsCardHeadIv);
            }
        });
    }

    //计算价格
    private void showPrice(){
        // Sends businessId plus the current mapList; the answer arrives later, so the price on the
        // cart bar catches up after the counts set by the caller.
        HttpClient.getInstance().doWithToken(this,HttpClient.getInstance().getService()
                .showPrice(new MapHelper()
                        .param("businessId",businessId)
                        .param("itemNumSearchs",mapList).build())
                ,new CallbackObserver<ShowPriceBean>(){

            @Override
            public void onSuccess(BaseResponse<ShowPriceBean> t) {
                //显示总价
                mShopCarView.setBottomPrice(t.result.getZongji());
                //显示优惠
                shopCartOrderBean.setDiscount(t.result.getYouhui());
                shopCartOrderBean.setTotalPrice(t.result.getZongji());
            }
        });
    }

    /**
     * 点击addView加入购物车;
     * @param goodsItemBean
     * @param addPriceView
     */
    public void addAndRemovePrice(GoodsItemBean goodsItemBean, int addPriceView) {
        // Total quantity over all cart lines; this local, not the field, feeds setBottomNum below.
        int mCount = 0;

        // The cart adapter's list is handed to the goods page only when the sheet is fully
        // expanded or collapsed; other sheet states skip the refresh.
        goodsItemList = cartGoodsAdapter.getData();
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            goodsManagerFragment.getGoodsListFragment().setGoods(goodsItemList);
            goodsManagerFragment.getGoodsListFragment().baseItemAdapter.notifyDataSetChanged();
        }else if(behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED){
            goodsManagerFragment.getGoodsListFragment().setGoods(goodsItemList);
            goodsManagerFragment.getGoodsListFragment().baseItemAdapter.notifyDataSetChanged();
        }

        boolean find = false;
        int rmPos = -1;

        // Lines are matched by item id: a count of 0 marks the line for removal after the loop so
        // indices stay valid while iterating, any other count replaces the line. Example: cart
        // [A×2] and a new item C×1 gives no match, mCount 2, then C is added below and mCount
        // becomes 3.
        for (int i=0, size = goodsItemList.size(); i< size ; i++){
            if (goodsItemList.get(i).getItemId().equals(goodsItemBean.getItemId())){
                find = true;
                if (goodsItemBean.getCount() == 0){
                    rmPos = i;
                }else{
                    cartGoodsAdapter.setItem(i,goodsItemBean);
                }
            }
            mCount += goodsItemList.get(i).getCount();
        }

        // A new item with a positive count goes to the top of the cart; a new item with count 0
        // changes nothing.
        if (rmPos >= 0){
            cartGoodsAdapter.removeItem(rmPos);
        }else if (!find && goodsItemBean.getCount() > 0){
            mCount += goodsItemBean.getCount();
            cartGoodsAdapter.addFirstItem(goodsItemBean);
        }

        // Rebuilt from the adapter after the change, e.g. cart [C×1, A×2] gives [{id: C, num: 1},
        // {id: A, num: 2}].
        mapList.clear();
        for (int i=0;i< cartGoodsAdapter.getItemCount(); i++){
            mapList.add(new MapHelper().param("id",cartGoodsAdapter.getData().get(i).getItemId()).param("num",cartGoodsAdapter.getData().get(i).getCount()).build());
        }

        if (isSize(shopRecommendGoodsAdapter.getData())){
            shopRecommendGoodsAdapter.setGoods(mapList);
        }

        showPrice();
        // The bar shows both the number of distinct lines and the summed quantity.
        mShopCarView.setItemCount(cartGoodsAdapter.getItemCount());
        mShopCarView.setBottomNum(mCount);
    }

    //按照购物车里的数据重新计算价格
    private void replacePrice() {
        // Same rebuild as in addAndRemovePrice, but without changing the cart first.
        mapList.clear();
        for (int i=0;i< cartGoodsAdapter.getItemCount(); i++){
            mapList.add(new MapHelper().param("id",cartGoodsAdapter.getData().get(i).getItemId()).param("num",cartGoodsAdapter.getData().get(i).getCount()).build());
        }
        showPrice();
        mShopCarView.setItemCount(cartGoodsAdapter.getItemCount());
        mShopCarView.setBottomNum(mCount);
    }

    //标题渐变
    private void setAvatorChange() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 0 when the header is fully open and 1 when fully collapsed; e.g. offset -150
                // over a range of 300 gives 0.5, so the toolbar turns white at alpha 127 and the
                // name fades in to half-opaque black.
                float alpha = Math.abs(verticalOffset * 1f) / appBarLayout.getTotalScrollRange();
                toolbar.setBackgroundColor(changeAlpha(0xffffffff, alpha));
                shopDetailsName.setTextColor(changeAlpha(0xff000000,alpha));
            }
        });
    }

    /**
     * Keeps the red, green and blue parts and scales the color's own alpha by fraction,
     * truncating; 255 × 0.5 = 127.5 becomes 127.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            // The key matches the one start writes; a missing or empty id finishes the page, and a
            // null intent leaves businessId null.
            businessId = intent.getStringExtra("ShopDetailsActivity");
            if (TextUtils.isEmpty(businessId)) {
                toFinish();
                return;
            }
        }
    }

    /**
     * Puts the business id into the intent under the key initIntent reads.
     */
    public static void start(AppCompatActivity AppCompatActivity, String businessId) {
        Intent intent = new Intent(AppCompatActivity, ShopDetailsActivity.class);
        intent.putExtra("ShopDetailsActivity", businessId);
        AppCompatActivity.startActivity(intent);
    }

}
