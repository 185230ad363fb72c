/*
 * Fetches the details of one dub source by id, downloads its audio from OSS storage into a local
 * file, then plays it while highlighting its lyric lines one after another. The HTTP response
 * supplies the audio address and the lyric list. downloadmp3 streams the object into the file
 * while mHandler compares readSize with mediaLength once a second on the main thread. When the two
 * meet, the handler builds the lyric list, starts the MediaPlayer and begins the nextLrcRunnable
 * chain, which is timed by each line's voice start and end. The replay button restarts audio and
 * lyrics together, and the start button hands the id and local path to QuWeiScoreActivity once
 * loading is complete.
 */
package com.abc.online.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.bean.DubSourceDetail;
import com.abc.online.service.OssServiceSingleton;
import com.abc.online.ui.MyStringCallback;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.StatusBarUtils;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;

import pl.droidsonroids.gif.GifDrawable;

public class QuWeiPreviewWork extends BaseActivity {
    private ImageView iv_back, iv_huifang;
    private TextView tv_title, tv_Lyric, tv_start, tv_progress;
    private RecyclerView recyclerView;
    private AVLoadingIndicatorView loading;
    /**
     * localUrl starts as the "cache" extra, or downloadmp3 sets it. It names the file that is
     * downloaded into, played here and passed on to the score screen.
     */
    private String coverid, localUrl;
    private String name;
    private String dubSourceId;
    /**
     * Lyric lines from the dub source response. The adapter, the view holder and postNextLrc all
     * index into it by lrcIndex.
     */
    private List<DubSourceDetail.DubSourceItemsBean> dubItemlist;
    private MediaPlayer mMediaPlayer;
    /**
     * mediaLength and readSize are written by the download loop and read by mHandler to compute
     * the percentage. The copy loop runs only when mediaLength is not -1.
     */
    private long mediaLength = 0;
    private long readSize = 0;
    private InputStream inputStream;
    private boolean iserror = false;
    private double cachepercent;
    /**
     * Audio duration in ms from the prepared player. postNextLrc uses it as the end of the last
     * lyric line.
     */
    private int endTime;
    private static final int VIDEO_STATE_UPDATE = 0;            // 更新播放状态
    private static final int CACHE_VIDEO_END = 3;           // 缓存视频结束
    private GifDrawable gifDrawable;
    private LrcAdapter LrcAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Polls download progress on the main thread. It reschedules itself every second until the
     * percentage is exactly 100. Then it builds the lyric list and starts playback. A download
     * that stops short stops the polling, and so does leaving the screen.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VIDEO_STATE_UPDATE:
                    // 页面关掉以后下载才发来的进度：不再显示，也不开始播放
                    if (isDestroyed()) {
                        break;
                    }
                    // Percentage of bytes saved. For example, 2048 of 4096 gives 50.0, shown as
                    // "[50.00%]". With mediaLength 0 the result is NaN, which never matches 100.
                    cachepercent = readSize * 100.0 / mediaLength * 1.0;
                    String s = String.format("[%.2f%%]", cachepercent);
                    tv_progress.setText("正在加载配音资源...." + s);
                    // Completion is reached when readSize equals mediaLength, for example 4096 of
                    // 4096. This branch does not reschedule, so polling ends here and playback
                    // starts once.
                    if (cachepercent == 100.0 || cachepercent == 100.0) {
                        tv_progress.setVisibility(View.GONE);
                        // The new adapter highlights the row at lrcIndex, which is still 0 on the
                        // first load.
                        layoutManager = new LinearLayoutManager(QuWeiPreviewWork.this);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(new LrcAdapter());
                        // endTime is set inside startMediaPlayer, so this call must come before
                        // postNextLrc, which reads endTime for the last line.
                        startMediaPlayer(localUrl);
                        postNextLrc();

                    } else {
                        // This re-enters the same case one second later.
                        mHandler.sendEmptyMessageDelayed(VIDEO_STATE_UPDATE, 1000);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Plays the file at localUrl from the start in a new player. A null path does nothing.
     */
    private void startMediaPlayer(String localUrl) {
        if (localUrl != null) {
            // A player that is still playing is stopped and released first, so a replay does not
            // overlap audio that is already running.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }

            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(localUrl);
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mMediaPlayer.start();
                    }
                });
                // prepare() blocks until the file is ready, so getDuration() on the next line
                // returns the length in ms that is stored as endTime.
                mMediaPlayer.prepare();
                endTime = mMediaPlayer.getDuration();
                //播放完成
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mMediaPlayer.stop();
                        mMediaPlayer.reset();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                        iv_huifang.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure to open or prepare the file releases the player and leaves
                // mMediaPlayer null.
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_start:
                // Only a fully downloaded file is handed on, and earlier clicks do nothing. The
                // score screen gets the dub source id and the local path, and this screen closes.
                if (cachepercent == 100.0 || cachepercent == 100.0) {
                    Intent intent = new Intent(this, QuWeiScoreActivity.class);
                    intent.putExtra("id", dubSourceId);
                    intent.putExtra("localUrl", localUrl);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.iv_huifang:
                // Replay restarts audio and lyrics together. lrcIndex goes back to 0, and the new
                // adapter highlights the first line. Any pending advance is removed before a new
                // one is posted, so only one chain of advances runs.
                if (localUrl != null && localUrl.length() > 0) {
                    startMediaPlayer(localUrl);
                    lrcIndex = 0;
                    recyclerView.setAdapter(new LrcAdapter());
                    mHandler.removeCallbacks(nextLrcRunnable);
                    postNextLrc();
                }
                // The button is hidden again even when there is no path to replay.
                iv_huifang.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {
        // When the "cache" extra is present it becomes the file path, and downloadmp3 still writes
        // the new download into that file.
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        dubSourceId = intent.getStringExtra("id");
        coverid = intent.getStringExtra("coverid");
        localUrl = intent.getStringExtra("cache");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.activity_quweipreviewwork;
    }

    @Override
    public void initView(View view) {
        iv_back = $(R.id.iv_back);
        iv_huifang = $(R.id.iv_huifang);
        tv_title = $(R.id.tv_title);
        tv_Lyric = $(R.id.tv_Lyric);
        tv_start = $(R.id.tv_start);
        tv_progress = $(R.id.tv_progress);
        recyclerView = $(R.id.recycle);
        mMediaPlayer = new MediaPlayer();
        LrcAdapter = new LrcAdapter();
        tv_title.setText(name);
        loading = (AVLoadingIndicatorView) view.findViewById(R.id.loading);
        loading.show();
        // The loading indicator stays visible until the detail request answers or fails.
        getDataFromNet(dubSourceId);
    }

    private void getDataFromNet(String dubSourceId) {
        // GET request that sends the dub source id as a query parameter, with a 3000 ms connect
        // timeout.
        OkHttpUtils.get()
                .url("http://mobile.dubapp.example/v1/dub/dubSource")
                .addParams("dubSourceId", dubSourceId)
                .build()
                .connTimeOut(3000)
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loading.hide();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("配音详情列表++++++++++++++++" + response);
                        loading.hide();
                        DubSourceDetail dubsource;
                        try {
                            dubsource = new Gson().fromJson(response, DubSourceDetail.class);
                        } catch (JsonSyntaxException e) {
                            // 不是 JSON 的回答（如错误页）和请求失败一样处理
                            onError(null, e, id);
                            return;
                        }
                        downloadmp3(dubsource.getVoiceUrl());
                        // Stored from the same parsed response. The adapter and postNextLrc read
                        // it once the download completes.
                        dubItemlist = dubsource.getDubSourceItems();
                    }
                });
    }

    private void downloadmp3(String voiceUrl) {
        // The object key is the part after "abc-dub/" in the address. For example,
        // "x/abc-dub/voice/a.mp3" gives key "voice/a.mp3" in bucket "abc-dub".
        String[] voiceUrlParts = voiceUrl.split("abc-dub/");
        GetObjectRequest get = new GetObjectRequest("abc-dub", voiceUrlParts[1]);
        OssServiceSingleton.getInstance().getOss().asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                LogUtils.d("Content-Length" + result.getContentLength());
                inputStream = result.getObjectContent();
                // The content length is the total that the percentage is measured against.
                mediaLength = result.getContentLength();
                int len;
                FileOutputStream out = null;
                byte[] buffer = new byte[1024 * 4];
                // Without a path from the intent, a new file under ABCVideoCache on external
                // storage is named from name, followed by the current time in milliseconds and
                // ".mp3".
                if (localUrl == null) {
                    localUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ABCVideoCache/" + name
                            + System.currentTimeMillis() + ".mp3";
                }

                LogUtils.d("localUrl: ", localUrl);

                File cacheFile = new File(localUrl);
                // Missing parent folders and the file itself are created first. A failure here is
                // only logged.
                if (!cacheFile.exists()) {
                    cacheFile.getParentFile().mkdirs();
                    try {
                        cacheFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The download rewrites the file from the start, so progress counts only the bytes
                // read now.
                readSize = 0;
                try {
                    // Opening the stream truncates any earlier content of the file.
                    out = new FileOutputStream(cacheFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The copy and the progress polling run only when the length is known. The first
                // message starts the once-a-second loop in mHandler.
                if (mediaLength != -1) {
                    mHandler.sendEmptyMessage(VIDEO_STATE_UPDATE);
                    try {
                        // Copies in 4 KB chunks, and readSize grows by each chunk written; three
                        // full chunks make 12288. A chunk whose write fails is logged and not
                        // counted, so readSize then stays short of mediaLength.
                        while ((len = inputStream.read(buffer)) != -1) {
                            try {
                                out.write(buffer, 0, len);
                                readSize = readSize + len;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                            }
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
                // 没有下载完整（文件打不开、读写出错、长度未知或为 0）：停止查询进度
                if (mediaLength <= 0 || readSize != mediaLength) {
                    // The removal is posted to mHandler, so it runs on the same thread as the
                    // polling it stops.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.removeMessages(VIDEO_STATE_UPDATE);
                        }
                    });
                }
            }

            // Failure is only logged. No progress message was sent, so playback never starts on
            // this screen.
            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
// 请求异常

                if (clientExcepion != null) {
// 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }

                if (serviceException != null) {
// 服务异常
                    LogUtils.e("ErrorCode" + serviceException.getErrorCode());
                    LogUtils.e("RequestId" + serviceException.getRequestId());
                    LogUtils.e("HostId" + serviceException.getHostId());
                    LogUtils.e("RawMessage" + serviceException.getRawMessage());
                }
            }
        });
    }


    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        iv_huifang.setOnClickListener(this);
        tv_start.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    //歌词滚动 业务
    private int lrcIndex = 0;
    /**
     * Moves the highlight to the next lyric line by rebuilding the adapter, then schedules the
     * following advance, so the lines chain one after another whether or not a row is bound.
     */
    Runnable nextLrcRunnable = new Runnable() {
        @Override
        public void run() {
            // lrcIndex can move past the last row. After that, no row is highlighted and
            // postNextLrc schedules nothing more.
            lrcIndex++;
            recyclerView.setAdapter(new LrcAdapter());//重新设置加载
            postNextLrc();
        }
    };

    /**
     * Schedules the advance from the line at lrcIndex after that line's length, for example
     * voiceEnd 5000 minus voiceStart 2000 gives 3000 ms. The last line, whose voiceEnd is 0, lasts
     * until the end of the audio.
     */
    private void postNextLrc() {
        // Nothing is scheduled once lrcIndex reaches the list size. With 3 lines, advances are
        // scheduled from indexes 0, 1 and 2, and the chain ends at 3.
        if (lrcIndex < dubItemlist.size()) {
            if (dubItemlist.get(lrcIndex).getVoiceEnd() != 0) {
                mHandler.postDelayed(nextLrcRunnable, dubItemlist.get(lrcIndex).getVoiceEnd() - dubItemlist.get(lrcIndex).getVoiceStart());//设置消息发送的时间
            } else {
                mHandler.postDelayed(nextLrcRunnable, endTime - dubItemlist.get(lrcIndex).getVoiceStart());//设置消息发送的时间
            }
        }
    }

    @Override
    protected void onPause() {
        // Only a player that is playing is released here. Pending lyric advances stay posted until
        // onDestroy clears mHandler.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // 离开页面：不再查询下载进度，也不再滚动歌词
        mHandler.removeCallbacksAndMessages(null);
        // 播放器还在就释放，正在播放的先停下
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();

    }

    /**
     * Shows one row per lyric line. A new adapter is set each time the highlight moves, so every
     * row binds again with the current lrcIndex.
     */
    class LrcAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(QuWeiPreviewWork.this).inflate(R.layout.item_lrc, parent, false);
            return new lrcViewholder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            lrcViewholder lrcViewholder = (lrcViewholder) holder;
            // Rows are never recycled, so a row that has turned white is not reused for another
            // line.
            holder.setIsRecyclable(false);
            lrcViewholder.initData(position);
        }

        @Override
        public int getItemCount() {
            return dubItemlist.size();
        }
    }

    /**
     * Holds one lyric text view and fills it from dubItemlist by position.
     */
    private class lrcViewholder extends RecyclerView.ViewHolder {
        private TextView tv_lrc;

        public lrcViewholder(View view) {
            super(view);
            tv_lrc = (TextView) view.findViewById(R.id.tv_lrc);
        }

        public void initData(final int position) {
            // Carriage returns and line feeds are removed so each lyric shows on one line;
            // "ab\r\ncd" becomes "abcd".
            String content = dubItemlist.get(position).getContent().replaceAll("\r|\n", "");
            tv_lrc.setText(content);
            // Only the row at index lrcIndex is highlighted, and only while it is within the list.
            // Binding schedules nothing, so a rebind does not skip lines.
            if (lrcIndex < dubItemlist.size() && position == lrcIndex) {
                tv_lrc.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }
}
