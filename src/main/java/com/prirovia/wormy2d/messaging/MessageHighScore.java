package com.prirovia.wormy2d.messaging;

import com.prirovia.wormy2d.basketball.HighScore;

/**
 * Message sent to the server containing a score to write.
 */
public class MessageHighScore extends Message {

    /**
     * The score to send to the server.
     */
    private final HighScore score;

    /**
     * Constructor for the message.
     *
     * @param score High Score to send
     */
    public MessageHighScore(HighScore score) {
        this.score = score;
        setType(MessageType.SEND_SCORE);
    }

    /**
     * Returns a string for the message.
     */
    @Override
    public String getMessageString() {
        // The wire text comes entirely from HighScore.stringForSend(). No type id or delimiter is
        // added here, unlike the other messages.
        return this.score.stringForSend();
    }
}
