package com.prirovia.wormy2d.messaging;

/**
 * Interface for platforms that can create a socket connection with a server.
 */
public interface SocketPlatform {

    /**
     * This method creates a {@code SocketClient} of the implementing platform.
     *
     * @param url Url to connect to
     * @param mr MessageReceiver to handle events when they occur
     * @return SocketClient that should be used.
     */
    SocketClient createClient(String url, MessageReceiver mr);

}
