// Stand-in for Tencent XG push's XGPushConfig (com.tencent.android.tpush): no push service here, settings do nothing.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    /**
     * Debug flag is ignored here, unlike XG.
     */
    public static void enableDebug(Context context, boolean debug) {
    }
}
