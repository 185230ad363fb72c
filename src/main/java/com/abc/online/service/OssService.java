/*
 * Downloads one object from a fixed storage bucket without blocking and passes the decoded image
 * to a UIDisplayer. The client, bucket and displayer are fixed at construction. asyncGetImage
 * builds one get request per object key, and the SDK reports back through the callback with either
 * the result or the errors. UIDisplayer then moves the image onto the UI thread.
 */
package com.abc.online.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.abc.online.utils.LogUtils;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

/*
    OSS操作：从bucket下载图片并显示
 */
public class OssService {
    private OSS oss;
    private String bucket;
    private UIDisplayer uiDisplayer;

    public OssService(OSS oss, String bucket, UIDisplayer uiDisplayer) {
        this.oss = oss;
        this.bucket = bucket;
        this.uiDisplayer = uiDisplayer;
    }

    //异步下载图片
    public void asyncGetImage(String object) {
        GetObjectRequest get = new GetObjectRequest(bucket, object);
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // decodeStream returns null when the bytes are not an image, and that null is
                // passed to the displayer unchanged.
                Bitmap bitmap = BitmapFactory.decodeStream(result.getObjectContent());
                uiDisplayer.downloadComplete(bitmap);
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null, so each is checked and logged on its own; on
                // failure the displayer is not told anything.
                if (clientException != null) {
                    LogUtils.e("OSS下载图片失败：" + clientException.getMessage());
                }
                if (serviceException != null) {
                    LogUtils.e("OSS下载图片失败：" + serviceException.getErrorCode() + "," + serviceException.getRawMessage());
                }
            }
        });
    }
}
