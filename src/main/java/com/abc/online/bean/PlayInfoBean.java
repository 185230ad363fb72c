/*
 * Read-only holder of a status code, a result message, and a nested id and password pair for a
 * recorded playback.
 */
package com.abc.online.bean;

/**
 * 回放信息: /course/getPlayBackVideo 的返回; status 为 1002 时 result 为错误提示。
 */
public class PlayInfoBean {

    private int status;
    private String result;
    /**
     * This field is null when the reply carries no content object, so check the status first.
     */
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * 回放的点播编号和口令。
     */
    public static class ContentBean {

        private String id;
        private String password;

        public String getId() {
            return id;
        }

        public String getPassword() {
            return password;
        }
    }
}
