/*
 * Read-only record of a word with its dicbuf and recbuf strings, each null when absent.
 */
package com.abc.online.bean;

/**
 * 单词评分结果数组中的一项: 词典音标, 识别出的音标和单词。
 */
public class YinBiaoBean {

    private String dicbuf;
    private String recbuf;
    private String word;

    public String getDicbuf() {
        return dicbuf;
    }

    public String getRecbuf() {
        return recbuf;
    }

    public String getWord() {
        return word;
    }
}
