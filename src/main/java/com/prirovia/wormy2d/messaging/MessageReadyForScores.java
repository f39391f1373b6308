package com.prirovia.wormy2d.messaging;

/**
 * Message sent from the client when it is ready for the scores to be sent.
 */
public class MessageReadyForScores extends Message {

    public MessageReadyForScores() {
        setType(MessageType.REQUEST_SCORES);
    }

    /**
     * Returns a string for the message that follows this dataTemplate:
     * TYPEID{delimiter}ReadyForScores
     */
    @Override
    public String getMessageString() {
        // This depends on the constructor having set the type. With an id of 2 the result is "2",
        // then the delimiter, then "ReadyForScores".
        return getType().id() + delimiter + "ReadyForScores";
    }
}
