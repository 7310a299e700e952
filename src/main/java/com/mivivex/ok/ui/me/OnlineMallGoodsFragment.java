/*
 * Lists the mall goods in a two-column grid inside the mall page. The base class holds the adapter
 * and the items, and this class supplies the request, the grid layout, the item layout and how
 * each cell is filled. Tapping a cell starts FragmentContainerActivity with that item's id.
 */
package com.mivivex.ok.ui.me;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.mivivex.ok.R;
import com.mivivex.ok.base.frag.BaseItemNoFragment;
import com.mivivex.ok.network.BaseResponse;
import com.mivivex.ok.network.HttpClient;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.me.bean.OnlineMallGoodsBean;
import com.mivivex.ok.ui.widget.DividerItemGridDecoration10;
import com.mivivex.util.GlideUtils;

import io.reactivex.Observable;

import java.util.List;

public class OnlineMallGoodsFragment extends BaseItemNoFragment<OnlineMallGoodsBean> {
    @Override
    protected void initCreateView() {
        super.initCreateView();
        baseItemAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // The position indexes the items list held by the base class, and 53 and the item
                // id are passed on to FragmentContainerActivity.
                FragmentContainerActivity.start((AppCompatActivity) getActivity(), 53, items.get(position).getItemId());

            }
        });
    }

    @Override
    public void initRecyclerView() {
        // Two columns per row, with dividers from DividerItemGridDecoration10.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.addItemDecoration(new DividerItemGridDecoration10());

    }

    @Override
    public Observable<BaseResponse<List<OnlineMallGoodsBean>>> getObservable() {
        // Returns the whole goods list in one response; the base class subscribes to it.
        return HttpClient.getInstance().getService().goodsOnlineGoodsList();
    }

    @Override
    public void itemCover(BGAViewHolderHelper helper, int position, OnlineMallGoodsBean model) {
        GlideUtils.getInstance().LoadUrlBase(mActivity, model.getImg(), helper.getImageView(R.id.item_online_mall_goods_iv));
        // The price cell shows the number followed by the 金豆 suffix.
        helper.setText(R.id.item_online_mall_goods_name, model.getItemName()).setText(R.id.item_online_mall_goods_pirce, model.getBean() + "金豆");
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_online_mall_goods;
    }
}
