/*
 * Read-only holder of a status code and a list of report entries, each giving a type, a time
 * string and a page address.
 */
package com.abc.online.bean;

import java.util.List;

/**
 * 测评报告: /course/getStudentEvalution 的返回, status 为 1001 时 content 为报告列表。
 */
public class CePingBean {

    private int status;
    /**
     * This field stays null if no list came back, and the getter returns this list itself, not a
     * copy.
     */
    private List<ContentBean> content;

    public int getStatus() {
        return status;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * 一份测评报告: 类型, 时间和报告页面地址。
     */
    public static class ContentBean {

        private String type;
        private String time;
        private String url;

        public String getType() {
            return type;
        }

        public String getTime() {
            return time;
        }

        public String getUrl() {
            return url;
        }
    }
}
