/*
 * Tabbed page: initView fills a fragment list through addPages, serves it through a
 * FragmentPagerAdapter, and links the TabLayout so labels come from tabs. Subclasses change title
 * and tabs in initParms and the pages in addPages. tabs must have at least as many entries as
 * addPages adds, because getPageTitle indexes it by page position.
 */
package com.abc.online.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.fragment.quweipeiyin.dub_fragmentnew;
import com.abc.online.fragment.quweipeiyin.finish_fragment;
import com.abc.online.utils.StatusBarUtils;

import java.util.ArrayList;

/**
 * 趣味配音：配音 / 已完成 两个标签
 */
public class QuWeiActivityNew extends BaseActivity {

    private TextView tv_title;
    private ImageView iv_back;
    private TabLayout tablayout;
    private ViewPager viewpager;
    /**
     * Filled once in initView; the adapter reads pages from it by position, and its size is the
     * page count.
     */
    private ArrayList<Fragment> fragments;
    // 标题和标签；背诵页（QuWeiReciteActivity）换成自己的
    protected String title = "趣味配音";
    protected String[] tabs = {"配音", "已完成"};

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.activity_quwei_tabs;
    }

    @Override
    public void initView(View view) {
        tv_title = $(R.id.tv_title);
        iv_back = $(R.id.iv_back);
        tablayout = $(R.id.tablayout);
        viewpager = $(R.id.viewpager);
        tv_title.setText(title);
        iv_back.setVisibility(View.VISIBLE);
        fragments = new ArrayList<>();
        // Must run before the adapter is set, since getCount reads fragments.size() when the
        // ViewPager binds.
        addPages(fragments);
        viewpager.setAdapter(new VPAdapter(getSupportFragmentManager()));
        // Creates one tab per page and labels each tab with getPageTitle.
        tablayout.setupWithViewPager(viewpager);
    }

    /**
     * Hook for subclasses; list order is tab order, so here 配音 is page 0 and 已完成 is page 1.
     */
    protected void addPages(ArrayList<Fragment> fragments) {
        fragments.add(new dub_fragmentnew());
        fragments.add(new finish_fragment());
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * getItem returns the instances built in addPages instead of creating new fragments.
     */
    private class VPAdapter extends FragmentPagerAdapter {
        public VPAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
