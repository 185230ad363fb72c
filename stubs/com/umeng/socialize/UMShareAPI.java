// Stand-in for Umeng share SDK's UMShareAPI (com.umeng.socialize): no share client here, nothing comes back to handle.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /**
     * Does nothing here; Umeng passes share results on through this.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
