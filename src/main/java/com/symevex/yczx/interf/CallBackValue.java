package com.symevex.yczx.interf;

/**
 * Tells the page which way the user chose to share: 1 moments, 2 WeChat, 3 QQ, 4 Weibo.
 */
public interface CallBackValue {
    void sendShare(int shareWay);
}
