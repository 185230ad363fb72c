/*
 * Holds one eagerly created OssServiceSingleton and, on the first init call, builds the shared OSS
 * client it wraps. The client uses credentials fetched from a token server, 15-second timeouts, at
 * most five concurrent requests and two retries. init must run before getOss or getOssService,
 * because until then ossClient is null. getOssService builds a new OssService around the shared
 * client on every call.
 */
package com.abc.online.service;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.HttpProtocol;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;

/**
 * 单例模式
 */
public class OssServiceSingleton {

    private static final OssServiceSingleton ourInstance = new OssServiceSingleton();
    private OSS ossClient = null;
    private OssServiceSingleton() {
    }

    public static OssServiceSingleton init(Context context){
        // Only a call that finds no client builds one; later calls reuse it and ignore their
        // context argument.
        if (ourInstance.ossClient == null) {
            String endpoint = "oss-cn-beijing.aliyuncs.com";
            String stsServer = "http://203.0.113.10/token";

            // The provider requests temporary credentials from the given server address instead of
            // holding keys in the app.
            OSSCredentialProvider credentialProvider = new OSSAuthCredentialsProvider(stsServer);

            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
            conf.setHttpProtocol(HttpProtocol.HTTP); // 走 http，和其它请求一样经过 http 代理设置

            OSSLog.enableLog(); // 开启OSS日志
            ourInstance.ossClient = new OSSClient(context, endpoint, credentialProvider, conf);
        }
        return ourInstance;
    }

    /**
     * Returns the same instance as init but never creates the client, so getOss can still return
     * null here.
     */
    public static OssServiceSingleton getInstance(){
        return ourInstance;
    }

    public OssService getOssService(Activity activity, ImageView imageView) {
        // Each call wraps the given ImageView and Activity in a fresh UIDisplayer; only the OSS
        // client is shared.
        UIDisplayer uiDisplayer = new UIDisplayer(imageView, null, null, activity);
        return new OssService(ourInstance.ossClient, "abc-dub", uiDisplayer);
    }

    public OSS getOss() {
        return ossClient;
    }
}
