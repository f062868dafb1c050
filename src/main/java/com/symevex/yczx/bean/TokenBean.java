package com.symevex.yczx.bean;

/**
 * A token for the push messages.
 */
public class TokenBean extends BaseResult {
    private String data;

    public String getData() { return data; }
}
