package com.abc.online.bean;

/**
 * 配音素材类型: /v1/dub/dubTypes 返回的数组中的一项; 本地另建 id 为 0 的 "全部"。
 */
public class DubTypes {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    /**
     * Setters let the local "all" entry with id 0 be built by hand.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
