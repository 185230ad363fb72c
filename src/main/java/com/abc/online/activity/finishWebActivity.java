/*
 * Shows a dub production in KefuActivity's web page, titled from the title extra, at the address
 * formed by appending the dubProductionId extra to ConstantTwo.DUB_PREVIEW.
 */
package com.abc.online.activity;

import android.os.Bundle;

import com.abc.online.utils.ConstantTwo;

/**
 * 配音作品：打开作品页面
 */
public class finishWebActivity extends KefuActivity {

    @Override
    public void initParms(Bundle parms) {
        title = getIntent().getStringExtra("title");
        url = ConstantTwo.DUB_PREVIEW + getIntent().getStringExtra("dubProductionId");
    }
}
