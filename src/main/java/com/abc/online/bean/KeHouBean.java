/*
 * Read-only holder of a list of past class sessions. Each entry adds a class type and an
 * assessment flag to the usual id, time, teacher, picture and webcast fields.
 */
package com.abc.online.bean;

import java.util.List;

/**
 * 课后复习: /course/getStudentEndSchedule 的返回, content 为已上过的课次。
 */
public class KeHouBean {

    /**
     * This field is null when no list was sent, and it is returned without copying.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * 一个已上过的课次; assessType 为 "0" 未评价, "1" 已评价。
     */
    public static class ContentBean {

        private int pkid;
        private String startDate;
        private String classPic;
        /**
         * classType is held as text rather than as a number.
         */
        private String classType;
        private String title;
        private String realname;
        private String pic;
        private String classRemarks;
        /**
         * assessType is text, so a null or unexpected value matches neither "0" nor "1" in a
         * string comparison.
         */
        private String assessType;
        /**
         * The attendee token and webcast number are stored as two separate strings, each null when
         * absent.
         */
        private String attendeetoken;
        private String webcastnumber;

        public int getPkid() {
            return pkid;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getClassPic() {
            return classPic;
        }

        public String getClassType() {
            return classType;
        }

        public String getTitle() {
            return title;
        }

        public String getRealname() {
            return realname;
        }

        public String getPic() {
            return pic;
        }

        public String getClassRemarks() {
            return classRemarks;
        }

        public String getAssessType() {
            return assessType;
        }

        public String getAttendeetoken() {
            return attendeetoken;
        }

        public String getWebcastnumber() {
            return webcastnumber;
        }
    }
}
