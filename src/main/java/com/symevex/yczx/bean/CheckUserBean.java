package com.symevex.yczx.bean;

/**
 * Whether a phone number has an account ("true"/"false").
 */
public class CheckUserBean extends BaseResult {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String exists;

        public String getExists() { return exists; }
    }
}
