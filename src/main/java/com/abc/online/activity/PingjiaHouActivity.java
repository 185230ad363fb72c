/*
 * Shows both sides of a class evaluation. The upper star row and tv_yingyu hold t2mscore and
 * t2mcommentori, whose empty-text placeholder says the teacher has not yet rated the student. The
 * lower row and tv_yingyuxia hold m2tscore and m2tcommentori. initParms reads the Intent and
 * starts the fetch before the views exist, and parsePingjia later fills the views that initView
 * found. doBusiness sets both names and avatars. A translate button sends the upper comment from
 * English to Chinese through RequestUtils and shows the result in tv_hanyu.
 */
package com.abc.online.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.bean.EvaluteBean;
import com.abc.online.fanyi.HttpCallBack;
import com.abc.online.fanyi.RequestUtils;
import com.abc.online.utils.Constant;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.StatusBarUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;

/*提交完评价之后显示评价之后（双向评价）*/
public class PingjiaHouActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_photo;
    /**
     * tv_fanyi is the translate button; parsePingjia shows it only when the upper comment is
     * non-empty.
     */
    private TextView tv_nickname, tv_fanyi;
    private LinearLayout ll_starUp, ll_starDown;
    private ImageView iv_star1;
    private ImageView iv_star2;
    private ImageView iv_star3;
    private ImageView iv_star4;
    private ImageView iv_star5;
    private TextView tv_yingyu;
    private String teacherName;
    private String teacherPhoto;
    /**
     * Built per request from studentId and the class id taken from the Intent.
     */
    private String seeUrl;//获取评价的后台地址
    private ImageView iv_teacherPhoto;
    private TextView tv_teacherName, tv_hanyu, tv_yingyuxia;
    private ImageView iv_star6;
    private ImageView iv_star7;
    private ImageView iv_star8;
    private ImageView iv_star9;
    private ImageView iv_star10;
    /**
     * The server avatar URL, used only when no local head image can be decoded.
     */
    private String photoUrl;
    /**
     * A single instance serves every translate tap on this screen.
     */
    private RequestUtils requestUtils = new RequestUtils();

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_fanyi:
                // When there is no upper comment the button is hidden, so the placeholder sentence
                // is never sent for translation.
                String query = tv_yingyu.getText().toString().trim();
                try {
                    // An empty result is ignored, leaving any earlier translation in place.
                    requestUtils.translate(query, "en", "zh", new HttpCallBack() {

                        @Override
                        public void onSuccess(final String result) {
                            if (!TextUtils.isEmpty(result)) {
                                tv_hanyu.setText(result);
                            }
                        }

                        @Override
                        public void onFailure(String exception) {
                            Toast.makeText(PingjiaHouActivity.this, "翻译失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {
        //获取上一个界面传递而来的数据
        Intent intent = getIntent();
        teacherName = intent.getStringExtra("teacherName");
        teacherPhoto = intent.getStringExtra("teacherPhoto");
        // Defaults to -1 when absent, and it is sent as scheduleId without a check.
        int classId = intent.getIntExtra("classId", -1);
        //联网获取自己提交的评价信息以及老师提交的评价信息
        getDataFromNet(classId);
    }

    //联网获取数据
    private void getDataFromNet(int classId) {
        // GET with a 3000 ms connect timeout, like the other list requests.
        seeUrl = "http://203.0.113.10/abc-api/course/getEvaluateForTeacher?studentId=" + Constant.studentId
                + "&scheduleId=" + classId;
        LogUtils.e("请求获取评价" + seeUrl);
        OkHttpUtils.get().url(seeUrl).build().connTimeOut(3000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("请求获取评价失败：" + e);
                Toast.makeText(PingjiaHouActivity.this, "获取数据失败，请检查网络链接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("请求获取评价成功");
                parsePingjia(response);
            }
        });
    }

    //解析数据
    private void parsePingjia(String json) {
        Gson gson = new Gson();
        EvaluteBean evaluteBean;
        try {
            // A non-JSON body is treated like a missing bean, so the screen stays as laid out.
            evaluteBean = gson.fromJson(json, EvaluteBean.class);
        } catch (JsonSyntaxException e) {
            evaluteBean = null;
        }
        // A null bean or null content skips all updates, leaving both star rows and texts in their
        // layout state.
        EvaluteBean.ContentBean data = evaluteBean != null ? evaluteBean.getContent() : null;
        if (data != null) {
            int t2mscore = data.getT2mscore();
            String t2mcommentori = data.getT2mcommentori();
            // The score is used as a count, so a score of 3 fills the first three stars of the
            // upper row.
            changeStar(t2mscore, ll_starUp);
            // Set first, then replaced by the placeholder when the comment is empty or null.
            tv_yingyu.setText(t2mcommentori);
            if (TextUtils.isEmpty(t2mcommentori)) {
                tv_yingyu.setText("老师还未对您做出评价！");
                tv_fanyi.setVisibility(View.GONE);
            } else {
                tv_fanyi.setVisibility(View.VISIBLE);
            }
            int m2tscore = data.getM2tscore();
            String m2tcommentori = data.getM2tcommentori();
            changeStar(m2tscore, ll_starDown);
            // The lower comment is shown as received, with no placeholder for an empty value.
            tv_yingyuxia.setText(m2tcommentori);
            LogUtils.e("t2mscore = " + t2mscore + ".......... m2tscore = " + m2tscore);
        }
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        // Status bar styling is applied as a side effect of returning the layout id.
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(PingjiaHouActivity.this, R.color.black);
        return R.layout.activity_pingjia_hou;
    }

    @Override
    public void initView(View view) {
        tv_title = (TextView) $(R.id.tv_title);
        iv_back = (ImageView) $(R.id.iv_back);
        tv_title.setText("评价");
        iv_back.setVisibility(View.VISIBLE);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        // The gray ring sits behind the circular avatar.
        iv_photo.setBackgroundResource(R.drawable.ring_gray);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        // The star fields found below are not read elsewhere; the stars are drawn through
        // ll_starUp and ll_starDown.
        ll_starUp = (LinearLayout) findViewById(R.id.ll_star);
        iv_star1 = (ImageView) findViewById(R.id.iv_star1);
        iv_star2 = (ImageView) findViewById(R.id.iv_star2);
        iv_star3 = (ImageView) findViewById(R.id.iv_star3);
        iv_star4 = (ImageView) findViewById(R.id.iv_star4);
        iv_star5 = (ImageView) findViewById(R.id.iv_star5);
        tv_yingyu = (TextView) findViewById(R.id.tv_yingyu);
        tv_fanyi = (TextView) findViewById(R.id.tv_fanyi);
        tv_hanyu = (TextView) findViewById(R.id.tv_hanyu);
        iv_teacherPhoto = (ImageView) findViewById(R.id.iv_teacherPhoto);
        iv_teacherPhoto.setBackgroundResource(R.drawable.ring_gray);
        tv_teacherName = (TextView) findViewById(R.id.tv_teacherName);
        ll_starDown = (LinearLayout) findViewById(R.id.ll_star_down);
        iv_star6 = (ImageView) findViewById(R.id.iv_star6);
        iv_star7 = (ImageView) findViewById(R.id.iv_star7);
        iv_star8 = (ImageView) findViewById(R.id.iv_star8);
        iv_star9 = (ImageView) findViewById(R.id.iv_star9);
        iv_star10 = (ImageView) findViewById(R.id.iv_star10);
        tv_yingyuxia = (TextView) findViewById(R.id.tv_yingyuxia);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        tv_fanyi.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // teacherName was read in initParms; the student's own name comes from the global
        // Constant.nickname.
        tv_teacherName.setText(teacherName);
        tv_nickname.setText(Constant.nickname);
        Glide.with(this)
                .load(teacherPhoto)
                .bitmapTransform(new CropCircleTransformation(this))
                .crossFade(300)
                .placeholder(R.drawable.touxiangzhanweitu)
                .fallback(R.drawable.touxiangzhanweitu)
                .error(R.drawable.touxiangzhanweitu)
                .into(iv_teacherPhoto);
        loadUserPhoto();
    }

    //加载用户头像
    private void loadUserPhoto() {
        //从sdcard获取一次头像图片   /sdcard/abconline/myPhoto/studentId/head.jpg
        String path = "/sdcard/abconline/myPhoto/" + Constant.studentId + "/";
        // decodeFile returns null when the file is missing or cannot be decoded, and that selects
        // the server branch.
        Bitmap bt = BitmapFactory.decodeFile(path + "head.jpg");
        if (bt != null) {
            //不为空,说明当前已经获取了一次头像图片
            //从本地sdcard加载头像。。。。。。。
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The bitmap is re-encoded to PNG bytes, where the quality argument has no effect, so
            // Glide can load it with the same circular transformation.
            bt.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            Glide.with(this)
                    .load(bytes)
                    .bitmapTransform(new CropCircleTransformation(this))
                    .crossFade(300)
                    .fallback(R.drawable.touxiang)
                    .placeholder(R.drawable.touxiang)
                    .error(R.drawable.touxiang)
                    .into(iv_photo);
        } else {
            //加载服务器的图片。。。。。。。。。。。
            photoUrl = "http://media.example" + Constant.studentPic;
            if (!TextUtils.isEmpty(photoUrl)) {
                Glide.with(this)
                        .load(photoUrl)
                        .bitmapTransform(new CropCircleTransformation(this))//把图片变成圆形
                        .crossFade(300)//图片过渡效果
                        .fallback(R.drawable.touxiang) //url为空的时候,显示的图片
                        .placeholder(R.drawable.touxiang) //加载中的效果
                        .error(R.drawable.touxiang)//当图片加载错误的显示的图片
                        .into(iv_photo);
                LogUtils.e("加载服务器头像。。。");
            }
        }
    }

    //根据用户点击或者返回的数字进行星星的图片的变化
    private void changeStar(int index, LinearLayout ll) {
        // Unlike the submit screen, i < index treats the value as a star count: 0 leaves every
        // star empty, and a value at or above the child count fills them all.
        for (int i = 0; i < ll.getChildCount(); i++) {
            ImageView child = (ImageView) ll.getChildAt(i);
            if (i < index) {
                //给星星是选中状态的图片
                child.setImageResource(R.drawable.xingxinganxiatai);
            } else {
                //给星星是正常状态的图片
                child.setImageResource(R.drawable.xingxingzhengchangzhuangtai);
            }
        }
    }
}
