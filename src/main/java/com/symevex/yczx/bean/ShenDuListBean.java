/*
 * Holds one page of in-depth commentary topics in a list named shendujp. Each entry is a plain
 * Topic with its votes and author.
 */
package com.symevex.yczx.bean;

import java.util.List;

/**
 * One page of the in-depth commentary topics.
 */
public class ShenDuListBean extends BaseResult {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private List<JiePanBean> shendujp;

        public List<JiePanBean> getShendujp() { return shendujp; }
    }

    public static class JiePanBean extends HomePageBean.Topic {
    }
}
