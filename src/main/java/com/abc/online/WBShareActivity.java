/*
 * Empty subclass; all share-callback handling comes from the sharing library's base activity.
 */
package com.abc.online;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
