package com.symevex.yczx.bean;

import java.util.List;

/**
 * One batch of the live shows on the home page.
 */
public class HomeLiveBean extends BaseResult {
    private List<Data> data;

    public List<Data> getData() { return data; }

    /** A live show: its expert (nid, name) and status "1" live, "2" replay. */
    public static class Data extends HomePageBean.Hot {
        private String nid, name, status;

        public String getNid() { return nid; }
        public String getName() { return name; }
        public String getStatus() { return status; }
    }
}
