/*
 * Shows the result page after a dubbing attempt. initParms reads the score, source id, title,
 * local url, a serialized map and the item list from the launching intent; initView turns the
 * score into up to five stars; doBusiness asks the ranking service for the rank and the share of
 * users beaten. The buttons close the page, open QuWeiActivityNew, relaunch QuWeiScoreActivity
 * with the same id and local url, or pass everything on to QuWeiAddBgmActivity and close. score
 * must be set by initParms before setStar parses it and before the ranking request sends it.
 */
package com.abc.online.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.bean.DubSourceDetail;
import com.abc.online.bean.LuYinbean;
import com.abc.online.bean.RankBean;
import com.abc.online.ui.MyMap;
import com.abc.online.ui.MyStringCallback;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.StatusBarUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 跟读评分页面
 */
public class QuWeiFinishActivity extends BaseActivity {

    private TextView tv_score;
    private TextView tv_again;
    private TextView tv_backhome;
    private TextView tv_addbgm;
    private TextView tv_rank;
    private TextView tv_percent;
    private ImageButton iv_back;
    private TextView tv_title;
    /**
     * Score as text from the intent. It is parsed to a double for the stars and sent unchanged as
     * the totalScore parameter.
     */
    private String score;
    private String dubSourceId;
    private String title;
    /**
     * Map unwrapped from the incoming MyMap extra; it is never read here, only rewrapped and
     * forwarded to QuWeiAddBgmActivity.
     */
    private HashMap<Integer, String> map;
    private ArrayList<DubSourceDetail.DubSourceItemsBean> dubSourceItemslist;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_backhome:
                // Only this page is left on the back stack under QuWeiActivityNew; it is not
                // finished.
                startActivity(QuWeiActivityNew.class);
                break;
            case R.id.tv_playagain:
                // Replay reuses the same source id and local url, so QuWeiScoreActivity starts the
                // same material again.
                Intent intent2 = new Intent(QuWeiFinishActivity.this, QuWeiScoreActivity.class);
                intent2.putExtra("id", dubSourceId);
                intent2.putExtra("localUrl", localUrl);
                startActivity(intent2);
                break;
            case R.id.tv_addbgm:
                // The map travels as a Serializable MyMap inside a Bundle, the same form initParms
                // expects on arrival.
                MyMap myMap2 = new MyMap();
                myMap2.setMap(map);
                Intent intent = new Intent(QuWeiFinishActivity.this, QuWeiAddBgmActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("score", score);
                intent.putExtra("dubSourceId", dubSourceId);
                intent.putExtra("dubSourceitems", dubSourceItemslist);
                intent.setClass(QuWeiFinishActivity.this, QuWeiAddBgmActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("map", myMap2);
                intent.putExtras(bundle2);
                startActivity(intent);
                // Finishing after the launch means Back from the background music page skips this
                // result page.
                finish();
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {
        Intent intent = getIntent();
        score = intent.getStringExtra("score");
        dubSourceId = intent.getStringExtra("dubSourceId");
        localUrl = intent.getStringExtra("localUrl");
        title = intent.getStringExtra("title");

        // getExtras() and the "map" entry have to be present; the cast fails unless the sender put
        // a MyMap under "map".
        MyMap serializableMap = (MyMap) intent.getExtras().get("map");
        map = serializableMap.getMap();

        // Unchecked cast of whatever list was stored under "dubSourceitems"; it is forwarded as
        // is.
        dubSourceItemslist = (ArrayList<DubSourceDetail.DubSourceItemsBean>) intent.getSerializableExtra("dubSourceitems");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(QuWeiFinishActivity.this, R.color.black);
        return R.layout.activity_quweifinish;
    }

    @Override
    public void initView(View view) {
        tv_addbgm = $(R.id.tv_addbgm);
        tv_rank = $(R.id.tv_rank);
        tv_score = $(R.id.tv_score);
        tv_backhome = $(R.id.tv_backhome);
        tv_again = $(R.id.tv_playagain);
        tv_percent = $(R.id.tv_percent);
        iv_back = $(R.id.iv_back);
        tv_title = $(R.id.tv_title);
        iv_star1 = $(R.id.iv_star1);
        iv_star2 = $(R.id.iv_star2);
        iv_star3 = $(R.id.iv_star3);
        iv_star4 = $(R.id.iv_star4);
        iv_star5 = $(R.id.iv_star5);
        setStar(score);
        tv_title.setText(title);
    }

    private ImageView iv_star1;
    private ImageView iv_star2;
    private ImageView iv_star3;
    private ImageView iv_star4;
    private ImageView iv_star5;

    /**
     * Each 10-point band of the score adds half a star: a band that ends on an odd multiple of 10
     * sets the next star to R.drawable.banxing, and an even one sets it to
     * R.drawable.xingxinganxiatai. Stars not touched keep the layout's image, and a score of 0 or
     * below, or above 100, matches no branch.
     */
    private void setStar(String score) {
        // Throws NumberFormatException if score is not numeric and NullPointerException if the
        // extra was missing.
        double scorenow = Double.parseDouble(score);
        if (0 < scorenow && scorenow <= 10) {
            iv_star1.setImageResource(R.drawable.banxing);
        } else if (10 < scorenow && scorenow <= 20) {
            iv_star1.setImageResource(R.drawable.xingxinganxiatai);
        } else if (20 < scorenow && scorenow <= 30) {
            iv_star1.setImageResource(R.drawable.xingxinganxiatai);
            iv_star2.setImageResource(R.drawable.banxing);
        } else if (30 < scorenow && scorenow <= 40) {
            iv_star1.setImageResource(R.drawable.xingxinganxiatai);
            iv_star2.setImageResource(R.drawable.xingxinganxiatai);
        } else if (40 < scorenow && scorenow <= 50) {
            iv_star1.setImageResource(R.drawable.xingxinganxiatai);
            iv_star2.setImageResource(R.drawable.xingxinganxiatai);
            iv_star3.setImageResource(R.drawable.banxing);
        } else if (50 < scorenow && scorenow <= 60) {
            iv_star1.setImageResource(R.drawable.xingxinganxiatai);
            iv_star2.setImageResource(R.drawable.xingxinganxiatai);
            iv_star3.setImageResource(R.drawable.xingxinganxiatai);
        } else if (60 < scorenow && scorenow <= 70) {
            iv_star1.setImageResource(R.drawable.xingxinganxiatai);
            iv_star2.setImageResource(R.drawable.xingxinganxiatai);
            iv_star3.setImageResource(R.drawable.xingxinganxiatai);
            iv_star4.setImageResource(R.drawable.banxing);
        } else if (70 < scorenow && scorenow <= 80) {
            iv_star1.setImageResource(R.drawable.xingxinganxiatai);
            iv_star2.setImageResource(R.drawable.xingxinganxiatai);
            iv_star3.setImageResource(R.drawable.xingxinganxiatai);
            iv_star4.setImageResource(R.drawable.xingxinganxiatai);
        } else if (80 < scorenow && scorenow <= 90) {
            iv_star1.setImageResource(R.drawable.xingxinganxiatai);
            iv_star2.setImageResource(R.drawable.xingxinganxiatai);
            iv_star3.setImageResource(R.drawable.xingxinganxiatai);
            iv_star4.setImageResource(R.drawable.xingxinganxiatai);
            iv_star5.setImageResource(R.drawable.banxing);
        } else if (90 < scorenow && scorenow <= 100) {
            iv_star1.setImageResource(R.drawable.xingxinganxiatai);
            iv_star2.setImageResource(R.drawable.xingxinganxiatai);
            iv_star3.setImageResource(R.drawable.xingxinganxiatai);
            iv_star4.setImageResource(R.drawable.xingxinganxiatai);
            iv_star5.setImageResource(R.drawable.xingxinganxiatai);
        }
    }

    @Override
    public void setListener() {
        tv_addbgm.setOnClickListener(this);
        tv_rank.setOnClickListener(this);
        tv_score.setOnClickListener(this);
        tv_backhome.setOnClickListener(this);
        tv_again.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The ranking request depends on the dubSourceId and score read in initParms.
        getDataFromNet();
    }

    private void getDataFromNet() {
        // The id and total score go out as query parameters; the reply supplies the rank and the
        // fraction of users beaten.
        OkHttpUtils.get()
                .url("http://api.dubbing.example/v1/dub/ranking")
                .addParams("dubSourceId", dubSourceId)
                .addParams("totalScore", score)
                .build()
                .connTimeOut(3000)
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 排名没拿到：仍显示已知的得分，并提示
                        tv_score.setText(score);
                        Toast.makeText(QuWeiFinishActivity.this, "获取数据失败，请检查网络链接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("配音详情打分列表++++++++++++++" + response);
                        RankBean rankdata;
                        try {
                            rankdata = new Gson().fromJson(response, RankBean.class);
                        } catch (JsonSyntaxException e) {
                            // 不是 JSON 的回答（如错误页）和请求失败一样处理
                            onError(null, e, id);
                            return;
                        }
                        // getPercent is multiplied by 100.0 and concatenated as a double, so a
                        // fraction of 0.5 shows as 50.0%.
                        tv_percent.setText("你战胜了" + rankdata.getPercent() * 100.0 + "%的人");
                        // Appending "" hands the ranking to setText as text.
                        tv_rank.setText(rankdata.getRanking() + "");
                        // The score TextView is filled here, or in onError when the ranking request
                        // fails; the rank and percentage then stay as they were.
                        tv_score.setText(score);
                    }
                });
    }

    /**
     * Value of the incoming "localUrl" extra, passed unchanged to QuWeiScoreActivity on replay.
     */
    private String localUrl;
    public ArrayList<LuYinbean> LuYinbeanlist;
}
