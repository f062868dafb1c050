/*
 * Holds the home page answer and defines the row types that other answers extend: Link for a
 * picture that opens a page, User for an expert, Topic for a voted post and Hot for a video or
 * live show. Data groups the page's lists together with one Video, which holds two Hot entries.
 * Every class here declares getters only, so all values come from the decoded answer and nothing
 * in these classes changes them. A new field added to a base row such as User or Hot shows up in
 * every bean that extends it.
 */
package com.symevex.yczx.bean;

import java.util.List;

/**
 * The home page; its nested rows (experts, topics, videos, links) are shared by other beans.
 */
public class HomePageBean extends BaseResult {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private List<Link> icons;
        private List<Banner> banner;
        private List<NrRecommend> nrRecommend;
        private List<Topic> topic;
        private List<Follow> follow;
        private Video video;

        public List<Link> getIcons() { return icons; }
        public List<Banner> getBanner() { return banner; }
        public List<NrRecommend> getNrRecommend() { return nrRecommend; }
        public List<Topic> getTopic() { return topic; }
        public List<Follow> getFollow() { return follow; }
        public Video getVideo() { return video; }
    }

    /** A titled picture that opens a page: icons, banner, ads. */
    public static class Link {
        private String title, thumb_href, redirectUrl;

        public String getTitle() { return title; }
        public String getThumb_href() { return thumb_href; }
        public String getRedirectUrl() { return redirectUrl; }
    }

    /**
     * Adds nothing to Link; the type only marks which list the row came from.
     */
    public static class Banner extends Link {
    }

    /** An expert as the current user sees it. */
    public static class User {
        /**
         * fans and isfollw arrive as strings rather than as a number and a boolean, so callers
         * compare or parse them as text.
         */
        private String ID, name, avatar, fans, isfollw, title, profile;

        public String getID() { return ID; }
        public String getName() { return name; }
        public String getAvatar() { return avatar; }
        public String getFans() { return fans; }
        public String getIsfollw() { return isfollw; }
        public String getTitle() { return title; }
        public String getProfile() { return profile; }
    }

    /**
     * Adds nothing to User; like Follow and Banner, it only marks the list the row belongs to.
     */
    public static class NrRecommend extends User {
    }

    public static class Follow extends User {
    }

    /** A topic post with its votes and author. */
    public static class Topic {
        private String ID, content, time, isup, isdown;
        /**
         * The vote totals are ints, while whether the current user voted (isup, isdown) arrives as
         * strings.
         */
        private int up, down;
        private User user;

        public String getID() { return ID; }
        public String getContent() { return content; }
        public String getTime() { return time; }
        public String getIsup() { return isup; }
        public String getIsdown() { return isdown; }
        public int getUp() { return up; }
        public int getDown() { return down; }
        public User getUser() { return user; }
    }

    public static class Video {
        /**
         * hot and gold are single entries, not lists.
         */
        private Hot hot, gold;

        public Hot getHot() { return hot; }
        public Hot getGold() { return gold; }
    }

    /** A video or live show. */
    public static class Hot {
        /**
         * online_num is a string, so it must be parsed before any arithmetic.
         */
        private String ID, title, summary, online_num, thumb_href;

        public String getID() { return ID; }
        public String getTitle() { return title; }
        public String getSummary() { return summary; }
        public String getOnline_num() { return online_num; }
        public String getThumb_href() { return thumb_href; }
    }
}
