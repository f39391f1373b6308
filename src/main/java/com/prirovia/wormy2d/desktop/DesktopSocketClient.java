/*
 * Connects on a background daemon thread and reads newline-delimited messages. Each event is
 * posted to the render thread, so receiver callbacks run there in order. The constructor parses
 * host and port and starts connecting at once. The writer used by send exists only once the
 * connection has opened, so sends belong after connectionOpened. disconnect closes the socket,
 * which ends the blocking read with an exception that is reported as a normal close.
 */
package com.prirovia.wormy2d.desktop;

import com.badlogic.gdx.Gdx;
import com.prirovia.wormy2d.messaging.Message;
import com.prirovia.wormy2d.messaging.MessageReceiver;
import com.prirovia.wormy2d.messaging.SocketClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * One message per UTF-8 line over TCP. The game's url is not dialled: the system property
 * leaderboard.address (host:port) sets the server, by default this machine at the url's port.
 * Events reach the receiver on the render thread.
 */
public class DesktopSocketClient implements SocketClient {

    private final String host;
    private final int port;
    private MessageReceiver receiver;
    private final Socket socket = new Socket();
    private PrintWriter out;
    /**
     * Volatile because disconnect sets it on one thread while the reader thread checks it in its
     * catch block.
     */
    private volatile boolean closing;

    public DesktopSocketClient(String url, MessageReceiver mr) {
        String address = System.getProperty("leaderboard.address", "127.0.0.1" + url.substring(url.lastIndexOf(':')));
        host = address.substring(0, address.lastIndexOf(':'));
        port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
        setMessageReceiver(mr);
        connect();
    }

    @Override
    public void setMessageReceiver(MessageReceiver mr) {
        receiver = mr;
    }

    @Override
    public void connect() {
        Thread thread = new Thread(this::readLines, "leaderboard client");
        thread.setDaemon(true);
        thread.start();
    }

    private void readLines() {
        try {
            // Waits up to 5000 ms. A timeout or refusal goes to the catch and is reported as
            // connectionError.
            socket.connect(new InetSocketAddress(host, port), 5000);
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            // out is assigned before this post, so a receiver that sends from connectionOpened
            // finds the writer ready.
            Gdx.app.postRunnable(receiver::connectionOpened);
            for (String line; (line = in.readLine()) != null; ) {
                final String message = line;
                Gdx.app.postRunnable(() -> receiver.getMessage(message));
            }
            Gdx.app.postRunnable(receiver::connectionClosed);
        } catch (IOException e) {
            // An IOException after disconnect set closing counts as a normal close, not an error.
            Gdx.app.postRunnable(closing ? receiver::connectionClosed : receiver::connectionError);
        }
    }

    @Override
    public void disconnect() {
        closing = true;
        try {
            socket.close();
        } catch (IOException e) {
            Gdx.app.log("DesktopSocketClient", "close failed", e);
        }
    }

    @Override
    public boolean isOpen() {
        // isConnected stays true after a socket is closed, so isClosed is checked as well.
        return socket.isConnected() && !socket.isClosed();
    }

    @Override
    public void send(Message message) {
        out.println(message.getMessageString());
    }
}
