/*
 * Saves a finished dub. Title, score, source id, the map of recording paths per line and the line
 * list arrive as intent extras and are shown. On save, each line's PCM file is appended in line
 * order to one PCM file, which pcmToWav wraps as WAV before UploadWordWaveTask sends it. A success
 * status opens the dubbing list and closes this page; any other reply toasts the server's result
 * or 保存失败.
 */
package com.abc.online.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.bean.DubSourceDetail;
import com.abc.online.bean.UploadWordWaveTask;
import com.abc.online.ui.MyMap;
import com.abc.online.utils.Constant;
import com.abc.online.utils.ConstantTwo;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.StatusBarUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加背景音乐并保存作品：各句录音按顺序拼成一段 wav，和分数一起交给服务器保存
 */
public class QuWeiAddBgmActivity extends BaseActivity {

    private TextView tv_title, tv_name, tv_score, tv_lines, tv_save;
    private ImageView iv_back;
    private String title, score, dubSourceId;
    /**
     * Keyed by line index, with PCM file paths as values; a line with no entry is skipped when
     * saving.
     */
    private HashMap<Integer, String> map;
    private ArrayList<DubSourceDetail.DubSourceItemsBean> dubSourceItemslist;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        score = intent.getStringExtra("score");
        dubSourceId = intent.getStringExtra("dubSourceId");
        // The map arrives wrapped in a MyMap under the key map and is unwrapped here.
        map = ((MyMap) intent.getExtras().get("map")).getMap();
        dubSourceItemslist = (ArrayList<DubSourceDetail.DubSourceItemsBean>) intent.getSerializableExtra("dubSourceitems");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.activity_quweiaddbgm;
    }

    @Override
    public void initView(View view) {
        tv_title = $(R.id.tv_title);
        iv_back = $(R.id.iv_back);
        tv_name = $(R.id.tv_name);
        tv_score = $(R.id.tv_score);
        tv_lines = $(R.id.tv_lines);
        tv_save = $(R.id.tv_save);
        tv_title.setText("添加背景音乐");
        iv_back.setVisibility(View.VISIBLE);
        tv_name.setText(title);
        tv_score.setText("得分：" + score);
        StringBuilder lines = new StringBuilder();
        // One text line per dub item in list order; trim drops the final newline.
        for (DubSourceDetail.DubSourceItemsBean item : dubSourceItemslist) {
            lines.append(item.getContent()).append("\n");
        }
        tv_lines.setText(lines.toString().trim());
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /*保存作品：学生、素材和总分放在地址上，作品名和录音用 multipart 上传*/
    private void save() {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ABCVideoCache/record/";
        // Both outputs are named after the source id, so saving again for the same source
        // overwrites the earlier files.
        String pcmPath = dir + dubSourceId + "_work.pcm";
        String wavPath = dir + dubSourceId + "_work.wav";
        try {
            new File(dir).mkdirs();
            OutputStream out = new FileOutputStream(pcmPath);
            byte[] buffer = new byte[4096];
            for (int i = 0; i < dubSourceItemslist.size(); i++) {
                if (map.get(i) == null) {
                    continue;
                }
                InputStream in = new FileInputStream(map.get(i));
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
            }
            out.close();
            // The joined bytes have no header; pcmToWav adds a 44-byte header that labels the data
            // as 16 kHz, 16-bit mono.
            QuWeiScoreActivity.pcmToWav(pcmPath, wavPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Student id, source id and score go in the query string; the score is the string received
        // in the intent.
        String url = ConstantTwo.DUB_BASE_URL + ConstantTwo.DUB_KEEPPRO + "?studentId=" + Constant.studentId
                + "&dubSourceId=" + dubSourceId + "&totalScore=" + score;
        // The callback joins the returned lines into one string and parses it as a JSON object.
        new UploadWordWaveTask(this, new UploadWordWaveTask.AsyncResponse() {
            @Override
            public void iComeFromServer(List<String> list) {
                StringBuilder sb = new StringBuilder();
                for (String line : list) {
                    sb.append(line);
                }
                LogUtils.e("保存作品++++++++++++++++" + sb);
                JsonObject json = new JsonParser().parse(sb.toString()).getAsJsonObject();
                // Success requires a status field equal to Constant.SUCCESS; the result field then
                // becomes the toast text.
                if (json.has("status") && json.get("status").getAsInt() == Constant.SUCCESS) {
                    Toast.makeText(QuWeiAddBgmActivity.this, json.get("result").getAsString(), Toast.LENGTH_SHORT).show();
                    // Opens the dubbing list through BaseActivity.startActivity(Class), then
                    // closes this page.
                    startActivity(QuWeiActivityNew.class);
                    finish();
                } else {
                    Toast.makeText(QuWeiAddBgmActivity.this, json.has("result") ? json.get("result").getAsString() : "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(url, "name", title, "file", wavPath, "");
    }
}
