/*
 * Read-only holder of a status code and a nested object holding a single code string.
 */
package com.abc.online.bean;

/**
 * 短信验证码的返回, content 中为验证码。
 */
public class SMSBean {

    private int status;
    /**
     * This field is null if absent, so read the status first.
     */
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * 发出的验证码。
     */
    public static class ContentBean {

        private String smsCode;

        public String getSmsCode() {
            return smsCode;
        }
    }
}
