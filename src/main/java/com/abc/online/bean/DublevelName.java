/*
 * Mutable pair of a level id and a level name. The setters let code build entries locally as well
 * as read them from a reply.
 */
package com.abc.online.bean;

/**
 * 配音素材级别: /v1/dub/dubLevels 返回的数组中的一项; 本地另建 id 为 0 的 "全部"。
 */
public class DublevelName {

    private int id;
    private String levelName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getlevelName() {
        return levelName;
    }

    public void setlevelName(String levelName) {
        this.levelName = levelName;
    }
}
