/*
 * Holds the logged-in user's details and a list of authorisations. Each authorisation gives only
 * an end time, as a string.
 */
package com.symevex.yczx.bean;

import java.util.List;

/**
 * The logged-in user's details and authorisations.
 */
public class UserInfoBean extends BaseResult {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String previouslogintime, icon;
        /**
         * The follow count arrives as an int, while the last login time stays a string.
         */
        private int myfollwcount;
        private List<Authorize> authorizeinfolist;

        public String getPreviouslogintime() { return previouslogintime; }
        public String getIcon() { return icon; }
        public int getMyfollwcount() { return myfollwcount; }
        public List<Authorize> getAuthorizeinfolist() { return authorizeinfolist; }
    }

    public static class Authorize {
        private String endtime;

        public String getEndtime() { return endtime; }
    }
}
