/*
 * Read-only holder of a status code and a list of orders. Each order gives a package name, a
 * discount time, an original price, a description, a pay-state text and named content rows.
 */
package com.abc.online.bean;

import java.util.List;

/**
 * 我的订单: /abcOrder/myOrder 的返回, status 为 1001 时 content 为订单列表。
 */
public class MyOrderBean {

    private int status;
    private List<ContentBean> content;

    public int getStatus() {
        return status;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * 一个订单所购的套餐; discountTime 为优惠剩余的秒数, payStateText 为支付状态（已支付/未支付）。
     */
    public static class ContentBean {

        private String name;
        /**
         * The discount time is held as a long. For example, 3725 seconds splits into 1 hour, 2
         * minutes and 5 seconds.
         */
        private long discountTime;
        /**
         * The price is kept as text, so any arithmetic on it needs parsing first.
         */
        private String originalPrice;
        private String des;
        private List<CardTimeBean> cardTime;
        private String payStateText;

        public String getName() {
            return name;
        }

        public long getDiscountTime() {
            return discountTime;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getDes() {
            return des;
        }

        public List<CardTimeBean> getCardTime() {
            return cardTime;
        }

        public String getPayStateText() {
            return payStateText;
        }

        /**
         * 套餐内容的一行: 名称和内容。
         */
        public static class CardTimeBean {

            /**
             * This nested CardTimeBean is a different type from the top-level CardTimeBean and
             * from MineBean.CardTimeBean, despite the shared simple name.
             */
            private String name;
            private String content;

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
