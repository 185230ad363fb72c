// Stand-in for Umeng share SDK's WBShareCallBackActivity (com.umeng.socialize.media): the Sina Weibo callback screen, here a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
