// Stand-in for the game's score server, which cannot be had here.
package com.prirovia.wormy2d.desktop;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the game's score server, which cannot be had here. It listens on this machine,
 * keeps in memory each score it is sent (the same score once), and answers one line per message:
 * "0" on connecting, "3" to WantSendScores, and every score it holds, as 4♫name♫gameType♫worldType
 * ♫shots♫scored♫natural, to ReadyForScores.
 * Start: java stubs/com/prirovia/wormy2d/desktop/LeaderboardServer.java [port], port 5126 by default.
 */
public class LeaderboardServer {

    private static final String DELIMITER = "\u266b";
    private final Set<String> scores = new LinkedHashSet<>();
    private final ServerSocket serverSocket;

    public LeaderboardServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Serves each connection on a thread of its own until the server socket is closed.
     */
    public void serve() {
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                new Thread(() -> talk(socket)).start();
            }
        } catch (IOException e) {
            System.out.println("leaderboard server stopped: " + e.getMessage());
        }
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    private void talk(Socket socket) {
        try (Socket s = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true)) {
            out.println("0");
            for (String line; (line = in.readLine()) != null; ) {
                String[] fields = line.split(DELIMITER, -1);
                if (line.equals("4" + DELIMITER + "WantSendScores")) {
                    out.println("3");
                } else if (line.equals("2" + DELIMITER + "ReadyForScores")) {
                    List<String> held;
                    synchronized (scores) {
                        held = new ArrayList<>(scores);
                    }
                    for (String score : held) {
                        out.println("4" + DELIMITER + score);
                    }
                } else if (fields.length == 7 && areCounts(fields)) {
                    synchronized (scores) {
                        scores.add(line.substring(line.indexOf(DELIMITER) + 1));
                    }
                } else {
                    System.out.println("leaderboard server ignored: " + line);
                }
            }
        } catch (IOException e) {
            System.out.println("leaderboard connection ended: " + e.getMessage());
        }
    }

    private static boolean areCounts(String[] fields) {
        for (int i = 2; i < fields.length; i++) {
            if (!fields[i].matches("\\d{1,9}")) {
                return false;
            }
        }
        return true;
    }

    public static void main(String[] args) throws IOException {
        LeaderboardServer server = new LeaderboardServer(args.length > 0 ? Integer.parseInt(args[0]) : 5126);
        System.out.println("leaderboard server on 127.0.0.1:" + server.getPort());
        server.serve();
    }
}
