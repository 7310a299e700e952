/*
 * Binds the goods in a cart list to item_cart_goods_manager rows and wires each row's plus and
 * minus buttons. A press changes the bound GoodsItemBean's count in place, then passes that same
 * bean to ShopDetailsActivity.addAndRemovePrice, so the adapter and the activity share the bean
 * objects. The buttons act only when the adapter's context is a ShopDetailsActivity.
 */
package com.mivivex.ok.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.mivivex.ok.R;
import com.mivivex.ok.ui.home.ShopDetailsActivity;
import com.mivivex.ok.ui.home.bean.GoodsItemBean;
import com.mivivex.ok.utils.singleOnClickListener;
import com.mivivex.util.GlideUtils;

public class ShopCartGoodsAdapter extends BGARecyclerViewAdapter<GoodsItemBean> {

    public ShopCartGoodsAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_cart_goods_manager);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position, final GoodsItemBean model) {

        GlideUtils.getInstance().glideLoadImageWithDefaule(mContext,
                model.getImg(),
                helper.getImageView(R.id.item_goods_cart_icon));

        helper.setText(R.id.item_goods_cart_name, model.getItemName())
                .setText(R.id.item_goods_cart_amount, "月售 " + model.getSaleAmount())
                .setText(R.id.item_goods_cart_price, mContext.getResources().getString(R.string.rmbs) + model.getPirce()) //价格
                .setText(R.id.item_goods_cart_vip_price, "会员价：" + mContext.getResources().getString(R.string.rmbs) + model.getVipPirce());//会员价

        // Appending an empty string makes the int count a String, so a count of 2 shows as "2".
        helper.setText(R.id.item_goods_cart_pay_num, model.getCount() + "");

        // A new listener is set on every bind and replaces the one from the row's earlier item, so
        // it always captures the current model.
        helper.getView(R.id.item_goods_cart_iv_plus).setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                // In any other context the press does nothing, and the count stays as it was.
                if (mContext instanceof ShopDetailsActivity) {
                    model.setCount(model.getCount() + 1);
                    ((ShopDetailsActivity) mContext).addAndRemovePrice(model, 1);
                }
            }
        });
        // Same steps as the plus button with 1 subtracted instead of added; neither listener
        // rewrites the count text in the row itself.
        helper.getView(R.id.item_goods_cart_iv_minus).setOnClickListener(new singleOnClickListener() {
            @Override
            public void singleOnClick(View v) {
                if (mContext instanceof ShopDetailsActivity) {
                    model.setCount(model.getCount() - 1);
                    ((ShopDetailsActivity) mContext).addAndRemovePrice(model, 1);
                }
            }
        });

    }


}
