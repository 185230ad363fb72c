/*
 * Lists phonetic entries from a JSON array and plays a word's pronunciation when its row's play
 * button is clicked. Each row parses its array element into a YinBiaoBean and shows the dictionary
 * syllables, the recognised syllables and the word. A click calls downloadwordmp3: if the word's
 * mp3 is already in external storage it plays at once. Otherwise the file is fetched
 * asynchronously from OSS and appended to that path while mHandler polls readSize against
 * mediaLength every second, starting playback once they match. The download fields and the single
 * MediaPlayer belong to the adapter, not to one download, so overlapping clicks share them.
 */
package com.abc.online.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.bean.YinBiaoBean;
import com.abc.online.service.OssServiceSingleton;
import com.abc.online.utils.LogUtils;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class RecyclerViewAdapterWord extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Message code mHandler uses to poll download progress.
     */
    private static final int DOWN_WORD = 0;
    private Context mContext;

    /**
     * One player for the whole adapter; startMediaPlayer replaces it on each play.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Kept as raw JSON; elements are converted to YinBiaoBean only when a row is bound.
     */
    private JsonArray jsonyinbiao;
    private String wordUrl;

    //下载和缓存时使用的参数
    private long mediaLength=0;
    /**
     * Bytes written so far; it starts from the file's current length because the file is opened in
     * append mode.
     */
    private long readSize=0;
    private String localUrl;
    private InputStream inputStream;
    /**
     * Percentage computed in handleMessage from readSize and mediaLength.
     */
    private double cachepercent;

    public RecyclerViewAdapterWord(Context context, JsonArray words) {
        this.mContext = context;
        this.jsonyinbiao = words;
    }

    /**
     * Does nothing for a null path; a player is stopped and released first only if it is currently
     * playing.
     */
    private void startMediaPlayer(String localUrl) {
        if (null != localUrl) {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }

            // A fresh player is created for every call, so state from a previous word never
            // carries over.
            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(localUrl);
                // The prepared listener is set before prepare() so it is already in place when
                // preparation finishes.
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mMediaPlayer.start();
                    }
                });
                mMediaPlayer.prepare();

                // On completion the player is released and the field is set to null, so the next
                // play builds a new one.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mMediaPlayer.stop();
                        mMediaPlayer.reset();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                });
            } catch (Exception ex) {
                // Any failure in setup or prepare releases the player and nulls the field.
                ex.printStackTrace();
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_word_item, parent, false);
        // Assigns a new player to the shared field each time a holder is created; startMediaPlayer
        // replaces it again before anything plays.
        mMediaPlayer = new MediaPlayer();
        return new dubViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        dubViewHolder viewHolder = (dubViewHolder) holder;
        viewHolder.setData(position);

    }

    @Override
    public int getItemCount() {
        // A null array gives zero rows.
        return jsonyinbiao == null ? 0 : jsonyinbiao.size();
    }

    private class dubViewHolder extends RecyclerView.ViewHolder {
        private TextView dictTV;
        private TextView recTV;
        private TextView mWordTv;
        private TextView playWord;

        public dubViewHolder(View rooView) {
            super(rooView);
            dictTV = (TextView) rooView.findViewById(R.id.syllable_dict);
            recTV = (TextView) rooView.findViewById(R.id.syllable_rec);
            mWordTv = (TextView) rooView.findViewById(R.id.word_tv);
            playWord = (TextView) rooView.findViewById(R.id.play_word);
        }


        public void setData(final int position) {
            JsonParser parse = new JsonParser();
            // Every bind re-parses the whole array through its string form and converts every
            // element, then uses only the entry at position; with 50 words, each bind does 50
            // conversions.
            JsonArray jsonArray = parse.parse(jsonyinbiao.toString()).getAsJsonArray();  //获得JsonArray
            Gson gson = new Gson();
            ArrayList<YinBiaoBean> beanList = new ArrayList<>();
            for(JsonElement element:jsonArray){
                //使用GSON，直接转成Bean对象
                YinBiaoBean entity = gson.fromJson(element,YinBiaoBean.class);
                beanList.add(entity);
            }
            // Both syllable strings are shown wrapped in square brackets.
            dictTV.setText("["+beanList.get(position).getDicbuf()+"]");
            recTV.setText("["+beanList.get(position).getRecbuf()+"]");
            mWordTv.setText(beanList.get(position).getWord());
            playWord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The word is read from the TextView at click time, so it is whatever the row
                    // shows when clicked.
                    downloadwordmp3(mWordTv.getText().toString());
                    Toast.makeText(mContext, mWordTv.getText().toString() + "", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }




    private void downloadwordmp3(String word) {
        // Cache path is the trimmed, lower-cased word: " Apple " maps to ABCVideoCache/apple.mp3
        // under external storage.
        wordUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ABCVideoCache/" + word.trim().toLowerCase() + (".mp3");
        File wordfile = new File(wordUrl);
        // Existence alone decides; an incomplete download is deleted in onSuccess, so a leftover
        // file normally means a complete one.
        if (wordfile.exists()) {//如果本地已经存在了，就不需要下载了
            startMediaPlayer(wordUrl);
        } else {
            // The object key uses the same normalisation, e.g. words/us/apple.mp3 in bucket
            // abc-dub.
            GetObjectRequest get = new GetObjectRequest("abc-dub", "words/us/"+word.trim().toLowerCase()+".mp3");
            //异步获取
            OssServiceSingleton.getInstance().getOss().asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    // 请求成功
                    LogUtils.d("Content-Length" + result.getContentLength());
                    inputStream = result.getObjectContent();
                    // A length of -1 means the server sent no content length.
                    mediaLength = result.getContentLength();
                    byte[] buffer = new byte[4096];
                    int len;
                    FileOutputStream fos = null;
                    localUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ABCVideoCache/" + word.trim().toLowerCase() + (".mp3");
                    LogUtils.d("localUrl: ", localUrl);
                    File file = new File(localUrl);
                    // Creates missing parent directories and an empty file so it can be opened for
                    // appending.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    readSize = file.length();

                    try {
                        fos = new FileOutputStream(file, true);//续写文件
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();

                    }
                    // When the length is unknown, copying is skipped entirely and the check below
                    // deletes the file.
                    if (mediaLength != -1) {
                        // Polling starts before the copy loop so progress is checked while bytes
                        // are still arriving.
                        mHandler.sendEmptyMessage(DOWN_WORD);
                        try {
                            // Copies in 4096-byte chunks until end of stream, adding each chunk's
                            // size to readSize.
                            while ((len = inputStream.read(buffer)) != -1) {
                                try {
                                    fos.write(buffer, 0, len);
                                    readSize += len;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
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
                    // 没有下载完整（读写出错、长度未知或为 0）：删掉这个文件，下次点击重新下载；停止查询进度
                    if (mediaLength <= 0 || readSize != mediaLength) {
                        // E.g. mediaLength 20000 but readSize 18000 after a read error: the file
                        // is removed so the next click downloads it again.
                        file.delete();
                        // Removing the messages is posted to the handler so it happens on the same
                        // thread that keeps re-sending DOWN_WORD, which stops the polling.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.removeMessages(DOWN_WORD);
                            }
                        });
                    }
                }

                @Override

                public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    // On failure nothing is written or played; only diagnostics are logged.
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
    }


    /**
     * Handler that polls download progress; it reads fields written by the OSS callback.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_WORD:
                    /**
                     * 计算已缓存的百分比
                     */
                    cachepercent = readSize * 100.0 / mediaLength * 1.0;
                    // The two literals are the same double, so this is one test. 20000 of 20000
                    // bytes gives exactly 100.0 and plays the file; 18000 of 20000 gives 90.0 and
                    // schedules another check in one second.
                    if ((cachepercent == 100.000)||(cachepercent == 100.00)) {//单词文件下载完成
                        // Plays the path stored by onSuccess.
                        startMediaPlayer(localUrl);
                    } else {
                        //每隔1秒钟发送一次空消息，去不断获取进度
                        mHandler.sendEmptyMessageDelayed(DOWN_WORD, 1000);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }


    };

}
