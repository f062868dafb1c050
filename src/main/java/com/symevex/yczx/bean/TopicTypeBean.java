package com.symevex.yczx.bean;

import java.util.List;

/**
 * One page of topic posts.
 */
public class TopicTypeBean extends BaseResult {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private List<Rows> rows;

        public List<Rows> getRows() { return rows; }
    }

    /** A post with its tag name (type) and tag id (typeid). */
    public static class Rows extends HomePageBean.Topic {
        private String type, typeid;

        public String getType() { return type; }
        public String getTypeid() { return typeid; }
    }
}
