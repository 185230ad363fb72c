// Stand-in for Tencent XG push's XGPushManager (com.tencent.android.tpush): no push service here, registration fails.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    public static void registerPush(Context context) {
    }

    public static void registerPush(Context context, String account) {
    }

    /**
     * Always fails at once here; XG registers asynchronously instead.
     */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        callback.onFail(null, -1, "no push service");
    }
}
