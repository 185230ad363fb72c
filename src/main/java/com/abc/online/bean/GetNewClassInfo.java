/*
 * Read-only flat record of a single class session: its pkid, start date, title, teacher realname,
 * pictures, remarks, and the webcast number and attendee token.
 */
package com.abc.online.bean;

/**
 * 最新课次信息: /course/getNewClassInfo 的返回, 不带外层包装。
 */
public class GetNewClassInfo {

    private int pkid;
    private String startDate;
    private String classPic;
    private String title;
    private String realname;
    /**
     * The attendee token and webcast number are plain strings, null when the reply leaves them
     * out.
     */
    private String attendeetoken;
    private String webcastnumber;
    private String pic;
    private String classRemarks;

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

    public String getPic() {
        return pic;
    }

    public String getClassRemarks() {
        return classRemarks;
    }
}
