/*
 * Read-only holder of a list of sessions. The entries have the same fields as the home list but
 * keep isOrder and state as ints.
 */
package com.abc.online.bean;

import java.util.List;

/**
 * 公开课和往日课程: /course/getHomeStudentScheduleMore 的返回, content 为课次列表。
 */
public class SelectBean {

    /**
     * This field is null when the reply leaves it out, and the getter does not copy it.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * 一个课次; isOrder 1 为已预约, state 1 为直播中。
     */
    public static class ContentBean {

        private int pkid;
        private String startDate;
        private String classPic;
        private String title;
        private String realname;
        private String attendeetoken;
        private String webcastnumber;
        /**
         * dayTime and startDate are separate strings, and neither is parsed here.
         */
        private String dayTime;
        private String pic;
        private String classRemarks;
        /**
         * Both ints default to 0, so an absent isOrder reads as not booked and an absent state as
         * not live.
         */
        private int isOrder;
        private int state;

        public int getPkid() {
            return pkid;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getClassPic() {
            return classPic;
        }

        public String getTitle() {
            return title;
        }

        public String getRealname() {
            return realname;
        }

        public String getAttendeetoken() {
            return attendeetoken;
        }

        public String getWebcastnumber() {
            return webcastnumber;
        }

        public String getDayTime() {
            return dayTime;
        }

        public String getPic() {
            return pic;
        }

        /**
         * Unlike HomeDataBean.ContentBean, the accessors here use standard capitalisation, such as
         * getClassRemarks.
         */
        public String getClassRemarks() {
            return classRemarks;
        }

        public int getIsOrder() {
            return isOrder;
        }

        public int getState() {
            return state;
        }
    }
}
