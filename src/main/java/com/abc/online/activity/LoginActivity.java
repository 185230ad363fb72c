/*
 * Runs the password login screen, which has two input fields, a login button and links to
 * registration and password reset. As the user types, both text watchers re-read the fields
 * through getUserInput. They style the button as active once the phone is non-empty and the
 * password has at least six characters, and focus listeners swap each field's icon and underline.
 * Pressing login repeats that check, hashes the password with MD5Utils and posts it to the login
 * endpoint. parseLogin then reads the reply, copies the user's details into static fields of
 * Constant and ConstantTwo, and opens MainActivity when the status is success.
 */
package com.abc.online.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.activity.mine.ModifyPWDActivity;
import com.abc.online.base.BaseActivity;
import com.abc.online.bean.UserBean;
import com.abc.online.utils.CacheUtils;
import com.abc.online.utils.Constant;
import com.abc.online.utils.ConstantTwo;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.MD5Utils;
import com.abc.online.utils.NetworkUtils;
import com.abc.online.utils.StatusBarUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

// 密码登录界面(登录界面)
public class LoginActivity extends BaseActivity {


    private EditText et_tel_login;
    private EditText et_pwd_login;
    private TextView btn_login;
    private TextView tv_register;
    private TextView tv_reset;
    /**
     * Last values read from the two fields by getUserInput. Each check that uses them refreshes
     * them first.
     */
    private String pwd;
    private String phone;
    private String logUrl;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            //点击登录登录验证
            case R.id.btn_login:
                //获取用户输入的信息
                getUserInput();
                // Same rule the text watchers use to highlight the button: a non-empty phone and a
                // password of six or more characters. For example "12345" fails here, and nothing
                // is sent and no message is shown.
                if (!TextUtils.isEmpty(phone) && pwd.length() >= 6) {
                    // The hash from MD5Utils, not the typed text, is what gets sent and later
                    // cached.
                    final String password = MD5Utils.encryptTo32(pwd);
                    //创建登录链接
                    logUrl = "http://203.0.113.10/abc-api/student/login";
                    // Checked after the input test, so an offline tap with valid input shows a
                    // toast and leaves the switch without making a request.
                    if (!NetworkUtils.isConnected(this)) {
                        Toast.makeText(this,"暂无网络链接",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    //请求登录
                    OkHttpUtils.post().url(logUrl).addParams("userName", phone).addParams("password", password).build().connTimeOut(15000).execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.e("请求登录失败："+e);
                            Toast.makeText(LoginActivity.this,"登录超时，请重试...",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.e("请求登录成功"+response);
                            parseLogin(response);
                            CacheUtils.putStudentAccount(LoginActivity.this,phone,password);
                        }
                    });
                    LogUtils.e("请求登录成功:"+phone);
                }
                break;
            //跳转到注册界面
            case R.id.tv_register:
                startActivity(RegisterActivity.class);
                finish();
                break;
            //跳转到找回密码界面
            case R.id.tv_reset:
                startActivity(ModifyPWDActivity.class);
                finish();
                break;
        }
    }

    /**
     * Turns the server reply into a UserBean and acts on its status; malformed JSON is caught and
     * handled like a missing body.
     */
    private void parseLogin(String json) {
        //解析数据
        Gson gson = new Gson();
        UserBean userBean;
        try {
            // Gson returns null for an empty reply and throws JsonSyntaxException for malformed
            // text, and both lead to the same failure toast below.
            userBean = gson.fromJson(json,UserBean.class);
        } catch (JsonSyntaxException e) {
            userBean = null;
        }
        if (userBean==null) {
            Toast.makeText(this,"获取用户信息失败，请重新登录",Toast.LENGTH_SHORT).show();
        } else {
            int status = userBean.getStatus();
            String result = userBean.getResult();
            // On success the content fields become process-wide static state. MainActivity builds
            // its push account from Constant.studentId, so these must be set before it starts.
            if (status==Constant.SUCCESS) {
                Constant.studentId = userBean.getContent().getStudentId();
                Constant.nickname = userBean.getContent().getNickname();
                Constant.studentPic = userBean.getContent().getPic();
                ConstantTwo.studentUid = userBean.getContent().getStudentUid();
                ConstantTwo.parentUid = userBean.getContent().getParentUid();
                // 存储登录状态
                Constant.isLogin = true;
                startActivity(MainActivity.class);
                finish();
            }else {
                // On any other status the server's result text is shown as it is, and the user
                // stays on this screen.
                Toast.makeText(this,result,Toast.LENGTH_SHORT).show();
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
        // Turns off the immersive status bar and paints it black before returning the layout id to
        // the base class.
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.black);
        return R.layout.activity_login;
    }

    @Override
    public void initView(View view) {
        et_tel_login = (EditText) $(R.id.et_tel_login);
        et_pwd_login = (EditText) $(R.id.et_pwd_login);
        btn_login = (TextView) $(R.id.btn_login);
        tv_register = (TextView) $(R.id.tv_register);
        tv_reset = (TextView) $(R.id.tv_reset);
    }

    @Override
    public void setListener() {
        // Taps on the two inputs also reach widgetClick, which has no case for them and ignores
        // them.
        et_tel_login.setOnClickListener(this);
        et_pwd_login.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        et_tel_login.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int length = et_tel_login.getText().toString().length();
                // Reduces to hasFocus || length > 0. The highlighted icon and underline stay while
                // the field is focused or holds text, and only an empty field that loses focus
                // goes back to the plain style.
                if (!hasFocus&&length>0||hasFocus) {
                    changeEditTextColor(et_tel_login,R.drawable.anxiataishoujihao,R.drawable.et_bottom_line_focused);
                }else {
                    changeEditTextColor(et_tel_login,R.drawable.shoujihao,R.drawable.et_bottom_line_nomal);
                }
            }
        });
        et_pwd_login.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int length = et_pwd_login.getText().toString().length();
                if (!hasFocus&&length>0||hasFocus) {
                    changeEditTextColor(et_pwd_login,R.drawable.anxiataimima,R.drawable.et_bottom_line_focused);
                }else {
                    changeEditTextColor(et_pwd_login,R.drawable.mimaold,R.drawable.et_bottom_line_nomal);
                }
            }
        });

        et_tel_login.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are re-read because the button state depends on both. pwd.length() >
                // 5 is the same six-character minimum the login tap checks, so "123456" with any
                // phone turns the button red, while "12345" leaves it grey.
                getUserInput();
                if (phone.length()>0&&pwd.length()>5) {
                    btn_login.setBackgroundResource(R.drawable.btn_red_line_bg);
                    btn_login.setTextColor(getResources().getColor(R.color.red));
                }else {
                    btn_login.setBackgroundResource(R.drawable.btn_bg_nomal);
                    btn_login.setTextColor(getResources().getColor(R.color.text_ccc));
                }
            }
        });
        et_pwd_login.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getUserInput();
                if (pwd.length()>5 && phone.length() > 0) {
                    btn_login.setBackgroundResource(R.drawable.btn_red_line_bg);
                    btn_login.setTextColor(getResources().getColor(R.color.red));
                }else {
                    btn_login.setBackgroundResource(R.drawable.btn_bg_nomal);
                    btn_login.setTextColor(getResources().getColor(R.color.text_ccc));
                }
            }
        });
    }

    /**
     * Replaces the left and bottom compound drawables of a field and clears the top and right
     * ones.
     */
    private void changeEditTextColor(EditText v,int drawableLfetId,int DrawableBottomId) {
        Drawable drawableLeft = getResources().getDrawable(drawableLfetId);
        // setCompoundDrawables draws each drawable within its own bounds. Without setBounds to the
        // minimum size the icons would have zero size and would not appear.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        Drawable drawableBottom = getResources().getDrawable(DrawableBottomId);
        drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(), drawableBottom.getMinimumHeight());
        v.setCompoundDrawables(drawableLeft,null,null,drawableBottom);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Copies the current text of both fields into phone and pwd; every check of those values calls
     * this first.
     */
    private void getUserInput() {
        phone = et_tel_login.getText().toString();
        pwd = et_pwd_login.getText().toString();
    }
}
