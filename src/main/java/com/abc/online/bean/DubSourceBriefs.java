/*
 * Read-only summary of one dubbing source: its id, name, reader count, and the cover's address and
 * id.
 */
package com.abc.online.bean;

/**
 * 配音素材简介: /v1/dub/dubSourceBriefs 返回的数组中的一项。
 */
public class DubSourceBriefs {

    private String id;
    private String name;
    /**
     * Like any unset int, this field is 0 if absent.
     */
    private int readerCount;
    private String coverUrl;
    private String coverId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getReaderCount() {
        return readerCount;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCoverId() {
        return coverId;
    }
}
