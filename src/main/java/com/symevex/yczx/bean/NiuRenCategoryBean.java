/*
 * Holds two category lists under data, top and video. Both are made of the same categoryid and
 * category pair.
 */
package com.symevex.yczx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The expert-tab categories and the video categories.
 */
public class NiuRenCategoryBean extends BaseResult {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private List<VideoData> top, video;

        public List<VideoData> getTop() { return top; }
        public List<VideoData> getVideo() { return video; }
    }

    /**
     * Implements Serializable, so a category can be put into a Bundle or an Intent extra as it is.
     */
    public static class VideoData implements Serializable {
        private String categoryid, category;

        public String getCategoryid() { return categoryid; }
        public String getCategory() { return category; }
    }
}
