/*
 * Read-only holder of a status code and a list of named counters. Each counter pairs a name with a
 * remaining count, and no field has a setter.
 */
package com.abc.online.bean;

import java.util.List;

/**
 * 剩余卡次: /studentPackage/getCard 的返回, status 为 1001 时 cardTime 列出各类卡次。
 */
public class CardTimeBean {

    private int status;
    /**
     * This field is null when the reply has no list.
     */
    private List<CardTime> cardTime;

    public int getStatus() {
        return status;
    }

    public List<CardTime> getCardTime() {
        return cardTime;
    }

    /**
     * 一类卡次: 名称和剩余次数。
     */
    public static class CardTime {

        private String name;
        private int left;

        public String getName() {
            return name;
        }

        public int getLeft() {
            return left;
        }
    }
}
