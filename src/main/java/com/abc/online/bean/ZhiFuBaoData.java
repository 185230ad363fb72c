package com.abc.online.bean;

/**
 * 支付宝支付: /abcaliPay/pay 的返回, data 为订单信息串 orderInfo。
 */
public class ZhiFuBaoData {

    /**
     * The whole orderInfo string. Pass it unchanged, without re-encoding.
     */
    private String data;

    public String getData() {
        return data;
    }
}
