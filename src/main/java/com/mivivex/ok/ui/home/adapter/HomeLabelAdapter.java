/*
 * Binds each DynamicResourceBean to one item_home_label row in a RecyclerView, showing its image
 * through GlideUtils and its title as the label name.
 */
package com.mivivex.ok.ui.home.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.mivivex.ok.R;
import com.mivivex.ok.ui.me.bean.DynamicResourceBean;
import com.mivivex.util.GlideUtils;

public class HomeLabelAdapter extends BGARecyclerViewAdapter<DynamicResourceBean> {

    public HomeLabelAdapter(RecyclerView recyclerView) {
        // Every item is inflated from this one layout id, and fillData finds its child views by
        // id.
        super(recyclerView, R.layout.item_home_label);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, DynamicResourceBean model) {
        GlideUtils.getInstance().LoadUrlBase(mContext, model.getImg(), helper.getImageView(R.id.item_home_label_iv));
        helper.setText(R.id.item_home_label_name, model.getTitle());
    }
}
