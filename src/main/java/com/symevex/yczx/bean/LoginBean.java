package com.symevex.yczx.bean;

/**
 * Answer of a login: the account and its token.
 */
public class LoginBean extends BaseResult {
    public Data data;

    public Data getData() { return data; }

    public static class Data {
        public String username, nickname;
        private String token, userid;

        public String getToken() { return token; }
        public String getUserid() { return userid; }
        public String getNickname() { return nickname; }
    }
}
