/*
 * Runs at app start. It logs in silently if an account and password are cached, asks the server
 * whether a newer build exists, and after a fixed 2888 ms opens the guide screen on first launch
 * or the main screen otherwise. The login and update requests run alongside the timer and write
 * shared state: login fills Constant and ConstantTwo, and the update check fills appUrl and
 * updateInfo. The timer does not wait for either, so the next screen gets whatever update values
 * were set when it fires.
 */
package com.abc.online.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.bean.UpdateBean;
import com.abc.online.bean.UserBean;
import com.abc.online.utils.CacheUtils;
import com.abc.online.utils.Constant;
import com.abc.online.utils.ConstantTwo;
import com.abc.online.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SplashActivity extends BaseActivity {


    private String updateUrl;
    private String appUrl;
    private String updateInfo;
    private String logUrl;

    @Override
    public void widgetClick(View v) {
        // Nothing on this screen registers a click listener, so no case is handled.
        switch (v.getId()) {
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
        // Passes true where the other screens pass false, and sets no status-bar color.
        setSteepStatusBar(true);
        return R.layout.activity_splash;
    }

    @Override
    public void initView(View view) {


    }

    @Override
    public void setListener() {

    }


    @Override
    public void doBusiness(Context mContext) {
        // Read once up front, so the delayed runnable uses the first-launch flag as it was at
        // start-up.
        final boolean isFirstJoin = CacheUtils.isFirstJoin(this);
        String account = CacheUtils.getStudentAccount(mContext);
        String pwd = CacheUtils.getStudentPwd(mContext);
        // Login is tried only when both the account and the password are cached and non-empty.
        if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)){
            login(account,pwd);
        }


        isNeedUpdate();//请求后台是否需要自动更新app
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both update extras are always sent; either may be null if the check failed,
                // returned no content, or has not answered yet.
                Intent intent = null;
                if (isFirstJoin) {
                    intent = new Intent(SplashActivity.this, GuidActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                }
                intent.putExtra("updateUrl", appUrl);
                intent.putExtra("updateInfo", updateInfo);
                startActivity(intent);
                finish();
            }
        }, 2888);

    }


    /**
     * Builds the version parameter from the installed version name, e.g. 1.2.0 gives
     * android1.2.0.apk, and a successful answer with content stores the download url and
     * description for the timer's intent.
     */
    private void isNeedUpdate() {
        String version = getVersion();
        version = "android" + version + ".apk";
        updateUrl = "http://203.0.113.10/abc-api/version/checkIsUpdate?currentVersion=" + version + "&type=1";

        LogUtils.e("请求自动更新updateUrl：" + updateUrl);
        OkHttpUtils.get().url(updateUrl).build().connTimeOut(3000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("请求自动更新失败：" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("请求自动更新成功" + response);

                //解析json数据
                UpdateBean updateBean;
                // Malformed JSON is caught and handled like an empty body, so a bad response
                // leaves appUrl and updateInfo unset instead of throwing in the callback.
                try {
                    updateBean = new Gson().fromJson(response, UpdateBean.class);
                } catch (JsonSyntaxException e) {
                    updateBean = null;
                }
                UpdateBean.ContentBean content = updateBean == null ? null : updateBean.getContent();
                LogUtils.e("content === " + content);
                if (content != null) {
                    appUrl = content.getAppUrl();
                    // The description comes from the top-level bean, not the content object, but
                    // is stored only when content is present.
                    updateInfo = updateBean.getUpdateDescription();
                }
            }
        });

    }

    /**
     * Returns the installed package's version name, or an empty string if the lookup throws, in
     * which case the update check sends android.apk.
     */
    private String getVersion() {
        String version = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
    /**
     * Posts the cached credentials as form parameters; a failure is only logged, leaving the
     * shared login state as it was.
     */
    private void login(String phone, String pwd) {
        logUrl = "http://203.0.113.10/abc-api/student/login";
        OkHttpUtils.post().url(logUrl).addParams("userName", phone).addParams("password", pwd).build().connTimeOut(3000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("请求登录失败：" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("请求登录成功");
                parseLogin(response);
            }
        });

    }
    private void parseLogin(String json) {
        Gson gson = new Gson();
        UserBean userBean;
        try {
            userBean = gson.fromJson(json, UserBean.class);
        } catch (JsonSyntaxException e) {
            userBean = null;
        }
        // Shared state is written only for a parsed response with a success status, and isLogin is
        // set last, after all the ids.
        if (userBean != null && userBean.getStatus() == Constant.SUCCESS) {
            Constant.studentId = userBean.getContent().getStudentId();
            Constant.nickname = userBean.getContent().getNickname();
            Constant.studentPic = userBean.getContent().getPic();
            ConstantTwo.studentUid = userBean.getContent().getStudentUid();
            ConstantTwo.parentUid = userBean.getContent().getParentUid();
            Constant.isLogin = true;
        }
    }






}
