/*
 * Holds a shop's goods grouped by category: a status code and a list of Result categories, each
 * with an id, a name, a count and its items. ItemInfo adds nothing to GoodsItemBean; it only gives
 * the item list its own nested type.
 */
package com.mivivex.network;

import com.mivivex.ok.ui.home.bean.GoodsItemBean;
import java.util.List;

/**
 * 店铺商品（v1/foodOrder/showItem）。
 */
public class FoodListBean {

    private int code;
    private List<Result> result;

    public int getCode() {
        return code;
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * 商品分类
     */
    public static class Result {

        private String itemClassificationId;
        private String name;
        /**
         * Read as given; nothing here checks it against the size of itemInfos.
         */
        private int count;
        private List<ItemInfo> itemInfos;

        public String getItemClassificationId() {
            return itemClassificationId;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public List<ItemInfo> getItemInfos() {
            return itemInfos;
        }

        public static class ItemInfo extends GoodsItemBean {
        }
    }
}
