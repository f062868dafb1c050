/*
 * Holds the recommend page: a list of experts, a list of live shows, and an ad pair made of a top
 * link and a bottom link.
 */
package com.symevex.yczx.bean;

import java.util.List;

/**
 * The recommend page: experts, live shows and two ads.
 */
public class NrRecommendBean extends BaseResult {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private List<NrRecommend> nrRecommend;
        private List<Live> live;
        private Ad ad;

        public List<NrRecommend> getNrRecommend() { return nrRecommend; }
        public List<Live> getLive() { return live; }
        public Ad getAd() { return ad; }
    }

    public static class NrRecommend extends HomePageBean.User {
    }

    /**
     * A live show row that also carries its expert as a full User, alongside the nid and name it
     * inherits from HomeLiveBean.Data.
     */
    public static class Live extends HomeLiveBean.Data {
        private HomePageBean.User user;

        public HomePageBean.User getUser() { return user; }
    }

    public static class Ad {
        private HomePageBean.Link top, bottom;

        public HomePageBean.Link getTop() { return top; }
        public HomePageBean.Link getBottom() { return bottom; }
    }
}
