/*
 * Shows a shop's recommended goods in item_shop_recommend_goods rows, with a badge giving how many
 * of each are chosen. setGoods stores a list of maps keyed by "id" and "num" and redraws every
 * row; fillData then sets each bean's count from the map whose "id" equals its item id. The plus
 * button raises the count, updates the badge and passes the bean to
 * ShopDetailsActivity.addAndRemovePrice.
 */
package com.mivivex.ok.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.mivivex.ok.R;
import com.mivivex.ok.ui.home.ShopDetailsActivity;
import com.mivivex.ok.ui.home.bean.GoodsItemBean;
import com.mivivex.ok.utils.UiUtils;
import com.mivivex.ok.utils.singleOnClickListener;
import com.mivivex.util.GlideUtils;

import java.util.List;
import java.util.Map;

public class ShopRecommendGoodsAdapter extends BGARecyclerViewAdapter<GoodsItemBean> {

    /**
     * Null until setGoods is called; each map is read only by its "id" and "num" keys.
     */
    private List<Map> goodsItemList;

    public ShopRecommendGoodsAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_shop_recommend_goods);
    }

    public void setGoods(List<Map> data) {
        this.goodsItemList = data;

        // Rebinding every row recomputes each bean's count from the new list.
        notifyDataSetChanged();
    }

    @Override
    protected void fillData(final BGAViewHolderHelper helper, int position, final GoodsItemBean model) {
        GlideUtils.getInstance().LoadContextRoundBitmap(mContext,
                model.getImg(),
                helper.getImageView(R.id.item_shop_recommend_goods_iv), 7);

        helper.setText(R.id.item_shop_recommend_goods_name, model.getItemName())
                .setText(R.id.item_shop_recommend_goods_pirce, UiUtils.getString(R.string.rmb) + model.getPirce());
        if (goodsItemList != null) {
            // The count is reset first, so an item with no matching map shows 0; if ids repeat,
            // the last match wins.
            model.setCount(0);
            for (int i = 0; i < goodsItemList.size(); i++) {
                if (goodsItemList.get(i).get("id").equals(model.getItemId())) {
                    // "num" must hold a String of an int for the cast and parseInt to work; a num
                    // of "2" sets the count to 2.
                    model.setCount(Integer.parseInt((String) goodsItemList.get(i).get("num")));
                }
            }
        } else {
            // With no list yet the badge is hidden, but the bean keeps any count it already had,
            // and the check below shows the badge again if that count is not 0.
            helper.getTextView(R.id.item_shop_recommend_goods_num)
                    .setVisibility(View.GONE);
        }

        // A count of 0 hides the badge, and any other value is shown as its text.
        if (model.getCount() == 0) {
            helper.getTextView(R.id.item_shop_recommend_goods_num)
                    .setVisibility(View.GONE);
        } else {
            helper.getTextView(R.id.item_shop_recommend_goods_num)
                    .setText(model.getCount() + "");
            helper.getTextView(R.id.item_shop_recommend_goods_num)
                    .setVisibility(View.VISIBLE);
        }

        helper.getView(R.id.item_shop_recommend_goods_plus).setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                model.setCount(model.getCount() + 1);
                // The badge is set directly instead of through a notify call, so only this row
                // changes right away.
                helper.getTextView(R.id.item_shop_recommend_goods_num)
                        .setVisibility(View.VISIBLE);
                helper.getTextView(R.id.item_shop_recommend_goods_num)
                        .setText(model.getCount() + "");
                ((ShopDetailsActivity) mContext).addAndRemovePrice(model, 0);
            }
        });
    }
}
