/*
 * Shows one category's goods for one business as a paged, pull-to-refresh list. A header shows the
 * category name and the item count, and each row lets the user change its cart count.
 * initCreateView reads back the arguments that newInstance stored, then lets the base class build
 * the view, which creates the header through getHeaderView. It then shows the name and starts a
 * refresh. Each page load goes through getObservable. Each row bound in itemCover takes its count
 * from goodsItemList by matching item id and reports plus and minus taps to a hosting
 * ShopDetailsActivity.
 */
package com.mivivex.ok.ui.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseItemFragment;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.ui.home.bean.GoodsItemBean;
import com.mivivex.ok.utils.UiUtils;
import com.mivivex.ok.utils.singleOnClickListener;
import com.mivivex.util.GlideUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class GoodsListFragment extends BaseItemFragment<GoodsItemBean> {

    /**
     * businessId and classId are the query keys sent in getObservable. All three values are filled
     * from the arguments in initCreateView and replaced by setClassId.
     */
    private String businessId;
    private String classId;
    private String className;

    /**
     * These stay null until getHeaderView runs, which is why callers check for null before writing
     * to them.
     */
    TextView goodsListItemTypeName;
    TextView goodsListItemTypeNum;

    /**
     * Counts kept from an earlier selection. setGoods replaces them, and itemCover reads them when
     * a row is bound so the row shows its earlier count.
     */
    private List<GoodsItemBean> goodsItemList = new ArrayList<>();

    /**
     * Stores the three values in an argument Bundle under fixed keys, which initCreateView reads
     * back.
     */
    public static GoodsListFragment newInstance(String businessId, String classId, String className) {
        Bundle args = new Bundle();
        args.putString("businessId", businessId);
        args.putString("classId", classId);
        args.putString("className", className);
        GoodsListFragment fragment = new GoodsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initCreateView() {
        // The arguments are read before super.initCreateView so the values are already set when
        // the base class builds the list and the header.
        if (getArguments() != null) {
            businessId = getArguments().getString("businessId");
            classId = getArguments().getString("classId");
            className = getArguments().getString("className");
        }

        super.initCreateView();
        // A non-null name view means the header has been built. Only then is the name shown and
        // autoRefresh called to load the first page.
        if (goodsListItemTypeName != null) {
            goodsListItemTypeName.setText(className);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Switches the list to another category. Once the header exists, the name is updated and
     * autoRefresh reloads with the new classId. Before that, the values are only stored.
     */
    public void setClassId(String classId, String className) {
        this.classId = classId;
        this.className = className;
        if (goodsListItemTypeName != null) {
            goodsListItemTypeName.setText(className);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public boolean getHeader() {
        return true;
    }

    /**
     * Clears the list and then copies the given items, so only those items remain. Duplicate ids
     * are not merged, and the last match wins when a row is bound.
     */
    public void setGoods(List<GoodsItemBean> goodsItems) {
        this.goodsItemList.clear();
        this.goodsItemList.addAll(goodsItems);
    }

    @Override
    public View getHeaderView() {
        // The header is inflated without a parent, so its layout params are set by hand: -1 is
        // MATCH_PARENT width, and the height comes from the dimen_45 resource.
        View inflate = View.inflate(mActivity, R.layout.view_goods_list_header, null);
        goodsListItemTypeName = (TextView) inflate.findViewById(R.id.goods_list_item_type_name);
        goodsListItemTypeNum = (TextView) inflate.findViewById(R.id.goods_list_item_type_num);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(-1, UiUtils.getDimension(R.dimen.dimen_45)));
        return inflate;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_goods_manager;
    }

    @Override
    public Observable<BaseResponse<List<GoodsItemBean>>> getObservable() {
        // pageNo is post-incremented, so each call asks for the current page and moves the counter
        // on for the next call. businessId and classId select the category.
        return HttpClient.getInstance().getService().
                getGoodsByCateId(pageNo++, pageSize, businessId, classId)
                ;
    }

    @Override
    public void itemCover(BGAViewHolderHelper helper, int position, GoodsItemBean bean) {
        // Loads the item image into the row icon through the app's Glide helper, which takes a
        // default image into account.
        GlideUtils.getInstance().glideLoadImageWithDefaule(mActivity, bean.getImg(),
                helper.getImageView(R.id.item_goods_iv_icon));

        // Both prices are prefixed with the rmbs string resource. The sale amount and the member
        // price get fixed text labels in front.
        helper.setText(R.id.item_goods_tv_name, bean.getItemName())
                .setText(R.id.item_goods_tv_amount, "月售 " + bean.getSaleAmount())
                .setText(R.id.item_goods_tv_price, getResources().getString(R.string.rmbs) + bean.getPirce())
                .setText(R.id.item_goods_tv_vip_price,
                        "会员价：" + getResources().getString(R.string.rmbs) + bean.getVipPirce());

        // The bottom view shows only on the last row, and only when there are more than two items.
        // With 3 items, position 2 shows it; with 2 items, no row does.
        if (position == items.size() - 1 && items.size() > 2) {
            helper.setVisibility(R.id.item_goods_bottom, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.item_goods_bottom, View.GONE);
        }

        // Only items for which isShiFouYinye is true get the count controls. All other items show
        // the sale-off view with plus, minus and the number hidden.
        if (bean.isShiFouYinye()) {
            helper.setVisibility(R.id.item_goods_sale_off, View.GONE);
            helper.setVisibility(R.id.item_goods_iv_plus, View.VISIBLE);
            // Copies the count of any stored item with the same id onto the bean, so rows bound
            // after setGoods show the earlier counts. getItemId must not be null here.
            for (int i = 0; i < goodsItemList.size(); i++) {
                if (goodsItemList.get(i).getItemId().equals(bean.getItemId())) {
                    bean.setCount(goodsItemList.get(i).getCount());
                }
            }
            // A count of zero hides minus and the number, leaving only the plus button.
            if (bean.getCount() == 0) {
                helper.setVisibility(R.id.item_goods_iv_minus, View.GONE);
                helper.setVisibility(R.id.item_goods_tv_pay_num, View.GONE);
            } else {
                helper.setVisibility(R.id.item_goods_iv_minus, View.VISIBLE);
                helper.setVisibility(R.id.item_goods_tv_pay_num, View.VISIBLE);
                helper.setText(R.id.item_goods_tv_pay_num, bean.getCount()+"");
            }


            // The listeners are set again on every bind and replace those of the bean this reused
            // row showed before, so taps always act on the current bean.
            helper.getView(R.id.item_goods_iv_plus).setOnClickListener(new singleOnClickListener() {
                @Override
                public void singleOnClick(View v) {
                    // Counts change only when the fragment is hosted by ShopDetailsActivity; under
                    // any other activity the tap does nothing. After the increment, the activity
                    // is told through addAndRemovePrice, and minus and the number become visible.
                    if (mActivity instanceof ShopDetailsActivity) {
                        bean.setCount(bean.getCount()+1);
                        ((ShopDetailsActivity) mActivity).addAndRemovePrice(bean, 1);
                        helper.setVisibility(R.id.item_goods_tv_pay_num, View.VISIBLE);
                        helper.setVisibility(R.id.item_goods_iv_minus, View.VISIBLE);
                        helper.setText(R.id.item_goods_tv_pay_num, bean.getCount()+"");
                    }
                }
            });

            helper.getView(R.id.item_goods_iv_minus).setOnClickListener(new singleOnClickListener() {
                @Override
                public void singleOnClick(View v) {
                    if (mActivity instanceof ShopDetailsActivity) {
                        // Decrements the count, tells the activity and updates the number. Once
                        // the count reaches zero or below, minus and the number hide again.
                        bean.setCount(bean.getCount()-1);
                        ((ShopDetailsActivity) mActivity).addAndRemovePrice(bean, 1);
                        helper.setText(R.id.item_goods_tv_pay_num, bean.getCount()+"");
                        if (bean.getCount() <= 0) {
                            helper.setVisibility(R.id.item_goods_tv_pay_num, View.GONE);
                            helper.setVisibility(R.id.item_goods_iv_minus, View.GONE);
                        }
                    }
                }
            });
        } else {
            helper.setVisibility(R.id.item_goods_sale_off, View.VISIBLE);
            helper.setVisibility(R.id.item_goods_iv_minus, View.GONE);
            helper.setVisibility(R.id.item_goods_tv_pay_num, View.GONE);
            helper.setVisibility(R.id.item_goods_iv_plus, View.GONE);
        }
    }

    /**
     * Empty override: this fragment adds no item decoration of its own.
     */
    @Override
    public void initDividerItemDecoration() {
    }

    @Override
    public void initSuccess(BaseResponse<List<GoodsItemBean>> response) {
        super.initSuccess(response);
        goodsListItemTypeNum.setText("（" + items.size() + "）");
    }
}
