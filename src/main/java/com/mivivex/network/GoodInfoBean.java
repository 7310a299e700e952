/*
 * Holds one goods item together with a shop and a service area. Result bundles three parts:
 * BusinessInfo with a string id and a name, ServiceAreaInfo with an int id, a name and a to value,
 * and the item itself as a GoodsItemBean.
 */
package com.mivivex.network;

import com.mivivex.ok.ui.home.bean.GoodsItemBean;

/**
 * 商品及其店铺、服务区（v1/foodOrder/itemDetail）。
 */
public class GoodInfoBean {

    private int code;
    private String message;
    private Result result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        private BusinessInfo businessInfo;
        private ServiceAreaInfo serviceAreaInfo;
        /**
         * Typed as the shared GoodsItemBean rather than a nested class, so code that takes a
         * GoodsItemBean, such as items from FoodListBean, can take this one as is.
         */
        private GoodsItemBean itemInfo;

        public BusinessInfo getBusinessInfo() {
            return businessInfo;
        }

        public ServiceAreaInfo getServiceAreaInfo() {
            return serviceAreaInfo;
        }

        public GoodsItemBean getItemInfo() {
            return itemInfo;
        }

        public static class BusinessInfo {

            private String businessId;
            private String businessName;

            public String getBusinessId() {
                return businessId;
            }

            public String getBusinessName() {
                return businessName;
            }
        }

        public static class ServiceAreaInfo {

            /**
             * The area id is an int and reads 0 when the reply omits it, whereas businessId is a
             * string and stays null.
             */
            private int id;
            private String name;
            private String to;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTo() {
                return to;
            }
        }
    }
}
