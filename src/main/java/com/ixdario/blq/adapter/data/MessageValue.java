package com.ixdario.blq.adapter.data;

/**
 * A message and the color resource of its background.
 */
public class MessageValue {

    private final String message;
    private final int color;

    public MessageValue(String message, int color) {
        this.message = message;
        this.color = color;
    }

    public String getMessage() {
        return message;
    }

    public int getColor() {
        return color;
    }
}
