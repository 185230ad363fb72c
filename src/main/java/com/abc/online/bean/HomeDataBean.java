/*
 * Read-only holder of a list of class sessions. Each entry carries an id, schedule strings, a
 * teacher, pictures, a state text, a booking flag and webcast credentials.
 */
package com.abc.online.bean;

import java.util.List;

/**
 * 首页数据: /course/getHomeData 的返回, content 为课次列表。
 */
public class HomeDataBean {

    /**
     * This field is null if the reply had no content, and the getter returns the stored list
     * directly.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * 首页的一个课次; state 为 "未开始"/"进行中", isOrder 为 "1" 表示已预约。
     */
    public static class ContentBean {

        private int pkid;
        private String classRemarks;
        private String title;
        private String classPic;
        /**
         * state and isOrder are Strings, so checks must compare text, not numbers. Other session
         * types in this package, such as SelectBean.ContentBean, hold the same flags as ints.
         */
        private String state;
        private String startDate;
        private String realname;
        private String isOrder;
        private String webcastnumber;
        private String attendeetoken;
        private String pic;
        private String dayTime;

        public int getPkid() {
            return pkid;
        }

        /**
         * getclassRemarks and getclassPic keep a lowercase letter after get, unlike getTitle and
         * the rest, so callers must use these exact names.
         */
        public String getclassRemarks() {
            return classRemarks;
        }

        public String getTitle() {
            return title;
        }

        public String getclassPic() {
            return classPic;
        }

        public String getState() {
            return state;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getRealname() {
            return realname;
        }

        public String getIsOrder() {
            return isOrder;
        }

        public String getWebcastnumber() {
            return webcastnumber;
        }

        public String getAttendeetoken() {
            return attendeetoken;
        }

        public String getPic() {
            return pic;
        }

        public String getDayTime() {
            return dayTime;
        }
    }
}
