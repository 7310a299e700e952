/*
 * Binds a StoreRecommendationBean to one item_home_storefront row: the store image and name, then
 * up to three of its goods in fixed slots A, B and C. The slots read items at index 0, 1 and 2 in
 * turn, and each shows a rounded image, a name and a price prefixed with the ppplugin_flag_rmb
 * text. Items after the third are not shown.
 */
package com.mivivex.ok.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.mivivex.ok.R;
import com.mivivex.ok.ui.home.bean.StoreRecommendationBean;
import com.mivivex.ok.utils.UiUtils;
import com.mivivex.util.GlideUtils;

public class HomeStorefrontAdapter extends BGARecyclerViewAdapter<StoreRecommendationBean> {

    public HomeStorefrontAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_home_storefront);
    }

    /**
     * getItems() must not be null. An empty list leaves goods slot A as it was and hides slots B and C.
     */
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, StoreRecommendationBean model) {

        // The store image uses glideLoadImageWithDefaule, while the goods images below use
        // LoadContextRoundBitmap with 7.
        GlideUtils.getInstance().glideLoadImageWithDefaule(mContext,
                model.getBusinessUrl(),
                helper.getImageView(R.id.item_home_store_iv));

        helper.setText(R.id.item_home_store_name, model.getBusinessName());

        // Each size check guards the get calls after it; with 2 items, for example, slots A and B
        // are filled and C is hidden.
        if (model.getItems().size() >= 1) {
            GlideUtils.getInstance().LoadContextRoundBitmap(mContext,
                    model.getItems().get(0).getItemUrl(),
                    helper.getImageView(R.id.item_home_store_goods_iv), 7);
            // The price text is the prefix string followed by the value of getPirce as string
            // concatenation renders it.
            helper.setText(R.id.item_home_store_goods_name, model.getItems().get(0).getItemName())
                    .setText(R.id.item_home_store_goods_pirce, UiUtils.getString(R.string.ppplugin_flag_rmb) + model.getItems().get(0).getPirce());
        }
        // Slots B and C are set to VISIBLE when they have goods and hidden otherwise, so a reused
        // row never shows goods left over from an earlier bind.
        if (model.getItems().size() >= 2) {
            helper.setVisibility(R.id.item_home_store_goods_B, View.VISIBLE);
            GlideUtils.getInstance().LoadContextRoundBitmap(mContext,
                    model.getItems().get(1).getItemUrl(),
                    helper.getImageView(R.id.item_home_store_goods_iv_b), 7);
            helper.setText(R.id.item_home_store_goods_name_b, model.getItems().get(1).getItemName())
                    .setText(R.id.item_home_store_goods_pirce_b, UiUtils.getString(R.string.ppplugin_flag_rmb) + model.getItems().get(1).getPirce());

        } else {
            // INVISIBLE, unlike GONE, still takes its layout space, so the row keeps its layout
            // when a store has fewer goods.
            helper.setVisibility(R.id.item_home_store_goods_B, View.INVISIBLE);
        }
        if (model.getItems().size() >= 3) {
            helper.setVisibility(R.id.item_home_store_goods_C, View.VISIBLE);
            GlideUtils.getInstance().LoadContextRoundBitmap(mContext,
                    model.getItems().get(2).getItemUrl(),
                    helper.getImageView(R.id.item_home_store_goods_iv_c), 7);
            helper.setText(R.id.item_home_store_goods_name_c, model.getItems().get(2).getItemName())
                    .setText(R.id.item_home_store_goods_pirce_c, UiUtils.getString(R.string.ppplugin_flag_rmb) + model.getItems().get(2).getPirce());

        } else {
            // Same rule as slot B: fewer than 3 items leaves slot C invisible but still taking its
            // space.
            helper.setVisibility(R.id.item_home_store_goods_C, View.INVISIBLE);
        }
    }
}
