package com.abc.online.activity;

import android.os.Bundle;

/**
 * 配音作品：打开作品页面
 */
public class finishWebActivity extends KefuActivity {

    @Override
    public void initParms(Bundle parms) {
        title = getIntent().getStringExtra("title");
        url = "http://mobile.share.example/link/dubShare/index.html?dubProductionId=" + getIntent().getStringExtra("dubProductionId");
    }
}
