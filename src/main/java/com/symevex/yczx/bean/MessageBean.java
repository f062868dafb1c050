package com.symevex.yczx.bean;

import java.util.List;

/**
 * The push messages not yet delivered for a token.
 */
public class MessageBean extends BaseResult {
    private List<Message> data;

    public List<Message> getData() { return data; }

    public static class Message {
        private String title, content;

        public String getTitle() { return title; }
        public String getContent() { return content; }
    }
}
