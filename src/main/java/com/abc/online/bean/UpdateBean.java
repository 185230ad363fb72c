/*
 * Read-only holder of an update description and a nested object holding one download address.
 */
package com.abc.online.bean;

/**
 * 版本更新: /version/checkIsUpdate 的返回; 有新版本时 content 中为安装包地址。
 */
public class UpdateBean {

    private String updateDescription;
    /**
     * This field is null when the reply leaves it out, so check it before calling getAppUrl.
     */
    private ContentBean content;

    public String getUpdateDescription() {
        return updateDescription;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * 新版本安装包的下载地址。
     */
    public static class ContentBean {

        private String appUrl;

        public String getAppUrl() {
            return appUrl;
        }
    }
}
