package com.prirovia.wormy2d.messaging;

/**
 * Kinds of message the client sends; the id is the first field of the message on the wire.
 */
public enum MessageType {
    SEND_SCORE(1), REQUEST_SCORES(2), WANT_SEND_SCORES(4);

    private final int id;

    private MessageType(int id) {
        this.id = id;
    }

    public int id() {
        return id;
    }
}
