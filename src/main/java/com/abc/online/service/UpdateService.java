/*
 * Started service that downloads the URL given in the updateUrl extra and saves the body as
 * abconline.apk in the app cache directory. onStartCommand starts an asynchronous OkHttp call and
 * returns at once. On the normal success and failure paths, the callback ends by stopping this
 * start request. START_NOT_STICKY tells the system not to restart the service to redo a download
 * that was lost when the process was killed.
 */
package com.abc.online.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.abc.online.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*
    下载新版本apk到应用缓存目录
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String updateUrl = intent.getStringExtra("updateUrl");
        download(updateUrl, startId);
        return START_NOT_STICKY;
    }

    private void download(String updateUrl, final int startId) {
        final File apkFile = new File(getCacheDir(), "abconline.apk");
        Request request = new Request.Builder().url(updateUrl).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("下载更新失败：" + e.getMessage());
                // stopSelf with a start id ends the service only if no later start request has
                // arrived, so an earlier download finishing does not stop one started after it.
                stopSelf(startId);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    LogUtils.e("下载更新失败：" + response.code());
                    response.close();
                    stopSelf(startId);
                    return;
                }
                InputStream in = response.body().byteStream();
                FileOutputStream out = new FileOutputStream(apkFile);
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
                response.close();
                LogUtils.e("下载更新完成：" + apkFile.getAbsolutePath());
                stopSelf(startId);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
