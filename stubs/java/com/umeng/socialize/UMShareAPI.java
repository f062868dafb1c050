package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the UMeng share SDK's sign-in API: signs in to a local stand-in account of each platform. */
public class UMShareAPI {
    static final int ACTION_AUTH = 0, ACTION_INFO = 2;

    /**
     * A new object is returned on each call, whereas the SDK returns one shared instance.
     */
    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        answer(platform, ACTION_AUTH, new HashMap<String, String>(), listener);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        Map<String, String> data = new HashMap<>();
        data.put("uid", "local-" + platform.name().toLowerCase());
        data.put("name", (platform == SHARE_MEDIA.QQ ? "QQ" : platform == SHARE_MEDIA.SINA ? "微博" : "微信") + "用户");
        data.put("iconurl", "");
        answer(platform, ACTION_INFO, data, listener);
    }

    /**
     * Always completes, with no platform sign-in; the SDK may report onError or onCancel instead.
     */
    private void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data, final UMAuthListener listener) {
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
