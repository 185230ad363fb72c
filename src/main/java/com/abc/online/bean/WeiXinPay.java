/*
 * Read-only holder of one nested object carrying six string fields for a payment request: app id,
 * partner id, prepay id, nonce, timestamp and signature.
 */
package com.abc.online.bean;

/**
 * 微信支付: /abcWxPay/pay 的返回, data 为调起微信支付所需的参数。
 */
public class WeiXinPay {

    /**
     * This field is null if the reply carries no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * PayReq 的各项参数。
     */
    public static class DataBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * timestamp is kept as a String rather than a number, so no conversion happens here.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
