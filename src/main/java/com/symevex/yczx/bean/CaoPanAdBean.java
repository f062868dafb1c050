package com.symevex.yczx.bean;

/**
 * The ad over the trading articles.
 */
public class CaoPanAdBean extends BaseResult {
    private HomePageBean.Link data;

    public HomePageBean.Link getData() { return data; }
}
