package com.abc.online.bean;

/**
 * 银联支付: /abcYinLianPay/pay2 的返回, data 为交易流水号 tn。
 */
public class YinLianBean {

    /**
     * The tn string itself, not an object. Pass it unchanged.
     */
    private String data;

    public String getData() {
        return data;
    }
}
