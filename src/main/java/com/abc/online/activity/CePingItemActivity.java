/*
 * Reuses KefuActivity's web page, replacing its title and taking the address from the CePingUrl
 * extra.
 */
package com.abc.online.activity;

import android.os.Bundle;

/**
 * 测评报告：打开报告页面 CePingUrl
 */
public class CePingItemActivity extends KefuActivity {

    @Override
    public void initParms(Bundle parms) {
        title = "测评报告";
        url = getIntent().getStringExtra("CePingUrl");
    }
}
