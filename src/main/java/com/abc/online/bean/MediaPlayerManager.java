/*
 * Each start request stops whatever is playing, stores the path and start offset in fields, and
 * launches a new thread. That thread's runnable prepares the shared player from those fields. The
 * prepared listener seeks and starts playback, and the completion listener resets the player and
 * notifies the optional stop listener. After release() the player is null, and Playing and
 * setVolume check for that.
 */
package com.abc.online.bean;

import android.media.MediaPlayer;

import com.abc.online.listener.MediaPlayStopListener;

/**
 * Plays one audio path at a time on a background thread, reusing a single MediaPlayer for the life
 * of this object, until release(). Playing and stopping hold this object's lock, so only one thread
 * drives the player at a time.
 */
public class MediaPlayerManager {

    private MediaPlayer mMediaPlayer;

    private Thread mPlayThread;

    private String mPath;

    //从这里开始放（毫秒）
    private int mFrom;

    private MediaPlayStopListener mediaPlayStopListener;

    public void setMediaPlayStopListener(MediaPlayStopListener mediaPlayStopListener) {
        this.mediaPlayStopListener = mediaPlayStopListener;
    }

    public MediaPlayerManager() {
        mMediaPlayer = new MediaPlayer();
    }

    /**
     * Reads mPath and mFrom when the thread runs, not when the runnable is created, so it plays
     * the values startPlayAudio writes just before calling start().
     */
    Runnable playAudioRunnable = new Runnable() {
        @Override
        public void run() {
            playAudio();
        }
    };

    /**
     * 通过MediaPlayer播放plan声音
     */
    private synchronized void playAudio() {
        if (mPath != null) {
            try {
                mMediaPlayer.reset();//重置
                mMediaPlayer.setDataSource(mPath);//设置播放源
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Seeks before starting. For example, startPlayAudio(path, 1500) begins
                        // 1.5 seconds into the audio, while the one-argument overload passes 0.
                        mMediaPlayer.seekTo(mFrom);
                        mMediaPlayer.start();
                    }
                });//播放监听器
                mMediaPlayer.prepare();//预加载
                // Registered after prepare(). On completion the player is stopped and reset to
                // idle so the next playAudio can set a new source, and only then is the listener
                // told.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mMediaPlayer.stop();
                        mMediaPlayer.reset();
                        if(mediaPlayStopListener != null){
                            mediaPlayStopListener.isStop();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Resetting after a failure in setDataSource or prepare puts the player back to
                // idle for the next request. The error is only printed.
                mMediaPlayer.reset();
            }
        }
    }

    /**
     * 停止线程
     */
    private void destroyThread() {
        try {
            // Only a play thread that is still RUNNABLE makes the caller wait 100 ms and is then
            // interrupted. In every case the finally block clears the field.
            if (mPlayThread != null && Thread.State.RUNNABLE == mPlayThread.getState()) {
                try {
                    Thread.sleep(100);
                    mPlayThread.interrupt();
                } catch (Exception e) {
                    mPlayThread = null;
                }
                mPlayThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mPlayThread = null;
        }
    }

    /**
     * 播放plan声音
     */
    public void startPlayAudio(String path) {
        startPlayAudio(path, 0);
    }

    /**
     * 从 from 毫秒处播放
     */
    public void startPlayAudio(String path, int from) {
        // 每次调用播放时先停止播放,再播放新的音频.
        stopPlayAudio();
        mPath = path;
        mFrom = from;
        // stopPlayAudio has just cleared mPlayThread through destroyThread, so this normally
        // starts a new thread for each request.
        if (null == mPlayThread) {
            mPlayThread = new Thread(playAudioRunnable);
            mPlayThread.start();
        }
    }

    public boolean Playing(){
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * 停止播放plan音频
     */
    public synchronized void stopPlayAudio() {
        destroyThread();
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    /**
     * 释放播放器（页面销毁时调用），之后不再播放
     */
    public synchronized void release() {
        stopPlayAudio();
        mPath = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void setVolume(float v)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setVolume(v, v);
        }
    }
}
