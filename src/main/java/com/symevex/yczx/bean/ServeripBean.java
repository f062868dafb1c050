package com.symevex.yczx.bean;

/**
 * The host:port the server answers at.
 */
public class ServeripBean extends BaseResult {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String ip;

        public String getIp() { return ip; }
    }
}
