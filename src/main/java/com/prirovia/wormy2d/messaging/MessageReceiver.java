package com.prirovia.wormy2d.messaging;

/**
 * Interface that should be implemented to receive messages and connection events from a SocketClient.
 */
public interface MessageReceiver {

    /**
     * Called by the SocketClient when a message is received from the connection, in string form.
     *
     * @param message Message that was received.
     */
    void getMessage(String message);

    /**
     * This is called when the connection to be attempted has been opened.
     */
    void connectionOpened();

    /**
     * This is called when the connection to be attempted has been closed.
     */
    void connectionClosed();

    /**
     * This is called when an error occurred on the connection.
     */
    void connectionError();

}
