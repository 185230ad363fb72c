// Stand-in for the Gensee SDK (com.gensee.entity.DocInfo); no Gensee service here.
package com.gensee.entity;

import java.util.List;

/**
 * 录制里的一个文档和它的各页
 */
public class DocInfo {
    private final String docId;
    private final String docName;
    private final int type;
    private final List<PageInfo> pages;

    public DocInfo(String docId, String docName, int type, List<PageInfo> pages) {
        this.docId = docId;
        this.docName = docName;
        this.type = type;
        this.pages = pages;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public int getType() {
        return type;
    }

    public int getPageNum() {
        return pages.size();
    }

    public List<PageInfo> getPages() {
        return pages;
    }
}
