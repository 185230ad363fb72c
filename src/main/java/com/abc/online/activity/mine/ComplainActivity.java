/*
 * Shows the complaint form. Tapping the type row opens ComplainTypeActivity for a result, and the
 * category it returns is written into the type text view. The view fields are assigned in initView
 * before setListener and onActivityResult use them.
 */
package com.abc.online.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.utils.StatusBarUtils;

/**
 * 投诉建议
 */
public class ComplainActivity extends BaseActivity{

    private TextView tv_title;
    private ImageView iv_back;
    private RelativeLayout rl_choose;
    private TextView tv_complain_type;
    private EditText et_input_complain;
    private TextView btn_submit_complain;
    /**
     * This request code is passed when opening ComplainTypeActivity and checked in
     * onActivityResult; the two must match for the returned type to be shown.
     */
    public static final int REQUEST_CODE = 8;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose:
                // The chosen category comes back later through onActivityResult, carrying
                // REQUEST_CODE.
                startActivityForResult(ComplainTypeActivity.class,null,REQUEST_CODE);
                break;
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
        return R.layout.activity_complain;
    }

    @Override
    public void initView(View view) {
        tv_title = $(R.id.tv_title);
        iv_back = $(R.id.iv_back);
        tv_title.setText("投诉建议");
        iv_back.setVisibility(View.VISIBLE);
        rl_choose = $(R.id.rl_choose);
        tv_complain_type = $(R.id.tv_complain_type);
        et_input_complain = $(R.id.et_input_complain);
        btn_submit_complain =$(R.id.btn_submit_complain);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        rl_choose.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 is the value that ComplainTypeActivity.returnType sets. Pressing back
        // there finishes without setResult, so the code is not 2 and the type text stays as it
        // was.
        if (requestCode == REQUEST_CODE && resultCode == 2){
            // The extra key complainType must match the key written in
            // ComplainTypeActivity.returnType.
            String type = data.getStringExtra("complainType");
            tv_complain_type.setText(type);
        }
    }
}
