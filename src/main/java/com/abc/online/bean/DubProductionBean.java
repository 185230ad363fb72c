/*
 * Read-only record of one finished dubbing piece: its id, name, integer total score, creation time
 * string and cover image address.
 */
package com.abc.online.bean;

/**
 * 已完成的配音作品: /v1/dub/dubProductions 返回的数组中的一项。
 */
public class DubProductionBean {

    private String id;
    private String name;
    /**
     * This field defaults to 0 when absent.
     */
    private int totalScore;
    private String createTime;
    private String coverUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
