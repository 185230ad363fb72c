package com.abc.online.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.utils.ConstantTwo;
import com.abc.online.utils.StatusBarUtils;

/**
 * 配音作品：打开作品页面
 */
public class finishWebActivity extends BaseActivity {

    private TextView tv_title;
    private ImageView iv_back;
    private WebView web_view;
    private String title;
    private String dubProductionId;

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
        title = getIntent().getStringExtra("title");
        dubProductionId = getIntent().getStringExtra("dubProductionId");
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
        web_view = $(R.id.web_view);
        tv_title.setText(title);
        iv_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(ConstantTwo.DUB_PREVIEW + dubProductionId);
    }
}
