package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for the UMeng share SDK's image: a resource id or an image URL. */
public class UMImage {
    public final Object source;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }
}
