package com.symevex.yczx.bean;

/**
 * Common part of every answer: code 100 is success, message says why not.
 */
public class BaseResult {
    private int code;
    private String message;

    public int getCode() { return code; }
    public String getMessage() { return message; }
}
