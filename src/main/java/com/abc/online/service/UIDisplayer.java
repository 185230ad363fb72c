/*
 * Shows a downloaded bitmap in one ImageView. The update is posted to the activity's UI thread
 * because downloadComplete is called from the download callback.
 */
package com.abc.online.service;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/*
    把OSS下载结果显示到界面上（切回主线程）
 */
public class UIDisplayer {
    private ImageView imageView;
    private Activity activity;

    //进度条和信息文本目前调用方都传null，不使用
    public UIDisplayer(ImageView imageView, ProgressBar bar, TextView infoView, Activity activity) {
        this.imageView = imageView;
        this.activity = activity;
    }

    //下载完成，显示图片
    public void downloadComplete(final Bitmap bitmap) {
        // Views may only be changed on the UI thread; runOnUiThread runs the update at once if
        // already on that thread and queues it otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(bitmap);
            }
        });
    }
}
