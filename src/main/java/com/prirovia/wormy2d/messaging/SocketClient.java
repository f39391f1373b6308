package com.prirovia.wormy2d.messaging;

/**
 * Client for multiplayer interactions. This provides a way to connect to a server.
 * The client is created by the {@code SocketPlatform} class of each platform.
 *
 * The client calls {@code MessageReceiver} methods to handle the various events that can occur.
 *
 * Messages are sent as strings with the format TYPEID{delimiter}DATA. TYPEID indicates what type the message is
 * and the DATA is what is different per type.
 */
public interface SocketClient {

    /**
     * Sets the receiver of the messages and connection events.
     *
     * @param mr MessageReceiver to call when messages are received.
     */
    void setMessageReceiver(MessageReceiver mr);

    /**
     * Opens the connection.
     */
    void connect();

    /**
     * Closes the connection.
     */
    void disconnect();

    /**
     * Return boolean as to whether or not the connection is open.
     */
    boolean isOpen();

    /**
     * Send message to the server.
     */
    void send(final Message message);

}
