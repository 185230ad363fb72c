package com.abc.online.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.utils.StatusBarUtils;

/**
 * QuWeiScoreActivity
 */
public class QuWeiScoreActivity extends BaseActivity {

    private TextView tv_title;
    private ImageView iv_back;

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
        return R.layout.activity_web;
    }

    @Override
    public void initView(View view) {
        tv_title = $(R.id.tv_title);
        iv_back = $(R.id.iv_back);
        tv_title.setText("QuWeiScoreActivity");
        iv_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
