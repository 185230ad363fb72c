/*
 * Drives sentence-by-sentence dubbing practice. doBusiness loads the source's lines, and showLine
 * displays the current one. The buttons play the original clip for that line, record the learner,
 * replay the recording and move on. Recording runs on a worker thread that writes raw PCM until
 * isRecording is cleared, converts the file to WAV, then, on the main thread, stores the path and
 * uploads it for scoring. A score for the current line is needed before moving on; after the last
 * line, toFinish averages the scores and passes everything to the finish page.
 */
package com.abc.online.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.adapter.RecyclerViewAdapterWord;
import com.abc.online.base.BaseActivity;
import com.abc.online.bean.DubSourceDetail;
import com.abc.online.bean.MediaPlayerManager;
import com.abc.online.bean.MediaPlayerManager2;
import com.abc.online.bean.QuWeiPcmPath;
import com.abc.online.bean.UploadWordWaveTask;
import com.abc.online.ui.MyMap;
import com.abc.online.ui.MyPopupWindow;
import com.abc.online.ui.MyStringCallback;
import com.abc.online.utils.Constant;
import com.abc.online.utils.ConstantTwo;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.StatusBarUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 配音跟读：逐句听原音、录音（16kHz 16位单声道 PCM，转成 WAV 上传评分），看每个单词的音标，全部句子评完后到结果页
 */
public class QuWeiScoreActivity extends BaseActivity {

    /**
     * Shared by the AudioRecord setup and the WAV header in pcmToWav, so the header always
     * describes the rate actually recorded.
     */
    private static final int SAMPLE_RATE = 16000;
    //跟读评分服务
    private static final String SCORE_URL = ConstantTwo.DUB_BASE_URL + "/v1/dub/score";

    private ImageView iv_back;
    private TextView tv_title, tv_index, tv_content, tv_linescore, tv_play, tv_record, tv_myvoice, tv_next;
    private AVLoadingIndicatorView loading;
    //素材加载好以后才显示录音等按钮
    private View ll_control;
    private String dubSourceId, localUrl, title;
    private ArrayList<DubSourceDetail.DubSourceItemsBean> dubItemlist;
    //当前句
    private int position = 0;
    //每句的录音(pcm)和得分
    private HashMap<Integer, String> map = new HashMap<>();
    /**
     * Gets an entry only when the server answers with err_code 0, and tv_next will not advance
     * until the current line has one.
     */
    private HashMap<Integer, Integer> scores = new HashMap<>();
    //原音和自己的录音
    private MediaPlayerManager mediaPlayerManager;
    private MediaPlayerManager2 mediaPlayerManager2;
    /**
     * volatile because the main thread clears it to stop recording while the recording thread
     * polls it in its read loop.
     */
    private volatile boolean isRecording = false;
    private final Handler mHandler = new Handler();
    /**
     * Posted with a delay to end original playback at the line's voiceEnd; it is removed before
     * each new play so an older timer cannot cut the new clip short.
     */
    private final Runnable stopOriginal = new Runnable() {
        @Override
        public void run() {
            mediaPlayerManager.stopPlayAudio();
        }
    };

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_play:
                //原音只放当前句：从 voiceStart 到 voiceEnd（voiceEnd 为 0 的放到结尾），像预览页那样
                DubSourceDetail.DubSourceItemsBean line = dubItemlist.get(position);
                mHandler.removeCallbacks(stopOriginal);
                mediaPlayerManager.startPlayAudio(localUrl, line.getVoiceStart());
                if (line.getVoiceEnd() != 0) {
                    // The delay is the line's length: voiceStart 2000 and voiceEnd 5500 stop
                    // playback 3500 ms later, so voice times are treated as milliseconds.
                    mHandler.postDelayed(stopOriginal, line.getVoiceEnd() - line.getVoiceStart());
                }
                break;
            case R.id.tv_record:
                if (isRecording) {
                    // Only clears the flag; the recording thread then closes the file, converts it
                    // and triggers the upload.
                    isRecording = false;
                    tv_record.setText("开始录音");
                } else {
                    startRecord();
                }
                break;
            case R.id.tv_myvoice:
                if (map.get(position) != null) {
                    // Plays the WAV next to this line's stored PCM path; the path is stored only
                    // after conversion has finished.
                    mediaPlayerManager2.startPlayAudio(map.get(position).replace(".pcm", ".wav"));
                }
                break;
            case R.id.tv_next:
                // A line counts as done only when it has a score and no recording is running, so a
                // recording whose scoring failed blocks progress.
                if (isRecording || !scores.containsKey(position)) {
                    Toast.makeText(this, "请先录音并评分", Toast.LENGTH_SHORT).show();
                } else if (position < dubItemlist.size() - 1) {
                    position++;
                    showLine();
                } else {
                    toFinish();
                }
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {
        Intent intent = getIntent();
        // The id extra is the dub source id; localUrl is the audio that tv_play plays.
        dubSourceId = intent.getStringExtra("id");
        localUrl = intent.getStringExtra("localUrl");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.activity_quweiscore;
    }

