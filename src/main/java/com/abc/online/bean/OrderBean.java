package com.abc.online.bean;

/**
 * 创建订单: /abcOrder/create 的返回, status 为 1001 时 orderId 为新订单号, 否则 result 为原因。
 */
public class OrderBean {

    private int status;
    private String result;
    /**
     * Read orderId only when status is 1001. Otherwise read result.
     */
    private String orderId;

    public int getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public String getOrderId() {
        return orderId;
    }
}
