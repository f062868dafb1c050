package com.umeng.socialize.bean;

/** Stand-in for the UMeng share SDK's platform list (the SDK is not in a public registry). */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ
}
