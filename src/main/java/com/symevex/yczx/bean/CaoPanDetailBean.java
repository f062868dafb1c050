/*
 * One trading article, whose data reuses the row type of the article list.
 */
package com.symevex.yczx.bean;

/**
 * One trading article.
 */
public class CaoPanDetailBean extends BaseResult {
    private CaoPanListBean.CaoPanData data;

    public CaoPanListBean.CaoPanData getData() { return data; }
}
