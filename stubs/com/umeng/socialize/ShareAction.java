// Stand-in for Umeng share SDK's ShareAction (com.umeng.socialize): no share client is installed, so share() reports an error.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /**
     * The page is dropped in this stub, unlike Umeng, which shares it.
     */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * This stub always ends in onError, unlike Umeng, which opens the chosen platform's client.
     */
    public void share() {
        callback.onStart(platform);
        callback.onError(platform, new Throwable("没有安装" + platform + "客户端"));
    }
}
