/*
 * Fills each item_order_goods row from a GoodsItemBean with its image, its name, a quantity shown
 * as "×" followed by getCount, and a price prefixed with the R.string.rmbs text.
 */
package com.mivivex.ok.ui.home.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.mivivex.ok.R;
import com.mivivex.ok.ui.home.bean.GoodsItemBean;
import com.mivivex.util.GlideUtils;

public class OrderGoodsAdapter extends BGARecyclerViewAdapter<GoodsItemBean> {

    public OrderGoodsAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_order_goods);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GoodsItemBean model) {
        GlideUtils.getInstance().glideLoadImageWithDefaule(mContext,
                model.getImg(),
                helper.getImageView(R.id.item_order_goods_icon));

        // For a count of 3 the quantity reads "×3"; the price prefix is read from mContext's
        // resources on each bind.
        helper.setText(R.id.item_order_goods_name, model.getItemName())
                .setText(R.id.item_order_goods_num, "×" + model.getCount())
                .setText(R.id.item_order_goods_price, mContext.getResources().getString(R.string.rmbs) + model.getPirce());
    }
}
