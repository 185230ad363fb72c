// Stand-in for Umeng share SDK's SHARE_MEDIA (com.umeng.socialize.bean): the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
