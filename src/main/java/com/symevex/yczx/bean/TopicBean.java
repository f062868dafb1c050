/*
 * Holds the topic page: tag id and name pairs, a list of experts and one ad link.
 */
package com.symevex.yczx.bean;

import java.util.List;

/**
 * The topic page: tags, experts with their up-votes and topic counts, an ad.
 */
public class TopicBean extends BaseResult {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private List<Tags> tags;
        private List<Topic> topic;
        private HomePageBean.Link ad;

        public List<Tags> getTags() { return tags; }
        public List<Topic> getTopic() { return topic; }
        public HomePageBean.Link getAd() { return ad; }
    }

    public static class Tags {
        private String ID, name;

        public String getID() { return ID; }
        public String getName() { return name; }
    }

    /**
     * An expert row with two int counts on top of the shared User fields: up holds the up-votes
     * and topic holds the number of topics.
     */
    public static class Topic extends HomePageBean.User {
        private int up, topic;

        public int getUp() { return up; }
        public int getTopic() { return topic; }
    }
}
