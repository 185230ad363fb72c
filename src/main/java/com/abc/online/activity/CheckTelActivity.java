/*
 * Forgot-password phone check screen. It sets a black status bar and its layout, titles the
 * header, shows the back arrow, and sends clicks through widgetClick. There, the back arrow closes
 * the screen and the next button opens the password-change screen.
 */
package com.abc.online.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.activity.mine.ModifyPWDActivity;
import com.abc.online.base.BaseActivity;
import com.abc.online.utils.StatusBarUtils;

/**
 * 忘记密码_校验手机号
 */
public class CheckTelActivity extends BaseActivity{

    private TextView tv_title;
    private ImageView iv_back;
    private TextView btn_next;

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
        return R.layout.activity_check_tel;
    }

    @Override
    public void initView(View view) {
        tv_title = $(R.id.tv_title);
        iv_back = $(R.id.iv_back);
        btn_next = $(R.id.btn_next);

        tv_title.setText("忘记密码");
        iv_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        // Both views end up in widgetClick because the activity itself is passed as the listener.
        iv_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            // No input is read or checked here; the next button only navigates.
            case R.id.btn_next:
                startActivity(ModifyPWDActivity.class);
                break;
        }
    }
}
