/*
 * Forwards each row's fill step to an AdapterCoverHelper: the base adapter is built from the list
 * and row layout id, and fillData passes the row's holder, position and item to itemCover.
 */
package com.mivivex.ok.base.item;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

public class BaseItemAdapter<T> extends BGARecyclerViewAdapter<T> {
    private AdapterCoverHelper<T> coverHelper;

    public BaseItemAdapter(RecyclerView recyclerView, int layoutId, AdapterCoverHelper<T> coverHelper) {
        super(recyclerView, layoutId);
        this.coverHelper = coverHelper;
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, T t) {
        coverHelper.itemCover(bgaViewHolderHelper, position, t);
    }
}
