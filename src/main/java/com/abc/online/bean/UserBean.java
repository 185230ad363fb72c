/*
 * Read-only holder of a status code, a message, and a nested student record with ids, a nickname
 * and a picture.
 */
package com.abc.online.bean;

/**
 * 登录和注册的返回; status 为 1001 时 content 为学生信息, 否则 result 为提示。
 */
public class UserBean {

    private int status;
    private String result;
    /**
     * This field is null unless the reply includes it, so read the status first.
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
     * 登录学生的编号, 昵称, 头像, 以及进直播间时用的学生和家长 uid。
     */
    public static class ContentBean {

        /**
         * studentId is an int while the two uids are longs, and an absent uid reads as 0.
         */
        private int studentId;
        private String nickname;
        private String pic;
        private long studentUid;
        private long parentUid;

        public int getStudentId() {
            return studentId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPic() {
            return pic;
        }

        public long getStudentUid() {
            return studentUid;
        }

        public long getParentUid() {
            return parentUid;
        }
    }
}
