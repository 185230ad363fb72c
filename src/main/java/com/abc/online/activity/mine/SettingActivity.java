/*
 * Settings screen with a title bar and three actions: open the password-change screen, open the
 * about screen, or log out after a confirmation dialog. initView looks up the views and
 * setListener makes this activity their click listener, so initView has to run first or
 * setListener dereferences null fields. Every click then lands in widgetClick, which dispatches on
 * the clicked view's id.
 */
package com.abc.online.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.utils.StatusBarUtils;

public class SettingActivity extends BaseActivity {
    private TextView tv_title;
    private ImageView iv_back;
    private RelativeLayout rl_modifyPwd;
    private RelativeLayout rl_aboutUs;
    private TextView btn_logout;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_modifyPwd:
                startActivity(ModifyPWDActivity.class);
                break;
            case R.id.rl_aboutUs:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.btn_logout:
                // The dialog shows a two-entry list instead of buttons; a tap on either entry
                // dismisses it, and the index of the tapped entry reaches onClick as which.
                new AlertDialog.Builder(this)
                        .setTitle("确定退出登录吗？")
                        .setItems(new String[]{"确定", "取消"},  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 is the first entry, 确定 (confirm), which calls finishAll;
                                // index 1, 取消 (cancel), only closes the dialog.
                                if(which==0){
                                    finishAll();
                                }
                            }
                        })
                        .show();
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
        // The status bar is configured before the layout id is returned, so the colour is set on
        // the window before the content is built from that id.
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.activity_setting;
    }

    @Override
    public void initView(View view) {
        tv_title = (TextView) $(R.id.tv_title);
        iv_back = (ImageView) $(R.id.iv_back);
        rl_modifyPwd = $(R.id.rl_modifyPwd);
        rl_aboutUs = $(R.id.rl_aboutUs);
        btn_logout = $(R.id.btn_logout);

        tv_title.setText("设置");
        iv_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        rl_modifyPwd.setOnClickListener(this);
        rl_aboutUs.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
