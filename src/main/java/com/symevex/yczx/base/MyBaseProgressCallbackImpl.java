/*
 * Each request step only records a result. onSuccess parses the body with Gson, and onError and
 * onCancelled clear it. onFinished, which xUtils calls after those, passes whatever was recorded
 * to the callback, along with this object.
 */
package com.symevex.yczx.base;

import com.google.gson.Gson;
import com.symevex.yczx.interf.IOnCallBack;

import org.xutils.common.Callback;

/**
 * Parses a request's JSON answer into T and hands it to the IOnCallBack once, null on any failure.
 */
public class MyBaseProgressCallbackImpl<T> implements Callback.ProgressCallback<String> {
    private final Class<T> cls;
    private final IOnCallBack<T> callBack;
    private T bean;

    public MyBaseProgressCallbackImpl(Class<T> cls, IOnCallBack<T> callBack) {
        this.cls = cls;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(String result) {
        try {
            // A body that is not valid JSON for cls throws and leaves bean null, the same as a
            // network failure, so callers cannot tell the two apart.
            bean = new Gson().fromJson(result, cls);
        } catch (Exception e) {
            bean = null;
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        bean = null;
    }

    @Override
    public void onCancelled(CancelledException cex) {
        bean = null;
    }

    @Override
    public void onFinished() {
        callBack.callBack(bean, this);
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }
}
