/*
 * Resets a student's password through an SMS code. Tapping the get-code view reads the phone
 * number, asks the getSmsCode endpoint with type=2, and keeps the returned code in smsCodeFromNet.
 * Tapping confirm checks the phone, code and password formats locally and compares the typed code
 * with that stored one. Only on a match does it post userName, the transformed password and the
 * code to forgetPassword, so a code request must succeed before confirm can pass. On a success
 * status the account is saved through CacheUtils and the screen closes.
 */
package com.abc.online.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.bean.RegisterBean;
import com.abc.online.bean.SMSBean;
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

public class ModifyPWDActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private EditText etInputTel;
    private EditText etInputYanzhengma;
    private TextView tvGetYanzhengma;
    private EditText etInputPwd;
    private TextView btnEnsure;
    private String smsCodeFromInput;
    private String smsCodeFromNet;
    private String phone;
    private String getmsgUrl;
    private String pwd;
    private String sureUrl;

    @Override
    public void widgetClick(View v) {
        // Dispatches the three views registered in setListener; a click from any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ensure:
                modifyPwd();
                break;
            case R.id.tv_get_yanzhengma:
                getSmsCode();
                break;
        }

    }

    /**
     * Reads all three fields afresh on each tap, so what is typed after requesting a code is what
     * gets checked and sent.
     */
    private void modifyPwd() {
        phone = etInputTel.getText().toString().trim();
        smsCodeFromInput = etInputYanzhengma.getText().toString().trim();
        pwd = etInputPwd.getText().toString().trim();
        //判断手机号格式
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            // Only exactly 11 characters pass, with no digit check; a 10-character entry stops
            // here.
            Toast.makeText(this, "请检查手机号是否输入正确", Toast.LENGTH_SHORT).show();
            return;
        }
        //判断输入的验证码是否合法
        if (TextUtils.isEmpty(smsCodeFromInput) || smsCodeFromInput.length() != 6) {
            // Only the length is checked here, exactly 6 characters; the real match against the
            // server's code comes below.
            Toast.makeText(this, "请检查验证码是否输入正确", Toast.LENGTH_SHORT).show();
            return;
        }
        //判断密码格式
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            // The minimum is 6 characters after trimming, so "abc12" (5) is rejected while
            // "abc123" passes; there is no upper limit.
            Toast.makeText(this, "请输入6位以上的密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // smsCodeFromNet stays null until a successful getSmsCode reply, and equals(null) is
        // false, so confirming before a code arrives ends in the wrong-code toast.
        if (smsCodeFromInput.equals(smsCodeFromNet)) {
            // pwd is overwritten with the value from MD5Utils.encryptTo32, so both the request and
            // the account cached on success use that value, not the typed text.
            pwd = MD5Utils.encryptTo32(pwd);
            sureUrl = "http://203.0.113.10/abc-api/student/forgetPassword";
            OkHttpUtils.post()
                    .url(sureUrl)
                    .addParams("userName", phone)
                    .addParams("password", pwd)
                    .addParams("smsCode", smsCodeFromInput)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.e("请求忘记密码失败：" + e);
                            Toast.makeText(ModifyPWDActivity.this, "链接超时，请检查网络环境...", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.e("请求忘记密码成功");
                            Gson gson = new Gson();
                            RegisterBean registerBean;
                            try {
                                registerBean = gson.fromJson(response, RegisterBean.class);
                            } catch (JsonSyntaxException e) {
                                registerBean = null;
                            }
                            // A body Gson cannot parse, or one it maps to null, leaves
                            // registerBean null, and the user then sees no message at all.
                            if (registerBean != null) {
                                if (registerBean.getStatus() == Constant.SUCCESS) {
                                    Toast.makeText(ModifyPWDActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    // Stores the phone and pwd fields as they stand when the
                                    // response arrives.
                                    CacheUtils.putStudentAccount(ModifyPWDActivity.this, phone, pwd);
                                    finish();
                                } else {
                                    Toast.makeText(ModifyPWDActivity.this, "修改失败，请检查网络环境", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
            LogUtils.e("请求忘记密码成功" + "http://203.0.113.20:8888/abc-api/member/forgetPassword?userName=" + phone);
        } else {
            Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Validates only the phone length before requesting; the stored code and the countdown are set
     * later in parseSmsCode, once the server answers.
     */
    private void getSmsCode() {
        phone = etInputTel.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Builds the GET query from the trimmed phone and a fixed type=2.
            getmsgUrl = "http://203.0.113.10/abc-api/student/getSmsCode?userName=" + phone + "&type=2";
            OkHttpUtils
                    .get()
                    .url(getmsgUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.e("重置密码请求获取验证码失败：" + e);
                            Toast.makeText(ModifyPWDActivity.this, "链接超时，请检查网络环境...", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.e("重置密码请求获取验证码成功");
                            LogUtils.e("重置密码请求获取验证码成功" + "http://203.0.113.20:8888/abc-api/member/getSmsCode?userName=" + phone + "&type=2");
                            parseSmsCode(response);
                        }
                    });
        }
    }

    /**
     * Turns the getSmsCode reply into UI state. Status 1003 shows the not-registered toast,
     * Constant.SUCCESS stores the code and starts the countdown, and any other status shows the
     * send-failed toast. A reply that cannot be parsed is dropped without a message.
     */
    private void parseSmsCode(String response) {
        Gson gson = new Gson();
        SMSBean smsBean;
        try {
            smsBean = gson.fromJson(response, SMSBean.class);
        } catch (JsonSyntaxException e) {
            smsBean = null;
        }
        if (smsBean != null) {
            int status = smsBean.getStatus();
            if (status == 1003) {
                Toast.makeText(this, "该手机号未注册...", Toast.LENGTH_SHORT).show();
            } else if (status == Constant.SUCCESS) {
                // modifyPwd compares the typed code against this stored value. A later successful
                // request replaces it, so only the latest code is accepted.
                smsCodeFromNet = smsBean.getContent().getSmsCode();

                // The countdown is built only after a successful send, runs on tvGetYanzhengma and
                // takes 59000 and 1000 as its timing arguments.
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tvGetYanzhengma, 59000, 1000,0);
                mCountDownTimerUtils.start();
            } else {
                Toast.makeText(this, "发送验证码失败，请稍后重试...", Toast.LENGTH_SHORT).show();
            }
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
        // Styles the status bar black as a side effect of supplying the layout id.
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.activity_modify_pwd;
    }

    @Override
    public void initView(View view) {
        tv_title = $(R.id.tv_title);
        iv_back = $(R.id.iv_back);
        tv_title.setText("设置新密码");
        iv_back.setVisibility(View.VISIBLE);

        etInputTel = (EditText) findViewById(R.id.et_input_tel);
        etInputYanzhengma = (EditText) findViewById(R.id.et_input_yanzhengma);
        tvGetYanzhengma = (TextView) findViewById(R.id.tv_get_yanzhengma);
        etInputPwd = (EditText) findViewById(R.id.et_input_pwd);
        btnEnsure = (TextView) findViewById(R.id.btn_ensure);
    }

    @Override
    public void setListener() {
        // Registers the activity as the listener for the three views that widgetClick handles.
        iv_back.setOnClickListener(this);
        btnEnsure.setOnClickListener(this);
        tvGetYanzhengma.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
