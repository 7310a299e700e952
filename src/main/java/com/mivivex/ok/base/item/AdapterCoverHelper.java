package com.mivivex.ok.base.item;

import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

/**
 * item 公用接口
 */
public interface AdapterCoverHelper<T> {

    /**
     * 填入数据
     * @param bgaViewHolderHelper item 的 ViewHolder
     * @param position 位置
     * @param t 数据
     */
    void itemCover(BGAViewHolderHelper bgaViewHolderHelper, int position, T t);
}
