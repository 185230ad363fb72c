package com.abc.online.bean;

/**
 * 只含状态和提示的通用返回; status 为 1001 表示成功, result 为提示文字。
 */
public class RegisterBean {

    /**
     * Any value other than 1001 is a failure, and result holds the text to show.
     */
    private int status;
    private String result;

    public int getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }
}
