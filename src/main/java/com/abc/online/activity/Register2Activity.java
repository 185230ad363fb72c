/*
 * Registers a student by phone number, a one-time code, a nickname and a password, then logs the
 * new account in and routes by the chosen age group. widgetClick drives everything: requesting a
 * code stores the server's reply in smsCode, which the register branch later compares against the
 * typed code. A successful register response calls login, and parseLogin writes the student id,
 * nickname and login flag into Constant's static fields and closes the screen. initView must fill
 * options1Items before the age dialog is opened, and setListener wires all clicks back to
 * widgetClick.
 */
package com.abc.online.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;

import okhttp3.Call;

public class Register2Activity extends BaseActivity {

    private RelativeLayout rl_nianling;
    private TextView tv_title;
    private ImageView iv_back;
    private EditText et_input_tel;
    private EditText et_input_yanzhengma;
    private TextView tv_get_yanzhengma;
    private EditText et_input_pwd;
    private TextView btn_register;
    private EditText et_input_nickname;
    private TextView tv_abc_clause;
    private TextView tv_age;
    /**
     * Holds the age-group labels for the dialog; a label's index is the `which` the dialog passes
     * back, and tv_age then shows that label as text.
     */
    private ArrayList<String> options1Items = new ArrayList<>();//选项

    private String regisUrl;
    private String getsmgUrl;
    /**
     * The code taken from the SMS request reply; it stays null until a parsed reply carries
     * content, so registering is refused until then.
     */
    private String smsCode;
    private String loginUrl;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The phone number is checked only for being non-empty and exactly 11 characters after
            // trimming; for example, a 10-character entry gets the toast and sends no request.
            case R.id.tv_get_yanzhengma:
                //获取验证码的请求接口
                String tel = et_input_tel.getText().toString().trim();
                if (!TextUtils.isEmpty(tel)) {
                    if (tel.length() != 11) {
                        Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                    } else {
                        //请求后台自动获取验证码
                        getsmgUrl = "http://203.0.113.10/abc-api/student/getSmsCode?userName=" + tel + "&type=1";
                        OkHttpUtils.get()
                                .url(getsmgUrl)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        LogUtils.e("请求获取验证码失败：" + e);
                                        Toast.makeText(Register2Activity.this, "链接超时，请检查网络环境...", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        LogUtils.e("请求获取验证码成功");
                                        getSMSCode(response);
                                    }
                                });
                        //倒计时
                        CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tv_get_yanzhengma, 59000, 1000, 0);
                        mCountDownTimerUtils.start();
                        LogUtils.e("获取验证码的手机号 = = = " + tel);
                    }

                } else {
                    Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                }
                break;
            // Checks run in a fixed order (nickname, phone, code, password), and only the first
            // failure shows a toast, so each later check assumes the earlier fields are valid.
            case R.id.btn_register:
                String nickname = et_input_nickname.getText().toString().trim();
                String phoneNum = et_input_tel.getText().toString().trim();
                String yanzhengma = et_input_yanzhengma.getText().toString().trim();
                String inputPwd = et_input_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    Toast.makeText(this, "昵称不可为空！", Toast.LENGTH_SHORT).show();
                } else if (nickname.length() < 3) {
                    Toast.makeText(this, "昵称至少3个字符", Toast.LENGTH_SHORT).show();
                } else {
                    boolean isPhonticName = isPhonticName(nickname);
                    if (!isPhonticName) {
                        Toast.makeText(this, "昵称只能包含大小写字母", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(phoneNum)) {
                            Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                        } else if (phoneNum.length() != 11) {
                            Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                        } else {
                            if (TextUtils.isEmpty(yanzhengma)) {
                                Toast.makeText(this, "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
                            } else {
                                // The typed code must equal the stored smsCode exactly; since
                                // equals(null) is false, registering fails here until a code reply
                                // has been parsed.
                                if (yanzhengma.equals(smsCode)) {
                                    if (TextUtils.isEmpty(inputPwd)) {
                                        Toast.makeText(this, "请输6-12位密码", Toast.LENGTH_SHORT).show();
                                    } else {

                                        // Only the lower bound is checked here: a 5-character
                                        // password gets the toast, and 6 or more characters go on
                                        // to be hashed.
                                        if (inputPwd.length() < 6) {
                                            Toast.makeText(this, "请输6-12位密码", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // The MD5 hash, not the plain password, is sent to
                                            // register and later passed to login and cached, so
                                            // all three use the same form.
                                            final String pwd = MD5Utils.encryptTo32(inputPwd);
                                            regisUrl = "http://203.0.113.10/abc-api/student/register";
                                            OkHttpUtils.post()
                                                    .url(regisUrl)
                                                    .addParams("userName", phoneNum)
                                                    .addParams("password", pwd)
                                                    .addParams("nickname", nickname)
                                                    .addParams("smsCode", yanzhengma)
                                                    .build()
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onError(Call call, Exception e, int id) {
                                                            LogUtils.e("请求注册失败：" + e);
                                                            Toast.makeText(Register2Activity.this, "链接超时，请检查网络环境...", Toast.LENGTH_SHORT).show();

                                                        }

                                                        @Override
                                                        public void onResponse(String response, int id) {
                                                            LogUtils.e("请求注册成功" + response);
                                                            Gson gson = new Gson();
                                                            RegisterBean registerBean;
                                                            try {
                                                                // Malformed JSON becomes null, and the reply is then
                                                                // ignored without a toast.
                                                                registerBean = gson.fromJson(response, RegisterBean.class);
                                                            } catch (JsonSyntaxException e) {
                                                                registerBean = null;
                                                            }
                                                            if (registerBean != null) {
                                                                int status = registerBean.getStatus();
                                                                String result = registerBean.getResult();
                                                                // The server's result text is shown whatever the
                                                                // status, so a failed register still shows the
                                                                // server's message.
                                                                Toast.makeText(Register2Activity.this, result, Toast.LENGTH_SHORT).show();
                                                                if (status == Constant.SUCCESS) {
                                                                    //注册成功，自动登录
                                                                    login(phoneNum, pwd);
                                                                    // Routing depends on the label in tv_age: the first
                                                                    // option opens FenLiuActivity with an empty age and
                                                                    // flag "1", and the second opens FenLiuAgeActivity;
                                                                    // any other text, such as an unchosen age, starts
                                                                    // nothing.
                                                                    if ("成人".equals(tv_age.getText().toString())) {
                                                                        Intent intent = new Intent(Register2Activity.this, FenLiuActivity.class);
                                                                        intent.putExtra("age", "");
                                                                        intent.putExtra("flag", "1");
                                                                        startActivity(intent);
                                                                    } else if ("青少年".equals(tv_age.getText().toString())) {
                                                                        startActivity(FenLiuAgeActivity.class);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    });
                                            LogUtils.e("请求注册成功");
                                        }
                                    }

                                } else {
                                    Toast.makeText(this, "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.rl_nianling:
                // Selecting an item writes its label into tv_age, which the register and clause
                // branches later read to choose the next screen.
                new AlertDialog.Builder(this).setItems(options1Items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_age.setText(options1Items.get(which));
                    }
                }).show();
                break;
            // Uses the same age-based routing as a successful register, but with no account
            // created.
            case R.id.tv_abc_clause:
                if ("成人".equals(tv_age.getText().toString())) {
                    Intent intent = new Intent(this, FenLiuActivity.class);
                    intent.putExtra("age", "");
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                } else if ("青少年".equals(tv_age.getText().toString())) {
                    startActivity(FenLiuAgeActivity.class);
                }
                break;
        }
    }

    //匹配是否是字母
    private boolean isPhonticName(String str) {
        boolean isPhontic = true;
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] >= 'a' && charArray[i] <= 'z' || charArray[i] >= 'A' && charArray[i] <= 'Z') {
                continue;
            } else {
                isPhontic = false;
                break;
            }
        }
        return isPhontic;
    }

    /**
     * Posts the hashed password with a 3000 ms connect timeout; a failure only shows a toast, so
     * the user stays on this screen.
     */
    private void login(String userNum, String inputPwd) {

        loginUrl = "http://203.0.113.10/abc-api/student/login";
        OkHttpUtils.post()
                .url(loginUrl)
                .addParams("userName", userNum)
                .addParams("password", inputPwd)
                .build()
                .connTimeOut(3000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("请求自动登录失败：" + e);
                        Toast.makeText(Register2Activity.this, "自动登录超时，请手动登录...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("请求自动登录成功");
                        // The account is cached after parsing, even when the login status is not
                        // success, because the caching does not depend on what parseLogin finds.
                        parseLogin(response);
                        //将账号密码缓存起来
                        CacheUtils.putStudentAccount(Register2Activity.this, userNum, inputPwd);
                    }
                });
    }

    /**
     * Changes global state only on success: the static Constant fields become the logged-in
     * student, and finish closes this screen; on other statuses only the server text is shown.
     */
    private void parseLogin(String response) {
        Gson gson = new Gson();
        UserBean userBean;
        try {
            userBean = gson.fromJson(response, UserBean.class);
        } catch (JsonSyntaxException e) {
            userBean = null;
        }
        if (userBean == null) {
            Toast.makeText(this, "获取用户信息失败，请重试...", Toast.LENGTH_SHORT).show();
        } else {
            int status = userBean.getStatus();
            String result = userBean.getResult();
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            if (status == Constant.SUCCESS) {
                //登录成功
                int myId = userBean.getContent().getStudentId();
                String nickname = userBean.getContent().getNickname();
                Constant.studentId = myId;
                Constant.nickname = nickname;
                Constant.isLogin = true;
                finish();
            }
        }
    }

    private void getSMSCode(String response) {
        Gson gson = new Gson();
        SMSBean smsBean;
        try {
            smsBean = gson.fromJson(response, SMSBean.class);
        } catch (JsonSyntaxException e) {
            smsBean = null;
        }
        // A reply without content leaves smsCode unchanged, so an older code still works if one
        // was stored earlier.
        if (smsBean != null && smsBean.getContent() != null) {
            smsCode = smsBean.getContent().getSmsCode();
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
        // The status bar is set as a side effect each time the layout id is requested.
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.activity_register2;
    }

    @Override
    public void initView(View view) {
        et_input_tel = (EditText) $(R.id.et_input_tel);
        et_input_yanzhengma = (EditText) $(R.id.et_input_yanzhengma);
        tv_get_yanzhengma = (TextView) $(R.id.tv_get_yanzhengma);
        et_input_pwd = (EditText) $(R.id.et_input_pwd);
        btn_register = (TextView) $(R.id.btn_register);
        tv_abc_clause = (TextView) $(R.id.tv_abc_clause);
        et_input_nickname = (EditText) $(R.id.et_input_nickname);
        rl_nianling = (RelativeLayout) $(R.id.rl_nianling);

        tv_title = (TextView) $(R.id.tv_title);
        iv_back = (ImageView) $(R.id.iv_back);
        tv_age = (TextView) $(R.id.tv_age);
        tv_title.setText("注册");
        iv_back.setVisibility(View.VISIBLE);

        // Fills the age labels; this must happen before the age dialog is opened, or the dialog
        // lists no items.
        initOptionPicker();
    }

    private void initOptionPicker() {//条件选择器初始化
        options1Items.add("成人");
        options1Items.add("青少年");
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_get_yanzhengma.setOnClickListener(this);
        // The watcher is attached only to the password field, so the button's look updates only
        // when the password changes, even though it reads all four fields.
        et_input_pwd.addTextChangedListener(new MyTextChangedListener());
        tv_abc_clause.setOnClickListener(this);
        rl_nianling.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Changes only the register button's look; tapping it still runs the full validation in
     * widgetClick, whichever style is shown.
     */
    private class MyTextChangedListener implements TextWatcher {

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
            String yancode = et_input_yanzhengma.getText().toString().trim();
            String pwd = et_input_pwd.getText().toString().trim();
            // The highlighted style needs a password longer than 5, any phone text, a nickname
            // longer than 2 and a code of exactly 6 characters; for example, a 5-character code
            // keeps the plain style.
            if (pwd.length() > 5 && tel.length() > 0 && nickname.length() > 2 && yancode.length() == 6) {
                btn_register.setBackgroundResource(R.drawable.btn_bg_redl);
                btn_register.setTextColor(getResources().getColor(R.color.white));
            } else {
                btn_register.setBackgroundResource(R.drawable.btn_bg_nomal);
                btn_register.setTextColor(getResources().getColor(R.color.text_ccc));
            }
        }
    }
}
