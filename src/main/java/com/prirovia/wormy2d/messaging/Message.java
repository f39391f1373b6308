package com.prirovia.wormy2d.messaging;

/**
 * Generic message that can be turned into a string for sending.
 */
public abstract class Message {

    /**
     * Delimiter used between parts of the generated messages.
     */
    public static String delimiter = "\u266b";

    /**
     * Type of message.
     */
    private MessageType type;

    /**
     * Sets the type of the message.
     *
     * @param type type of the message
     */
    protected void setType(MessageType type) {
        // Subclasses set the type in their constructors. getMessageString() reads getType().id(),
        // so calling it before the type is set throws.
        this.type = type;
    }

    /**
     * Returns the string for the message.
     */
    abstract public String getMessageString();

    /**
     * Returns the type of the message.
     */
    public MessageType getType() {
        return this.type;
    }

}