    @Override
    public void initView(View view) {
        iv_back = $(R.id.iv_back);
        tv_title = $(R.id.tv_title);
        tv_index = $(R.id.tv_index);
        tv_content = $(R.id.tv_content);
        tv_linescore = $(R.id.tv_linescore);
        tv_play = $(R.id.tv_play);
        tv_record = $(R.id.tv_record);
        tv_myvoice = $(R.id.tv_myvoice);
        tv_next = $(R.id.tv_next);
        loading = $(R.id.loading);
        ll_control = $(R.id.ll_control);
        iv_back.setVisibility(View.VISIBLE);
        mediaPlayerManager = new MediaPlayerManager();
        mediaPlayerManager2 = new MediaPlayerManager2();
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        tv_play.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        tv_myvoice.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        loading.show();
        OkHttpUtils.get()
                .url(ConstantTwo.DUB_BASE_URL + ConstantTwo.DUB_DUBSOURCEDETAILED)
                .addParams("dubSourceId", "" + dubSourceId)
                .build()
                .connTimeOut(3000)
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the spinner is hidden; ll_control stays hidden, so the
                        // practice buttons never appear.
                        loading.hide();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("配音跟读素材++++++++++++++++" + response);
                        loading.hide();
                        DubSourceDetail dubsource = new Gson().fromJson(response, DubSourceDetail.class);
                        title = dubsource.getName();
                        tv_title.setText(title);
                        // Copied into an ArrayList, the type this field needs and the type later
                        // passed as the dubSourceitems extra.
                        dubItemlist = new ArrayList<>(dubsource.getDubSourceItems());
                        // Revealed only now, so no button handler reads dubItemlist before it is
                        // set.
                        ll_control.setVisibility(View.VISIBLE);
                        showLine();
                    }
                });
    }

    private void showLine() {
        // 1-based counter: position 0 of 5 lines reads 1/5.
        tv_index.setText((position + 1) + "/" + dubItemlist.size());
        tv_content.setText(dubItemlist.get(position).getContent());
        // Clears the score shown for the previous line.
        tv_linescore.setText("");
        // The last line's button reads 完成, matching widgetClick, which calls toFinish on the last
        // line.
        tv_next.setText(position < dubItemlist.size() - 1 ? "下一句" : "完成");
    }

    /*录音到 pcm 文件，停止后转成 wav 上传评分*/
    private void startRecord() {
        mediaPlayerManager.stopPlayAudio();
        // The platform's minimum buffer for this format is both the recorder buffer and the size
        // of each read.
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // Line index and path are captured now, so a later callback stores the result under the
        // line that was recorded even if position has moved on.
        final QuWeiPcmPath pcmPath = new QuWeiPcmPath();
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ABCVideoCache/record/");
        dir.mkdirs();
        pcmPath.setPcmPath(new File(dir, dubSourceId + "_" + position + ".pcm").getAbsolutePath());
        pcmPath.setCurrentPosion(position);
        audioRecord.startRecording();
        // Set before the thread starts, so the loop sees true on its first check.
        isRecording = true;
        tv_record.setText("停止录音");
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                final String wavPath = pcmPath.getPcmPath().replace(".pcm", ".wav");
                try {
                    OutputStream out = new FileOutputStream(pcmPath.getPcmPath());
                    // Runs until the main thread or onDestroy clears isRecording; each read waits
                    // for up to one buffer of audio.
                    while (isRecording) {
                        int len = audioRecord.read(buffer, 0, buffer.length);
                        // Zero or negative results carry no audio (negative values are error
                        // codes) and are skipped.
                        if (len > 0) {
                            out.write(buffer, 0, len);
                        }
                    }
                    out.close();
                    pcmToWav(pcmPath.getPcmPath(), wavPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Stop and release sit outside the try, so they run even if writing failed.
                audioRecord.stop();
                audioRecord.release();
                // Returns to the main thread through the Handler, which was created there, because
                // map, the views and the upload task are used from that thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        map.put(pcmPath.getCurrentPosion(), pcmPath.getPcmPath());
                        uploadScore(pcmPath.getCurrentPosion(), wavPath);
                    }
                });
            }
        }).start();
    }

    /**
     * pos is fixed per call, so the reply updates the score of the line that was recorded, not of
     * whatever line is current.
     */
    private void uploadScore(final int pos, String wavPath) {
        new UploadWordWaveTask(this, new UploadWordWaveTask.AsyncResponse() {
            @Override
            public void iComeFromServer(List<String> list) {
                showScore(pos, list);
            }
        }).execute(SCORE_URL, "text", dubItemlist.get(pos).getContent(), "file", wavPath, "");
    }

    /*本句得分，单词的音标（ARPAbet 转国际音标）在弹窗里列出*/
    private void showScore(int pos, List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String line : list) {
            sb.append(line);
        }
        LogUtils.e("跟读评分++++++++++++++++" + sb);
        JsonObject json = new JsonParser().parse(sb.toString()).getAsJsonObject();
        // A nonzero err_code toasts and returns without storing a score, so the learner cannot
        // pass this line until a retry succeeds.
        if (json.get("err_code").getAsInt() != 0) {
            Toast.makeText(this, "评分失败，请重新录音", Toast.LENGTH_SHORT).show();
            return;
        }
        int score = json.get("score").getAsInt();
        scores.put(pos, score);
        // The visible score updates only if the learner is still on that line; the stored score is
        // kept either way.
        if (pos == position) {
            tv_linescore.setText("本句得分：" + score);
        }
        JsonArray words = json.getAsJsonArray("words");
        // Rewrites dicbuf and recbuf in place in the parsed JSON, so the word adapter receives the
        // converted symbols.
        for (JsonElement word : words) {
            JsonObject w = word.getAsJsonObject();
            w.addProperty("dicbuf", toPhonetic(w.get("dicbuf").getAsString()));
            w.addProperty("recbuf", toPhonetic(w.get("recbuf").getAsString()));
        }
        MyPopupWindow popupWindow = new MyPopupWindow(this, Constant.DubScore);
        popupWindow.dub_tv.setText("本句得分：" + score);
        popupWindow.dub_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        popupWindow.dub_recyclerView.setAdapter(new RecyclerViewAdapterWord(this, words));
        // Anchored at the bottom of the root view that BaseActivity inflated.
        popupWindow.showAtLocation(mContextView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Splits on whitespace, looks up each lower-cased symbol in Constant.getPhonetic(), keeps any
     * symbol not in the table as it is, and joins the results with no separator. If the table has
     * entries for ah and b, "AH B" becomes those two values back to back; an empty string stays
     * empty.
     */
    private String toPhonetic(String arpabet) {
        HashMap<String, String> phonetic = Constant.getPhonetic();
        StringBuilder sb = new StringBuilder();
        for (String p : arpabet.trim().split("\\s+")) {
            String ipa = phonetic.get(p.toLowerCase());
            sb.append(ipa != null ? ipa : p);
        }
        return sb.toString();
    }

    /*总分为各句得分的平均*/
    private void toFinish() {
        // Each line has a score by now, since tv_next requires one per line: 80, 90 and 95 sum to
        // 265.
        int sum = 0;
        for (int score : scores.values()) {
            sum += score;
        }
        // Wrapped in MyMap so the path map travels as one Serializable bundle entry.
        MyMap myMap = new MyMap();
        myMap.setMap(map);
        Intent intent = new Intent(this, QuWeiFinishActivity.class);
        // sum * 1.0 forces double division before rounding, so 265 / 3 = 88.33 becomes "88";
        // scores is never empty here, because the last line needed a score.
        intent.putExtra("score", "" + Math.round(sum * 1.0 / scores.size()));
        intent.putExtra("dubSourceId", dubSourceId);
        intent.putExtra("localUrl", localUrl);
        intent.putExtra("title", title);
        intent.putExtra("dubSourceitems", dubItemlist);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", myMap);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing means back from the finish page skips this page.
        finish();
    }

    /*16kHz 16位单声道的 pcm 加上 44 字节的 wav 头*/
    static void pcmToWav(String pcmPath, String wavPath) throws IOException {
        // Length is read before the header is written; the header fields assume 16 kHz, 16-bit
        // mono samples.
        File pcm = new File(pcmPath);
        long dataLen = pcm.length();
        // Bytes per second: 16000 samples × 2 bytes × 1 channel = 32000.
        long byteRate = SAMPLE_RATE * 2;
        byte[] header = new byte[44];
        System.arraycopy("RIFF".getBytes(), 0, header, 0, 4);
        // RIFF chunk size is the data length plus the 36 header bytes after this field: 64000
        // bytes of audio give 64036.
        writeInt(header, 4, dataLen + 36);
        System.arraycopy("WAVEfmt ".getBytes(), 0, header, 8, 8);
        // fmt chunk size 16, then format 1 (PCM) at offset 20 and one channel at offset 22.
        writeInt(header, 16, 16);
        header[20] = 1;
        header[22] = 1;
        writeInt(header, 24, SAMPLE_RATE);
        writeInt(header, 28, byteRate);
        // Block align of 2 bytes per frame and 16 bits per sample; the high bytes of these
        // two-byte fields stay 0 from the new array.
        header[32] = 2;
        header[34] = 16;
        System.arraycopy("data".getBytes(), 0, header, 36, 4);
        // Data chunk size equals the PCM byte count.
        writeInt(header, 40, dataLen);
        OutputStream out = new FileOutputStream(wavPath);
        out.write(header);
        InputStream in = new FileInputStream(pcm);
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * Writes the low four bytes of v little-endian, as WAV headers use: 36036 (0x8CC4) becomes C4
     * 8C 00 00.
     */
    private static void writeInt(byte[] b, int offset, long v) {
        for (int i = 0; i < 4; i++) {
            b[offset + i] = (byte) (v >> (8 * i));
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag lets a running recording thread leave its loop, close its file and
        // release the recorder.
        isRecording = false;
        mediaPlayerManager.release();
        mediaPlayerManager2.release();
        super.onDestroy();
    }
}
