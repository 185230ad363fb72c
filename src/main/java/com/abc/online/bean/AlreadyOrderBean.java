/*
 * Holds a result string, an integer status and a list of ContentBean entries, each a flat set of
 * string and int fields read and written only through plain getters and setters. No method checks
 * or converts anything, so every value comes back exactly as it was set, and the list is kept and
 * returned as the same reference, not as a copy.
 */
package com.abc.online.bean;

import java.util.List;

public class AlreadyOrderBean {

    private String result;
    private int status;
    /**
     * Stays null until setContent is called. After that, getContent returns that same list, so a
     * change made through either reference is seen through the other, and any caller that loops
     * over it must handle null.
     */
    private List<ContentBean> content;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Declared static, so entries can be created without an outer AlreadyOrderBean. Its string
     * fields start as null and its int fields as 0 until they are set.
     */
    public static class ContentBean {

        private String attendeetoken;
        private String classPic;
        private String classRemarks;
        private String classType;
        /**
         * Kept as an int, while the date and time fields around it are all kept as unparsed
         * strings. No setter here checks the format of what it is given.
         */
        private int classtime;
        private String dayTime;
        private String endDate;
        private String pic;
        /**
         * Because this is an int, an entry whose value was never set reads 0 rather than null, and
         * callers cannot tell that apart from a real value of 0.
         */
        private int pkid;
        private String realname;
        private String startDate;
        private String title;
        private String webcastnumber;
        private String state;
        private String timeNo;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getTimeNo() {
            return timeNo;
        }

        public void setTimeNo(String timeNo) {
            this.timeNo = timeNo;
        }

        public String getClassRemarks() {
            return classRemarks;
        }

        public void setClassRemarks(String classRemarks) {
            this.classRemarks = classRemarks;
        }

        public String getDayTime() {
            return dayTime;
        }

        public void setDayTime(String dayTime) {
            this.dayTime = dayTime;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getClassPic() {
            return classPic;
        }

        public void setClassPic(String classPic) {
            this.classPic = classPic;
        }


        public int getPkid() {
            return pkid;
        }

        public void setPkid(int pkid) {
            this.pkid = pkid;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAttendeetoken() {
            return attendeetoken;
        }

        public void setAttendeetoken(String attendeetoken) {
            this.attendeetoken = attendeetoken;
        }

        public String getClassType() {
            return classType;
        }

        public void setClassType(String classType) {
            this.classType = classType;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getWebcastnumber() {
            return webcastnumber;
        }

        public void setWebcastnumber(String webcastnumber) {
            this.webcastnumber = webcastnumber;
        }

        public int getClasstime() {
            return classtime;
        }

        public void setClasstime(int classtime) {
            this.classtime = classtime;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }
    }
}
