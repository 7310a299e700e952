/*
 * Lists businesses returned by findBusinessByArea for an int id and opens one when its row is
 * tapped. The base class drives loading and the list; this class supplies the request, the row
 * binding and the row layout. The id comes from the arguments set by newInstance, and
 * setBusinessId replaces it and reloads.
 */
package com.mivivex.ok.ui.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseItemNoFragment;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.home.bean.ShopManagerBean;
import com.mivivex.util.GlideUtils;

import io.reactivex.Observable;

import java.util.List;

public class ShopManagerFragment extends BaseItemNoFragment<ShopManagerBean> {

    /**
     * Defaults to 0 when the arguments hold no id; read by getObservable on each load.
     */
    private int businessId;

    public static ShopManagerFragment newInstance(int businessId) {
        Bundle args = new Bundle();
        args.putInt("businessId", businessId);
        ShopManagerFragment fragment = new ShopManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
        // The id is stored before reloading, so the new request uses it.
        initHttpData();
    }

    @Override
    protected void initCreateView() {
        // Read before the base setup runs, so the id is in place whatever that setup starts.
        businessId = getArguments().getInt("businessId", 0);

        super.initCreateView();

        baseItemAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // Taps on businesses that are not open do nothing; pay type "1" opens the
                // container page 61 with the business id, any other opens ShopDetailsActivity.
                if (items.get(position).isShiFouYinYe()) {
                    if (items.get(position).getPayType().equals("1")) {
                        FragmentContainerActivity.start(mActivity, 61, items.get(position).getBusinessId());
                    } else {
                        ShopDetailsActivity.start(mActivity, items.get(position).getBusinessId());
                    }
                }
            }
        });

    }

    @Override
    public Observable<BaseResponse<List<ShopManagerBean>>> getObservable() {
        return HttpClient.getInstance().getService().findBusinessByArea(businessId);
    }

    @Override
    public void itemCover(BGAViewHolderHelper holder, int position, ShopManagerBean model) {
        GlideUtils.getInstance().LoadContextRoundBitmap(mActivity, model.getBusinessImg(), holder.getImageView(R.id.shop_manager_item_icon), 7);
        holder.setText(R.id.shop_manager_item_name, model.getBusinessName())
                .setText(R.id.shop_manager_item_sales, "月售 " + model.getSaleAmount() + "单");

        // The off marker shows only on businesses that are not open.
        if (model.isShiFouYinYe()) {
            holder.setVisibility(R.id.shop_manager_item_icon_off, View.GONE);
        } else {
            holder.setVisibility(R.id.shop_manager_item_icon_off, View.VISIBLE);
        }


    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_shop_manager;
    }
}
