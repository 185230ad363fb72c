/*
 * Plain holder for one on-demand chapter, recording which document page is shown and when it
 * appears. Each of the six fields has a setter, but only the page timestamp can be read back.
 */
package com.abc.online.gensee;

/**
 * 点播章节：文档的一页和它出现的时间（毫秒）
 */
public class ChapterInfo {
    private String docId;
    private String docName;
    private int docPageNum;
    private int docType;
    /**
     * Point in playback at which this page appears, in milliseconds per the class comment; an int
     * holds up to about 24.8 days of milliseconds.
     */
    private int pageTimeStamp;
    private String pageTitle;

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setDocPageNum(int docPageNum) {
        this.docPageNum = docPageNum;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public int getPageTimeStamp() {
        return pageTimeStamp;
    }

    public void setPageTimeStamp(int pageTimeStamp) {
        this.pageTimeStamp = pageTimeStamp;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
}
