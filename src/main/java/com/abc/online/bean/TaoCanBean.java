/*
 * Read-only holder of a status code and a list of packages. Each package has an int id, a name, a
 * description, a price text and a list of named content rows.
 */
package com.abc.online.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程套餐: /package/getList 的返回, status 为 1001 时 data 为套餐列表。
 */
public class TaoCanBean {

    private int status;
    /**
     * The list is named data, not content as in most other replies in this package.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个套餐: 编号, 名称, 描述, 价格和所含课程。
     */
    public static class DataBean {

        private int id;
        private String name;
        private String description;
        /**
         * initialPrice is a String, so it must be parsed before any sum.
         */
        private String initialPrice;
        /**
         * Only these rows are Serializable and DataBean itself is not, so pass the rows rather
         * than the package.
         */
        private List<ContentBean> content;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getInitialPrice() {
            return initialPrice;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * 套餐所含的一类课程; 列表放进 Bundle 传给 CourseAgreement, 所以可序列化。
         */
        public static class ContentBean implements Serializable {

            private String name;
            private String content;

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
