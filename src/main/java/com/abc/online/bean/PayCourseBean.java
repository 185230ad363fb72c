/*
 * Read-only holder of a list of paid sessions. Each entry names its session by scheduleId rather
 * than pkid and stores its type, booking flags and reservation count as ints.
 */
package com.abc.online.bean;

import java.util.List;

/**
 * 精选课程: /course/getCultureAndOneToSixCourseList 的返回, content 为课次列表。
 */
public class PayCourseBean {

    /**
     * This field is null if absent and is returned as is.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * 一个课次; courseType 2 为一对六, 6 为文化课; isOrder 1 可进教室, 0 需预约; reservecount 为已预约人数。
     */
    public static class ContentBean {

        private int scheduleId;
        /**
         * startTime and realName differ in name from the startDate and realname fields used by the
         * other session types.
         */
        private String startTime;
        private String classPic;
        /**
         * courseType, isBook, isOrder and reservecount all default to 0 when missing, so a missing
         * isOrder reads as the needs-booking case.
         */
        private int courseType;
        private String title;
        private String realName;
        private String attendeetoken;
        private String webcastnumber;
        private String dayTime;
        private String pic;
        private String classRemarks;
        /**
         * isBook and isOrder are separate flags, and nothing in this type keeps them consistent
         * with each other.
         */
        private int isBook;
        private int isOrder;
        private int reservecount;

        public int getScheduleId() {
            return scheduleId;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getClassPic() {
            return classPic;
        }

        public int getCourseType() {
            return courseType;
        }

        public String getTitle() {
            return title;
        }

        public String getRealName() {
            return realName;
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

        public String getClassRemarks() {
            return classRemarks;
        }

        public int getIsBook() {
            return isBook;
        }

        public int getIsOrder() {
            return isOrder;
        }

        public int getReservecount() {
            return reservecount;
        }
    }
}
