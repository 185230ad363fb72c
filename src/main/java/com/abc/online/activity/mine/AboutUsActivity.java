/*
 * Shows the about screen: a titled page with a back arrow and, when the package manager reports
 * one, this app's version name after the label 当前版本 v. The view fields are assigned in initView
 * and used by setListener and doBusiness, so both rely on initView having run first.
 */
package com.abc.online.activity.mine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.utils.StatusBarUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity{

    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_version;

    @Override
    public void widgetClick(View v) {
        // Only the back arrow is handled; any other clicked id falls through the switch with no
        // effect.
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
        // The status bar is set up here, alongside returning the layout id, so the black status
        // bar color applies to this screen.
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.activity_about_us;
    }

    @Override
    public void initView(View view) {
        tv_title = $(R.id.tv_title);
        iv_back = $(R.id.iv_back);
        tv_version = $(R.id.tv_version);
        tv_title.setText("关于我们");
        iv_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        String version = getVersion();
        // An empty string from getVersion, which means the lookup failed, or a null versionName
        // leaves the version view showing its layout text.
        if (!TextUtils.isEmpty(version)){
            tv_version.setText("当前版本 v"+version);
        }
    }

    /**
     * Reads the versionName of this app's own package with flags 0. Any exception is printed and
     * turned into an empty string so that doBusiness skips the label. For example, a versionName
     * of x produces the text 当前版本 vx.
     */
    private String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


}
