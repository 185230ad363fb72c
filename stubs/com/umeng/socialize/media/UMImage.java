// Stand-in for Umeng share SDK's UMImage (com.umeng.socialize.media): a share thumbnail (file, resource or address).
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private final Object source;

    public UMImage(Context context, File file) {
        source = file;
    }

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }
}
