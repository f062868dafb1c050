/*
 * Holds the gold commentary videos as a list named video under data.
 */
package com.symevex.yczx.bean;

import java.util.List;

/**
 * The gold commentary videos.
 */
public class JinPaiListBean extends BaseResult {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private List<ExplainVideo> video;

        public List<ExplainVideo> getVideo() { return video; }
    }

    /**
     * Adds nothing to Hot; the video rows use its fields as they are.
     */
    public static class ExplainVideo extends HomePageBean.Hot {
    }
}
