/*
 * Holds one page of trading articles. The answer's data wraps a rows list of CaoPanData, the same
 * type that CaoPanDetailBean uses for a single article.
 */
package com.symevex.yczx.bean;

import java.util.List;

/**
 * One page of trading articles.
 */
public class CaoPanListBean extends BaseResult {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private List<CaoPanData> rows;

        public List<CaoPanData> getRows() { return rows; }
    }

    /** An article: title, time, hits and HTML content. */
    public static class CaoPanData {
        /**
         * All five values are strings, including hit, so a caller must parse hit before counting
         * with it.
         */
        private String ID, title, content, time, hit;

        public String getID() { return ID; }
        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getTime() { return time; }
        public String getHit() { return hit; }
    }
}
