/*
 * Lets the user set a new nickname. modify validates the trimmed input in order: not empty, at
 * least three characters, then ASCII letters only. The first check that fails shows a toast and
 * stops. Valid input is posted with Constant.studentId to the server, and the reply is parsed as a
 * RegisterBean. On a success status, the name is stored in Constant.nickname and an EventMsg
 * reading refresh nickname is posted on the default EventBus. Any other status shows the server's
 * result text and keeps the screen open.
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
import com.abc.online.gensee.EventMsg;
import com.abc.online.utils.Constant;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.StatusBarUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

/**
 * 修改昵称
 */
public class ModifyNameActivity extends BaseActivity {

    private TextView tv_title;
    private ImageView iv_back;
    private EditText et_input_nickname;
    private TextView btn_ensure;
    /**
     * Rebuilt on every modify call and used only to send that request.
     */
    private String sureUrl;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ensure:
                modify();
                break;
        }
    }

    private void modify() {
        // Trimming first means surrounding spaces neither count toward the length check nor reach
        // the server.
        String nickname = et_input_nickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)){
            Toast.makeText(this, "昵称不可为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The length is counted in UTF-16 chars. For example, ab stops here, while abc moves on to
        // the letter check.
        if (nickname.length()<3){
            Toast.makeText(this, "昵称至少3个字符", Toast.LENGTH_SHORT).show();
            return;
        }
        //判断是否全英文字母
        boolean isAllLetter = isPhonticName(nickname);
        if (!isAllLetter){
            Toast.makeText(this, "昵称只能包含大小写字母", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both values are joined into the query string by concatenation. The letters-only check
        // above means the nickname part holds only a-z and A-Z.
        sureUrl = "http://203.0.113.10/abc-api/student/updateName?studentId=" + Constant.studentId + "&nickName=" + nickname;
        // connTimeOut(3000) gives up connecting after 3000 ms. A timeout or any other failure
        // lands in onError, which leaves the screen open so the user can tap ensure again.
        OkHttpUtils.post().url(sureUrl).build().connTimeOut(3000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e,int id) {
                LogUtils.e("请求修改昵称失败：" + e);
                Toast.makeText(ModifyNameActivity.this, "网络不稳定，请重试", Toast.LENGTH_SHORT).show();
                LogUtils.e("请求修改昵称失败：http://203.0.113.20:8888/abc-api/member/updateName?id=" + Constant.studentId+"&nickName="+nickname);
            }

            @Override
            public void onResponse(String response,int id) {
                LogUtils.e("请求修改昵称成功" + response);
                LogUtils.e("请求修改昵称成功：http://203.0.113.20:8888/abc-api/member/updateName?id=" + Constant.studentId+"&nickName="+nickname);
                // Gson returns null for an empty body, and a null bean leaves the screen unchanged
                // with no toast.
                RegisterBean registerBean = new Gson().fromJson(response, RegisterBean.class);
                if (registerBean!=null){
                    // Only a status equal to Constant.SUCCESS counts as saved. Constant.nickname
                    // is updated before the event is posted, so any subscriber reading it sees the
                    // new value.
                    if (Constant.SUCCESS == registerBean.getStatus()) {
                        //保存昵称
                        Constant.nickname = nickname;
                        EventBus.getDefault().post(new EventMsg("refresh nickname"));

                        Toast.makeText(ModifyNameActivity.this, "修改昵称成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ModifyNameActivity.this, registerBean.getResult(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Returns true only if every char is in a-z or A-Z; digits, spaces, underscores and non-Latin
     * letters such as Chinese characters fail. An empty string would return true, but modify
     * rejects empty input earlier. For example, Tom passes, and Tom1 fails at its fourth char.
     */
    private boolean isPhonticName(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            boolean isLetter = (chars[i] >= 'a' && chars[i] <= 'z') || ((chars[i] >= 'A' && chars[i] <= 'Z'));
            if (!isLetter) {
                return false;
            }
        }
        return true;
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
        StatusBarUtils.setWindowStatusBarColor(this, R.color.red_background);
        return R.layout.activity_modify_name;
    }

    @Override
    public void initView(View view) {
        tv_title = $(R.id.tv_title);
        iv_back = $(R.id.iv_back);
        et_input_nickname = $(R.id.et_input_nickname);
        btn_ensure = $(R.id.btn_ensure);
        tv_title.setText("设置新昵称");
        iv_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        btn_ensure.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
