// Stand-in for the Gensee SDK (com.gensee.entity.PageInfo); no Gensee service here.
package com.gensee.entity;

/**
 * 文档的一页：标题和它在录制中出现的时间（毫秒）
 */
public class PageInfo {
    private final String title;
    private final int timeStamp;

    public PageInfo(String title, int timeStamp) {
        this.title = title;
        this.timeStamp = timeStamp;
    }

    public String getTitle() {
        return title;
    }

    public int getTimeStamp() {
        return timeStamp;
    }
}
