/*
 * Each start request stops current playback, stores either an asset descriptor or a path along
 * with a flag saying which one, and starts a new thread. That thread's runnable reads the flag and
 * hands the stored source to the matching playAudio overload. Both overloads reset the shared
 * player, set the source, prepare it synchronously and start from the prepared listener with no
 * seek, and on completion they stop and reset the player. Each request uses only one source field,
 * and the other keeps its old value until release() clears both.
 */
package com.abc.online.bean;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * Like MediaPlayerManager, but it can play either an asset file descriptor or a path string, and
 * it has no stop listener. Playing and stopping hold this object's lock, so only one thread drives
 * the player at a time; release() frees the player.
 */
public class MediaPlayerManager2 {

    private MediaPlayer mMediaPlayer;

    private Thread mPlayThread;

    private AssetFileDescriptor mDescriptor;

    private String mPath;

    /**
     * Set to true by the path overload of startPlayAudio and to false by the descriptor overload,
     * and it selects which stored source the runnable plays.
     */
    private boolean isFromLocal = false;

    public MediaPlayerManager2() {
        mMediaPlayer = new MediaPlayer();
    }

    Runnable playAudioRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag and the source are read here when the thread runs, which is why
            // startPlayAudio writes both before starting the thread.
            if (!isFromLocal) {
                playAudio(mDescriptor);
            } else {
                playAudio(mPath);
            }
        }
    };

    /**
     * 通过MediaPlayer播放plan声音
     */
    private synchronized void playAudio(AssetFileDescriptor descriptor) {
        if (descriptor != null) {
            try {
                mMediaPlayer.reset();//重置
                // Passes the offset and length along with the descriptor, so only the slice it
                // describes is played. This lets a sound stored inside a larger file, such as an
                // asset in the app package, be read in place.
                mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());//设置播放源
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mMediaPlayer.start();
                    }
                });//播放监听器
                mMediaPlayer.prepare();//预加载
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mMediaPlayer.stop();
                        mMediaPlayer.reset();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while setting the source or preparing leaves the player reset to
                // idle so the next request starts clean. The error is only printed, and the caller
                // is not told.
                mMediaPlayer.reset();
            }
        }
    }

    /**
     * 通过MediaPlayer播放plan声音
     */
    private synchronized void playAudio(String path) {
        if (path != null) {
            try {
                mMediaPlayer.reset();//重置
                mMediaPlayer.setDataSource(path);//设置播放源
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mMediaPlayer.start();
                    }
                });//播放监听器
                mMediaPlayer.prepare();//预加载
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mMediaPlayer.stop();
                        mMediaPlayer.reset();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                mMediaPlayer.reset();
            }
        }
    }

    /**
     * 停止线程
     */
    private void destroyThread() {
        try {
            // Waits 100 ms on the calling thread and interrupts only if the play thread is still
            // RUNNABLE. The finally block nulls the field in every case, so the next start request
            // creates a new thread.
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
    public void startPlayAudio(AssetFileDescriptor descriptor) {
        // 每次调用播放时先停止播放,再播放新的音频.
        stopPlayAudio();
        isFromLocal = false;
        mDescriptor = descriptor;
        if (null == mPlayThread) {
            mPlayThread = new Thread(playAudioRunnable);
            mPlayThread.start();
        }
    }

    /**
     * 播放plan声音
     */
    public void startPlayAudio(String path) {
        // 每次调用播放时先停止播放,再播放新的音频.
        stopPlayAudio();
        isFromLocal = true;
        mPath = path;
        if (null == mPlayThread) {
            mPlayThread = new Thread(playAudioRunnable);
            mPlayThread.start();
        }
    }

    /**
     * 停止播放plan音频
     */
    public synchronized void stopPlayAudio() {
        destroyThread();
        // Stops only when isPlaying() is true. A player that is prepared but not yet started is
        // left as it is, and the next playAudio resets it.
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
        mDescriptor = null;
        if (mMediaPlayer != null) {
            // From here on the player is null. setVolume checks for that and then does nothing.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void setVolume(float v)
    {
        if (mMediaPlayer != null)
        {
            // Applies the same level to the left and right channels, so the balance stays
            // centered. MediaPlayer takes levels from 0.0 to 1.0.
            mMediaPlayer.setVolume(v, v);
        }
    }
}
