package com.abc.online.bean;

/**
 * 配音排名: /v1/dub/ranking 的返回; percent 为 0 到 1 之间的比例。
 */
public class RankBean {

    /**
     * A fraction from 0 to 1. For example, 0.85 shows as 85%.
     */
    private double percent;
    private int ranking;

    public double getPercent() {
        return percent;
    }

    public int getRanking() {
        return ranking;
    }
}
