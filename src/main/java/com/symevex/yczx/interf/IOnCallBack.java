package com.symevex.yczx.interf;

import com.symevex.yczx.base.MyBaseProgressCallbackImpl;

/**
 * Receives the parsed answer of one request, or null when it failed.
 */
public interface IOnCallBack<T> {
    void callBack(T bean, MyBaseProgressCallbackImpl<T> alert);
}
