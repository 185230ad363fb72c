/*
 * Registers a new account from a phone number, an SMS code, a nickname made only of letters and a
 * password, then signs the new user in. Tapping the code button asks the server for a code for an
 * 11-character phone number and starts a countdown on that button; the code from the reply is kept
 * in smsCode. Tapping register checks the fields in a fixed order, compares the typed code with
 * smsCode, hashes the password and posts the form. On a success status it opens MainActivity and
 * calls login with the same phone number and hash. parseLogin then fills the shared Constant login
 * fields and closes this screen, and the account is cached.
 */
package com.abc.online.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.bean.RegisterBean;
import com.abc.online.bean.SMSBean;
import com.abc.online.bean.UserBean;
import com.abc.online.utils.CacheUtils;
import com.abc.online.utils.Constant;
import com.abc.online.utils.CountDownTimerUtils;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.MD5Utils;
import com.abc.online.utils.StatusBarUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class RegisterActivity extends BaseActivity {


    private EditText et_input_tel;
    private EditText et_input_yanzhengma;
    private TextView tv_get_yanzhengma;
    private EditText et_input_pwd;
    private TextView btn_register;
    private ImageView iv_back;
    private TextView tv_title;
    private String regisUrl;
    private String getsmgUrl;
    /**
     * Code taken from the last getSmsCode reply that could be parsed. It stays null until such a
     * reply arrives, and code.equals(null) is false, so registration is refused until then.
     */
    private String smsCode;
    private String loginUrl;


    private EditText et_input_nickname;
    private TextView tv_abc_clause;


    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        // The status bar is set up before the layout id is returned, so the screen appears with a
        // black bar from the start.
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(RegisterActivity.this, R.color.black);
        return R.layout.activity_register;
    }

    @Override
    public void initView(View view) {
        //注册
        et_input_tel = $(R.id.et_input_tel);
        et_input_yanzhengma = $(R.id.et_input_yanzhengma);
        tv_get_yanzhengma = $(R.id.tv_get_yanzhengma);
        et_input_pwd = $(R.id.et_input_pwd);
        btn_register = $(R.id.btn_register);
        tv_abc_clause = $(R.id.tv_abc_clause);
        et_input_nickname = $(R.id.et_input_nickname);


        tv_title = $(R.id.tv_title);
        iv_back = $(R.id.iv_back);
        tv_title.setText("注册");
        iv_back.setVisibility(View.VISIBLE);

    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_get_yanzhengma.setOnClickListener(this);
        // Only the password field has this watcher, so the register button's look is refreshed
        // only when the password text changes, not when the other fields change.
        et_input_pwd.addTextChangedListener(new TextChangedListener());
        tv_abc_clause.setOnClickListener(this);
    }

    @Override
    public void doBusiness(final Context mContext) {


    }

    @Override
    public void widgetClick(View v) {

        switch (v.getId()) {
            //点击返回键
            case R.id.iv_back:
                finish();
                break;
            //点击显示电子协议
            case R.id.tv_abc_clause:
                startActivity(ABCClause.class);
                break;
            //点击获取验证码
            case R.id.tv_get_yanzhengma:

                String tel = et_input_tel.getText().toString().trim();
                // The trimmed number must be exactly 11 characters long; its content is not
                // checked here, so any 11 characters pass.
                if (!TextUtils.isEmpty(tel) && tel.length() == 11) {
                    getsmgUrl = "http://203.0.113.19/abc-api/student/getSmsCode?userName=" + tel + "&type=" + 1;
                    OkHttpUtils
                            .get()
                            .url(getsmgUrl)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    LogUtils.e("请求获取验证码失败：" + e);
                                    Toast.makeText(RegisterActivity.this, "链接超时，请检查网络环境...", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    LogUtils.e("请求获取验证码成功");

                                    // This only updates smsCode. A reply that fails or can't be
                                    // parsed keeps the previous value.
                                    getSMSCode(response);
                                }
                            });
                    //开启CountDownTimer
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tv_get_yanzhengma, 59 * 1000, 1000,0);
                    mCountDownTimerUtils.start();

                    LogUtils.e("获取验证码的手机号 = = = " + tel);
                } else {
                    Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_register:
                String nickname = et_input_nickname.getText().toString().trim();
                final String tel1 = et_input_tel.getText().toString().trim();
                String code = et_input_yanzhengma.getText().toString().trim();
                String pwd = et_input_pwd.getText().toString().trim();

                // The checks run in this order: empty nickname, nickname length, letters only,
                // phone, code, password. The first failure shows its toast and stops. For example,
                // "ab" fails the length check and "ab1" fails the letters check.
                if (TextUtils.isEmpty(nickname)) {
                    Toast.makeText(this, "昵称不可为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (nickname.length() < 3) {
                    Toast.makeText(this, "昵称至少3个字符", Toast.LENGTH_SHORT).show();
                    return;
                }

                boolean phonticName = isPhonticName(nickname);
                if (!phonticName) {
                    Toast.makeText(this, "昵称只能包含大小写字母", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(tel1) && tel1.length() == 11) {
                    // The typed code must match the stored smsCode exactly, including case and
                    // length, or the code toast is shown.
                    if (!TextUtils.isEmpty(code) && code.equals(smsCode)) {
                        // Only the lower bound of 6 characters is checked here.
                        if (!TextUtils.isEmpty(pwd) && pwd.length() >= 6) {
                            // The plain password is replaced by its hash before sending. finalPwd
                            // keeps that hash so the later login posts the same value the account
                            // was registered with.
                            pwd = MD5Utils.encryptTo32(pwd);
                            final String finalPwd = pwd;
                            regisUrl = "http://203.0.113.19/abc-api/student/register";
                            OkHttpUtils
                                    .post()
                                    .url(regisUrl)
                                    .addParams("userName", tel1)
                                    .addParams("password", pwd)
                                    .addParams("nickname", nickname)
                                    .addParams("smsCode", code)

                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            LogUtils.e("请求注册失败：" + e);
                                            Toast.makeText(RegisterActivity.this, "链接超时，请检查网络环境...", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            LogUtils.e("请求注册成功" + response);
                                            Gson gson = new Gson();
                                            RegisterBean registerBean;
                                            // A body that is not JSON becomes null and is ignored
                                            // without a toast.
                                            try {
                                                registerBean = gson.fromJson(response, RegisterBean.class);
                                            } catch (JsonSyntaxException e) {
                                                registerBean = null;
                                            }

                                            if (registerBean != null) {
                                                int status = registerBean.getStatus();
                                                String result = registerBean.getResult();
                                                // The server's result text is shown whatever the
                                                // status is.
                                                Toast.makeText(RegisterActivity.this, result, Toast.LENGTH_SHORT).show();
                                                if (status == Constant.SUCCESS) {
                                                    // MainActivity starts before the login request
                                                    // completes; parseLogin closes this activity only if
                                                    // the login reply reports success.
                                                    startActivity(MainActivity.class);
                                                    login(tel1, finalPwd);
                                                }
                                            }
                                        }
                                    });

                            // This is logged as soon as the request is queued, before any reply.
                            LogUtils.e("请求注册成功");

                        } else {
                            Toast.makeText(this, "请输6-12位密码", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(this, "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    //验证用户的名字是否全为英文字母
    private boolean isPhonticName(String name) {
        // Accepts only ASCII a–z and A–Z: "Tom" returns true, "Tóm" and "Tom1" return false. An
        // empty string would return true, but widgetClick rejects empty and short nicknames first.
        char[] c = name.toCharArray();
        for (int i = 0; i < c.length; i++) {
            boolean letter = (c[i] >= 'a' && c[i] <= 'z') || (c[i] >= 'A' && c[i] <= 'Z');
            if (!letter) {
                return false;
            }
        }
        return true;
    }

    //自动登录
    private void login(final String tel, final String pwd) {
        // Sends the phone number and the already hashed password from registration.
        loginUrl = "http://203.0.113.19/abc-api/student/login";

        OkHttpUtils
                .post()
                .url(loginUrl)
                .addParams("userName", tel)
                .addParams("password", pwd)

                .build()
                .connTimeOut(3000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("请求自动登录失败：" + e);
                        Toast.makeText(RegisterActivity.this, "自动登录超时，请手动登录...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("请求自动登录成功");
                        // parseLogin shows its own toasts and may close the screen.
                        parseLogin(response);
                        //保存用户信息
                        CacheUtils.putStudentAccount(RegisterActivity.this, tel, pwd);

                    }
                });
    }


    private void parseLogin(String response) {

        Gson gson = new Gson();
        UserBean userBean;
        try {
            userBean = gson.fromJson(response, UserBean.class);
        } catch (JsonSyntaxException e) {
            // A body that is not JSON is turned into null, so the failure toast below covers it.
            userBean = null;
        }

        if (userBean == null) {
            Toast.makeText(this, "获取用户信息失败，请重试...", Toast.LENGTH_SHORT).show();
            return;
        }
        int status = userBean.getStatus();
        String result = userBean.getResult();
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        // On success the student id, nickname and login flag are written to static fields of
        // Constant, which other screens read, for example ReportActivity's isLogin and request
        // URL.
        if (status == Constant.SUCCESS) {
            int studentId = userBean.getContent().getStudentId();
            String nickname = userBean.getContent().getNickname();

            Constant.studentId = studentId;
            Constant.nickname = nickname;
            Constant.isLogin = true;

            finish();


        }

    }

    //获取注册验证码
    private void getSMSCode(String json) {
        Gson gson = new Gson();
        SMSBean smsBean;
        try {
            smsBean = gson.fromJson(json, SMSBean.class);
        } catch (JsonSyntaxException e) {
            smsBean = null;
        }
        // Content is checked for null, so a reply without a content object keeps the previous
        // smsCode.
        if (smsBean != null && smsBean.getContent() != null) {
            smsCode = smsBean.getContent().getSmsCode();
        }

    }

    //输入监听
    private class TextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String nickname = et_input_nickname.getText().toString().trim();
            String tel = et_input_tel.getText().toString().trim();
            String code = et_input_yanzhengma.getText().toString().trim();
            String pwd = et_input_pwd.getText().toString().trim();

            // The button looks active when the password has at least 6 characters, the phone is
            // not empty, the nickname has at least 3 characters and the code has exactly 6. For
            // example, "abcdef", "1", "Amy" and "123456" give the active look. This changes only
            // the look: clicks are still handled and checked in widgetClick.
            if (pwd.length() > 5 && tel.length() > 0 && nickname.length()>2&& code.length() == 6) {

                btn_register.setBackgroundResource(R.drawable.btn_red_line_bg);
                btn_register.setTextColor(getResources().getColor(R.color.red));

            } else {

                btn_register.setBackgroundResource(R.drawable.btn_bg_nomal);
                btn_register.setTextColor(getResources().getColor(R.color.text_ccc));

            }
        }
    }


}
