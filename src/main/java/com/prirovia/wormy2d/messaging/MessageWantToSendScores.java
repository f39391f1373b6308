package com.prirovia.wormy2d.messaging;

/**
 * Message to send to the server to initiate sending scores to the server.
 */
public class MessageWantToSendScores extends Message {

    public MessageWantToSendScores() {
        setType(MessageType.WANT_SEND_SCORES);
    }

    /**
     * Returns the string that should be sent over the wire for this message that follows this form
     * TYPEID{delimiter}WantSendScores
     */
    @Override
    public String getMessageString() {
        // This depends on the constructor having set the type. With an id of 4 the result is "4",
        // then the delimiter, then "WantSendScores".
        return getType().id() + delimiter + "WantSendScores";
    }
}
