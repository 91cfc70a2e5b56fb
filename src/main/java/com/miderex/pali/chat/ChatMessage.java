package com.miderex.pali.chat;

import com.miderex.vertojoint.objects.MessageItem;

/**
 * One message shown in the chat: its text, whether the current user sent it, and its time in
 * milliseconds.
 */
public class ChatMessage {

    private String text;
    private boolean mine;
    private long time;

    public ChatMessage(MessageItem item) {
        this(item.getMessage(), item.isMine(), item.getTime());
    }

    public ChatMessage(String text, boolean mine, long time) {
        this.text = text;
        this.mine = mine;
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public boolean isMine() {
        return mine;
    }

    public long getTime() {
        return time;
    }
}
