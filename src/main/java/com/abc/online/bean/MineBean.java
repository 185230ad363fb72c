/*
 * Read-only holder of a status code, a user name, a test text, a gold count and a list of card
 * entries.
 */
package com.abc.online.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的: /studentPackage/getpackage 的返回, status 为 1001 时有用户名, 测评文字, 金币数和卡次。
 */
public class MineBean {

    private int status;
    private String userName;
    private String testText;
    private int goldCount;
    /**
     * The list is declared as ArrayList, which is Serializable. The element type has no fields, so
     * entries read from here hold no data.
     */
    private ArrayList<CardTimeBean> cardTime;

    public int getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public String getTestText() {
        return testText;
    }

    public int getGoldCount() {
        return goldCount;
    }

    public ArrayList<CardTimeBean> getCardTime() {
        return cardTime;
    }

    /**
     * 一类卡次; 整个列表放进 Bundle 传递, 所以可序列化。
     */
    public static class CardTimeBean implements Serializable {
    }
}
