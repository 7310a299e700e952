/*
 * Fills each item_home_special_offer row from a GoodRecommendationBean: a rounded image, the goods
 * name, and two prices, each prefixed with the R.string.rmb text. The price from getPirce is drawn
 * struck through, and the one from getVipPirce is shown plain.
 */
package com.mivivex.ok.ui.home.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.mivivex.ok.R;
import com.mivivex.ok.ui.home.bean.GoodRecommendationBean;
import com.mivivex.ok.utils.UiUtils;
import com.mivivex.util.GlideUtils;

public class HomeSpecialOfferAdapter extends BGARecyclerViewAdapter<GoodRecommendationBean> {

    public HomeSpecialOfferAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_home_special_offer);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GoodRecommendationBean model) {
        // The trailing 7 is passed to LoadContextRoundBitmap unchanged, as in the other adapters
        // here.
        GlideUtils.getInstance().LoadContextRoundBitmap(mContext,
                model.getItemUrl(),
                helper.getImageView(R.id.item_special_iv), 7);

        helper.setText(R.id.item_special_goods_name, model.getItemName())
                .setText(R.id.item_special_goods_vip_pirce, UiUtils.getString(R.string.rmb) + model.getVipPirce())
                .setText(R.id.item_special_goods_pirce, UiUtils.getString(R.string.rmb) + model.getPirce());
        // The strike-through flag is OR-ed into the existing paint flags so other flags stay set;
        // since it is set on every bind and never cleared, a reused row keeps it.
        TextView textView = helper.getTextView(R.id.item_special_goods_pirce);
        //显示原价但是加横线
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

    }
}
