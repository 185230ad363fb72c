/*
 * Registration step where the student picks learning goals, and the choice is posted to the
 * server. The launching intent supplies an age and a type flag: flag 1 hides the teenager panel,
 * and flag 2 hides the adult panel and shows the back arrow. Each of the four goal slots is
 * toggled by either its adult or its teenager button, and both share one selection flag and one
 * text field per slot. The register button builds the request from the flag, the age and the
 * selected goal texts. On a SUCCESS status it opens the main screen and closes this one.
 */
package com.abc.online.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.bean.RegisterBean;
import com.abc.online.utils.Constant;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.StatusBarUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class FenLiuActivity extends BaseActivity {
    private TextView btn_register;
    private TextView tv_title;
    private ImageView iv_back;
    private FrameLayout fy_adult;
    private FrameLayout fy_teenager;
    private ImageView c1, c2, c3, c4;
    private ImageView q1, q2, q3, q4;
    private String age;
    private PopupWindow mPopWindow;
    /**
     * true means the slot is not selected, and each click flips it. A slot's adult and teenager
     * buttons share the same flag; flag values 1 and 2 show only one of the two panels.
     */
    private boolean isSelect1 = true, isSelect2 = true, isSelect3 = true, isSelect4 = true;
    private String flag;
    private String fenliuUrl;
    /**
     * Text of the chosen goal for each slot, or empty when the slot is not selected.
     */
    private String purpose1 = "", purpose2 = "", purpose3 = "", purpose4 = "";

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_register:
                // remark is the age, a comma, then the selected goal texts run together with no
                // separator. With age 18 and slots 1 and 3 picked on the adult panel, it ends in
                // 18,炫技能未来出国留学. All values are inserted into the query string as-is.
                fenliuUrl = "http://203.0.113.19/abc-api/student/registerFlow?studentId=" + Constant.studentId + "&studentType=" + flag + "&remark=" + age + "," + purpose1 + purpose2 + purpose3 + purpose4;
                LogUtils.e("注册分流URL" + fenliuUrl);
                // A failure only shows a toast, and the screen stays open so the user can press
                // register again.
                OkHttpUtils.post().url(fenliuUrl).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(FenLiuActivity.this, "链接超时，请检查网络环境...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The server's result text is toasted whatever the status; navigation
                        // happens only on Constant.SUCCESS.
                        RegisterBean registerBean = new Gson().fromJson(response, RegisterBean.class);
                        Toast.makeText(FenLiuActivity.this, registerBean.getResult(), Toast.LENGTH_SHORT).show();
                        if (registerBean.getStatus() == Constant.SUCCESS) {
                            startActivity(MainActivity.class);
                            // Finishing after starting MainActivity takes this step out of the
                            // back stack.
                            finish();
                        }
                    }
                });
                break;

            case R.id.c_jineng:
                // All eight buttons use the same toggle: the first click selects the view and
                // stores the goal text, and the second clears both.
                if (isSelect1) {
                    c1.setSelected(true);
                    isSelect1 = false;
                    purpose1 = "炫技能";
                } else {
                    c1.setSelected(false);
                    isSelect1 = true;
                    purpose1 = "";
                }
                break;

            case R.id.c_tigao:
                if (isSelect2) {
                    c2.setSelected(true);
                    purpose2 = "工作需要";
                    isSelect2 = false;
                } else {
                    c2.setSelected(false);
                    purpose2 = "";
                    isSelect2 = true;
                }
                break;

            case R.id.c_weilai:
                if (isSelect3) {
                    c3.setSelected(true);
                    purpose3 = "未来出国留学";
                    isSelect3 = false;
                } else {
                    c3.setSelected(false);
                    purpose3 = "";
                    isSelect3 = true;
                }
                break;

            case R.id.c_jiaqiang:
                if (isSelect4) {
                    c4.setSelected(true);
                    purpose4 = "目标高级翻译";
                    isSelect4 = false;
                } else {
                    c4.setSelected(false);
                    purpose4 = "";
                    isSelect4 = true;
                }
                break;

            case R.id.q_jineng:
                if (isSelect1) {
                    q1.setSelected(true);
                    purpose1 = "炫技能";
                    isSelect1 = false;
                } else {
                    q1.setSelected(false);
                    purpose1 = "";
                    isSelect1 = true;
                }
                break;

            case R.id.q_tigao:
                if (isSelect2) {
                    q2.setSelected(true);
                    // The adult and teenager buttons for slots 2 and 4 store different texts, so
                    // what the slot holds depends on which panel was used.
                    purpose2 = "提高学习成绩";
                    isSelect2 = false;
                } else {
                    q2.setSelected(false);
                    purpose2 = "";
                    isSelect2 = true;
                }
                break;

            case R.id.q_weilai:
                if (isSelect3) {
                    q3.setSelected(true);
                    purpose3 = "未来出国留学";
                    isSelect3 = false;
                } else {
                    q3.setSelected(false);
                    purpose3 = "";
                    isSelect3 = true;
                }

                break;

            case R.id.q_jiaqiang:
                if (isSelect4) {
                    q4.setSelected(true);
                    purpose4 = "加强口语能力";
                    isSelect4 = false;
                } else {
                    q4.setSelected(false);
                    purpose4 = "";
                    isSelect4 = true;
                }
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {
        Intent intent = getIntent();
        // A missing age extra leaves age null, and it then appears as the word null in the remark.
        // flag must be present because initView calls equals on it.
        age = intent.getStringExtra("age");
        flag = intent.getStringExtra("flag");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.fenliu_activity;
    }

    @Override
    public void initView(View view) {
        btn_register = $(R.id.btn_register);
        tv_title = $(R.id.tv_title);
        iv_back = $(R.id.iv_back);
        fy_adult = $(R.id.fy_adult);
        fy_teenager = $(R.id.fy_teenagers);

        c1 = $(R.id.c_jineng);
        c2 = $(R.id.c_tigao);
        c3 = $(R.id.c_weilai);
        c4 = $(R.id.c_jiaqiang);

        q1 = $(R.id.q_jineng);
        q2 = $(R.id.q_tigao);
        q3 = $(R.id.q_weilai);
        q4 = $(R.id.q_jiaqiang);

        tv_title.setText("学习英语目标");
        // Values other than 1 and 2 leave both panels visible and the back arrow as the layout
        // sets it.
        if (flag.equals("1")) {
            fy_teenager.setVisibility(View.GONE);
        } else if (flag.equals("2")) {
            fy_adult.setVisibility(View.GONE);
            iv_back.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        c1.setOnClickListener(this);
        c2.setOnClickListener(this);
        c3.setOnClickListener(this);
        c4.setOnClickListener(this);

        q1.setOnClickListener(this);
        q2.setOnClickListener(this);
        q3.setOnClickListener(this);
        q4.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
