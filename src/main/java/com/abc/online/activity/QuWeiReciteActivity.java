/*
 * Reuses QuWeiActivityNew's tabbed page for recitation, with three level tabs. initParms runs
 * before the parent's initView, so the new title and three labels are in place when the tabs are
 * built, and addPages supplies three fragments to match the three labels.
 */
package com.abc.online.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.abc.online.fragment.quweipeiyin.junior_fragment;
import com.abc.online.fragment.quweipeiyin.middle_fragment;
import com.abc.online.fragment.quweipeiyin.senior_fragment;

import java.util.ArrayList;

/**
 * 背诵练习：初级 / 中级 / 高级 三个标签
 */
public class QuWeiReciteActivity extends QuWeiActivityNew {

    @Override
    public void initParms(Bundle parms) {
        title = "趣味背诵";
        tabs = new String[]{"初级", "中级", "高级"};
    }

    @Override
    protected void addPages(ArrayList<Fragment> fragments) {
        fragments.add(new junior_fragment());
        fragments.add(new middle_fragment());
        fragments.add(new senior_fragment());
    }
}
