/*
 * Read-only wrapper around one pair of two-way ratings: an integer score and a comment text in
 * each direction.
 */
package com.abc.online.bean;

/**
 * 课后评价: /course/getEvaluateForTeacher 的返回, content 为老师和学生双方的评分及评语。
 */
public class EvaluteBean {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * t2m 为老师对学生的评价, m2t 为学生对老师的评价。
     */
    public static class ContentBean {

        /**
         * Scores default to 0 and comments to null when absent, so a missing rating cannot be told
         * apart from a score of 0.
         */
        private int t2mscore;
        private String t2mcommentori;
        private int m2tscore;
        private String m2tcommentori;

        public int getT2mscore() {
            return t2mscore;
        }

        public String getT2mcommentori() {
            return t2mcommentori;
        }

        public int getM2tscore() {
            return m2tscore;
        }

        public String getM2tcommentori() {
            return m2tcommentori;
        }
    }
}
