/*
 * Binds each MeItemBean to one item_me_recycler row: BGARecyclerViewAdapter calls fillData for
 * each row it binds, setting icon and name and showing a shopping-cart count only for items
 * flagged as shopping.
 */
package com.mivivex.ok.ui.me.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.mivivex.ok.R;
import com.mivivex.ok.ui.me.bean.MeItemBean;

/**
 * ------------------------------------------------------------------------------
 * 文件名称: MeRecyclerAdapter
 * 文件描述: 我的页面RecyclerView适配器
 * ------------------------------------------------------------------------------
 */
public class MeRecyclerAdapter extends BGARecyclerViewAdapter<MeItemBean> {

    public MeRecyclerAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_me_recycler);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MeItemBean model) {
        helper.setImageResource(R.id.item_me_iv_icon, model.getIcon());//设置图标资源
        helper.setText(R.id.item_me_tv_name, model.getName());//设置文字
        TextView tvCount = helper.getTextView(R.id.item_me_tv_shopping_cart_count);//获取购物车数量文本控件
        // Both branches set visibility because row views are recycled; without the GONE branch a
        // row reused from a shopping item would keep its count.
        if (model.isShopping()) {
            tvCount.setVisibility(View.VISIBLE);//显示
            // The empty-string concatenation turns the int into text; the int alone would select
            // TextView.setText(int), which treats it as a string resource id.
            tvCount.setText("" + model.getShoppingCount());//设置购物车数量
        } else {
            tvCount.setVisibility(View.GONE);//隐藏
        }
    }
}
