/*
 * Lets the user pick one of ten fixed complaint categories and returns the chosen label to the
 * screen that started it. Each category view is found in findViews and gets this activity as its
 * click listener in setListener. On a click, widgetClick maps the view's id to a Chinese label,
 * and returnType puts that label in the result intent before finishing. The back arrow finishes
 * without a result. findViews runs from initView, so setListener depends on initView having been
 * called first.
 */
package com.abc.online.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.utils.StatusBarUtils;

/**
 * 投诉意见分类选择
 */
public class ComplainTypeActivity extends BaseActivity {

    private TextView tv_title;
    private ImageView iv_back;
    private TextView tvAboutTeacher;
    private TextView tvAboutJiaocai;
    private TextView tvAboutIntnet;
    private TextView tvAboutWeb;
    private TextView tvAboutApp;
    private TextView tvAboutKefu;
    private TextView tvAboutAccount;
    private TextView tvAboutRuler;
    private TextView tvAboutBuy;
    private TextView tvAboutOther;

    @Override
    public void widgetClick(View v) {
        // Each case maps one view id to the label that ComplainActivity displays. Adding a
        // category needs four things: a view in the layout, a field assigned in findViews, a
        // listener in setListener and a case here.
        switch (v.getId()) {
            case R.id.tv_about_teacher:
                returnType("关于老师");
                break;
            case R.id.tv_about_jiaocai:
                returnType("关于教材");
                break;
            case R.id.tv_about_intnet:
                returnType("网络问题");
                break;
            case R.id.tv_about_web:
                returnType("关于网站");
                break;
            case R.id.tv_about_app:
                returnType("关于客户端");
                break;
            case R.id.tv_about_kefu:
                returnType("关于顾问/客服");
                break;
            case R.id.tv_about_account:
                returnType("关于账号/套餐");
                break;
            case R.id.tv_about_ruler:
                returnType("关于用户制度");
                break;
            case R.id.tv_about_buy:
                returnType("购买问题");
                break;
            case R.id.tv_about_other:
                returnType("其他");
                break;
            // Back finishes without calling setResult, so the caller receives a cancelled result
            // and keeps its previous type text.
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 选择后返回分类内容
     *
     * @param type 选中的分类
     */
    private void returnType(String type) {
        Intent intent = new Intent();
        // The key complainType is read back by ComplainActivity.onActivityResult.
        intent.putExtra("complainType", type);
        // Result code 2 is the exact value ComplainActivity checks. If it changes here it must
        // change there too, or the selection is ignored.
        setResult(2, intent);
        // Finishing right after setResult is what delivers the intent back to the caller.
        finish();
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
        return R.layout.activity_complain_type;
    }

    @Override
    public void initView(View view) {
        tv_title = $(R.id.tv_title);
        iv_back = $(R.id.iv_back);
        tv_title.setText("选择分类");
        iv_back.setVisibility(View.VISIBLE);
        findViews();
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        tvAboutTeacher.setOnClickListener(this);
        tvAboutJiaocai.setOnClickListener(this);
        tvAboutIntnet.setOnClickListener(this);
        tvAboutWeb.setOnClickListener(this);
        tvAboutApp.setOnClickListener(this);
        tvAboutKefu.setOnClickListener(this);
        tvAboutAccount.setOnClickListener(this);
        tvAboutRuler.setOnClickListener(this);
        tvAboutBuy.setOnClickListener(this);
        tvAboutOther.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * 初始化
     */
    private void findViews() {
        // Each id must refer to a TextView in activity_complain_type, otherwise the cast throws a
        // ClassCastException.
        tvAboutTeacher = (TextView) findViewById(R.id.tv_about_teacher);
        tvAboutJiaocai = (TextView) findViewById(R.id.tv_about_jiaocai);
        tvAboutIntnet = (TextView) findViewById(R.id.tv_about_intnet);
        tvAboutWeb = (TextView) findViewById(R.id.tv_about_web);
        tvAboutApp = (TextView) findViewById(R.id.tv_about_app);
        tvAboutKefu = (TextView) findViewById(R.id.tv_about_kefu);
        tvAboutAccount = (TextView) findViewById(R.id.tv_about_account);
        tvAboutRuler = (TextView) findViewById(R.id.tv_about_ruler);
        tvAboutBuy = (TextView) findViewById(R.id.tv_about_buy);
        tvAboutOther = (TextView) findViewById(R.id.tv_about_other);
    }
}
