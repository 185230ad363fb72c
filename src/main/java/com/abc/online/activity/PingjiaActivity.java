/*
 * Lets a student rate a teacher for one scheduled class with 1–5 stars and a written comment.
 * initView reads the teacher's name, photo and class id from the launching Intent and shows the
 * name and a circular photo. Star taps update starCount and repaint the row through changeStar.
 * Submit rejects blank text, otherwise POSTs the rating and comment, toasts the server's result
 * text, posts "refresh fuxi" on EventBus and closes.
 */
package com.abc.online.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.bean.RegisterBean;
import com.abc.online.gensee.EventMsg;
import com.abc.online.utils.Constant;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.StatusBarUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;

/*提交评价界面*/
public class PingjiaActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_submit;
    private ImageView iv_photo;
    private TextView tv_nickname;
    private LinearLayout ll_star;
    private ImageView iv_star1;
    private ImageView iv_star2;
    private ImageView iv_star3;
    private ImageView iv_star4;
    private ImageView iv_star5;
    private EditText et_input_pingjia;
    private String teacherName;
    private String teacherPhoto;
    private int classId;
    private String pingUrl;
    /**
     * widgetClick keeps it between 1 and 5, and it is sent unchanged as starLevel.
     */
    private int starCount = 5;//代表用户所选的星星的个数，如果用户不点击，默认是5颗星

    @Override
    public void widgetClick(View v) {
        // Each star stores a 1-based count and passes a 0-based index to changeStar; for example,
        // the third star gives starCount 3 and index 2.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.iv_star1:
                starCount = 1;
                changeStar(0);
                break;
            case R.id.iv_star2:
                starCount = 2;
                changeStar(1);
                break;
            case R.id.iv_star3:
                starCount = 3;
                changeStar(2);
                break;
            case R.id.iv_star4:
                starCount = 4;
                changeStar(3);
                break;
            case R.id.iv_star5:
                starCount = 5;
                changeStar(4);
                break;
        }
    }

    //提交评价
    private void submit() {
        // Trimming makes whitespace-only input count as empty.
        String content = et_input_pingjia.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            //没有评价内容
            Toast.makeText(this, "评价内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            //联网去提交用户的评价
            pingUrl = "http://203.0.113.10/abc-api/course/evaluateForTeacher?studentId=" + Constant.studentId
                    + "&scheduleId=" + classId + "&starLevel="
                    + starCount + "&evaluateContent=" + Uri.encode(content);
            // No connect timeout is set here, so the library default applies.
            OkHttpUtils.post().url(pingUrl).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtils.e("请求提交评价失败：" + e);
                    // Every failure is reported to the user with the same connection-timeout
                    // message.
                    Toast.makeText(PingjiaActivity.this, "链接超时，请检查网络环境...", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.e("请求提交评价成功");
                    Gson gson = new Gson();
                    RegisterBean registerBean = gson.fromJson(response, RegisterBean.class);
                    if (registerBean != null) {
                        //获取result字段的内容
                        String result = registerBean.getResult();
                        // The server's result text is shown verbatim. The refresh event and finish
                        // follow whatever that text says.
                        Toast.makeText(PingjiaActivity.this, result, Toast.LENGTH_SHORT).show();
                        // Listeners for "refresh fuxi" can reload after an evaluation is
                        // submitted.
                        EventBus.getDefault().post(new EventMsg("refresh fuxi"));
                        finish();
                    }
                }
            });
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
        // Status bar styling is applied as a side effect of returning the layout id.
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(PingjiaActivity.this, R.color.black);
        return R.layout.activity_pingjia;
    }

    @Override
    public void initView(View view) {
        tv_title = (TextView) $(R.id.tv_title);
        iv_back = (ImageView) $(R.id.iv_back);
        tv_submit = (TextView) $(R.id.tv_submit);
        tv_title.setText("评价");
        iv_back.setVisibility(View.VISIBLE);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        ll_star = (LinearLayout) findViewById(R.id.ll_star);
        iv_star1 = (ImageView) findViewById(R.id.iv_star1);
        iv_star2 = (ImageView) findViewById(R.id.iv_star2);
        iv_star3 = (ImageView) findViewById(R.id.iv_star3);
        iv_star4 = (ImageView) findViewById(R.id.iv_star4);
        iv_star5 = (ImageView) findViewById(R.id.iv_star5);
        et_input_pingjia = (EditText) findViewById(R.id.et_input_pingjia);
        //获取上一个界面传递而来的数据
        Intent intent = getIntent();
        teacherName = intent.getStringExtra("teacherName");
        teacherPhoto = intent.getStringExtra("teacherPhoto");
        // Defaults to -1 when the extra is absent, and that value is sent as scheduleId unchanged.
        classId = intent.getIntExtra("classId", -1);
        tv_nickname.setText(teacherName);
        // The photo is cropped to a circle. The same avatar drawable shows while loading, for a
        // null URL (fallback) and on a load error.
        Glide.with(this)
                .load(teacherPhoto)
                .bitmapTransform(new CropCircleTransformation(this))
                .crossFade(300)
                .placeholder(R.drawable.touxiangzhanweitu)
                .fallback(R.drawable.touxiangzhanweitu)
                .error(R.drawable.touxiangzhanweitu)
                .into(iv_photo);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        iv_star1.setOnClickListener(this);
        iv_star2.setOnClickListener(this);
        iv_star3.setOnClickListener(this);
        iv_star4.setOnClickListener(this);
        iv_star5.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    //根据用户点击或者返回的数字进行星星的图片的变化
    private void changeStar(int index) {
        // Every child of ll_star is cast to ImageView, so the container must hold only the star
        // images. With i <= index, index 2 fills children 0–2 and clears the rest.
        for (int i = 0; i < ll_star.getChildCount(); i++) {
            ImageView child = (ImageView) ll_star.getChildAt(i);
            if (i <= index) {
                //给星星是选中状态的图片
                child.setImageResource(R.drawable.xingxinganxiatai);
            } else {
                //给星星是正常状态的图片
                child.setImageResource(R.drawable.xingxingzhengchangzhuangtai);
            }
        }
    }
}
