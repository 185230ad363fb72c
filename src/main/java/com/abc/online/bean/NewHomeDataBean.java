/*
 * Groups four nested read-only types used as list elements; the outer class declares no fields of
 * its own. AdsBean and BtnBean declare no members, so their instances carry nothing readable.
 */
package com.abc.online.bean;

/**
 * 新版首页数据; 现有代码只用到其中的四个元素类型, 没有读取外层。
 */
public class NewHomeDataBean {

    /**
     * 轮播图的一项(成员未被读取)。
     */
    public static class AdsBean {
    }

    /**
     * 入口按钮的一项(成员未被读取)。
     */
    public static class BtnBean {
    }

    /**
     * 免费公开课的一个课次; state 为 0 未开始, 1 直播中, isOrder 为 "1" 表示已预约。
     */
    public static class FreeCourseBean {

        /**
         * pkid defaults to 0 when absent, which cannot be told apart from a real id of 0.
         */
        private int pkid;
        private String classRemarks;
        private String title;
        private String classPic;
        /**
         * state is an int here while isOrder stays a String, whereas HomeDataBean.ContentBean
         * holds both as Strings.
         */
        private int state;
        private String startDate;
        private String realname;
        /**
         * Compare isOrder as text, and note that a missing value is null rather than "0".
         */
        private String isOrder;
        private String webcastnumber;
        private String attendeetoken;
        private String pic;
        /**
         * dayTime is a separate string from startDate, and nothing here ties the two together.
         */
        private String dayTime;

        public int getPkid() {
            return pkid;
        }

        public String getClassRemarks() {
            return classRemarks;
        }

        public String getTitle() {
            return title;
        }

        public String getClassPic() {
            return classPic;
        }

        public int getState() {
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

    /**
     * 已结束的一个课次。
     */
    public static class OveredCourseBean {

        /**
         * This type holds the same pkid, remarks, title, pictures, start date, teacher and webcast
         * pair as FreeCourseBean, minus state, isOrder and dayTime. As a result, no booking or
         * live status can be read from it.
         */
        private int pkid;
        private String classRemarks;
        private String title;
        private String classPic;
        private String startDate;
        private String realname;
        private String webcastnumber;
        private String attendeetoken;
        private String pic;

        public int getPkid() {
            return pkid;
        }

        public String getClassRemarks() {
            return classRemarks;
        }

        public String getTitle() {
            return title;
        }

        public String getClassPic() {
            return classPic;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getRealname() {
            return realname;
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
    }
}
