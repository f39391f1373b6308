/*
 * Checks the desktop leaderboard path end to end against a real socket server. A lost challenge
 * game's score waits in a pending set while no server answers. Once a server does answer, it is
 * sent and comes back on the leaderboard screen. A second test shows the client connects to this
 * machine at the url's port, whatever host the url names.
 */
package com.prirovia.wormy2d.desktop;

import com.prirovia.wormy2d.GameScreen;
import com.prirovia.wormy2d.LibGDXGame;
import com.prirovia.wormy2d.basketball.GameState;
import com.prirovia.wormy2d.basketball.GameType;
import com.prirovia.wormy2d.basketball.HighScore;
import com.prirovia.wormy2d.basketball.MainGame;
import com.prirovia.wormy2d.basketballworlds.BasketballWorldType;
import com.prirovia.wormy2d.messaging.MessageReceiver;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.Set;

import static com.prirovia.wormy2d.GameHarness.*;
import static org.junit.Assert.*;

public class LeaderboardTest {

    @Test
    public void lostGamesScoresGoToTheServerAndComeBackOnTheLeaderboard() throws Exception {
        LibGDXGame game = game();
        toMainMenu();
        // Binds a free port and closes it at once, so connecting there is refused and the first
        // score cannot be sent.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("leaderboard.address", "127.0.0.1:" + closed.getLocalPort());
        }
        click("Challenge");
        waitFor(() -> game.getScreen() instanceof GameScreen, 10);
        GameScreen screen = (GameScreen) game.getScreen();
        // Private sets read by reflection: scores waiting to be sent, and challenge scores
        // received back.
        Set<HighScore> pending = field(screen, "scoresToSendForSave");
        Set<HighScore> challenge = field(screen, "scoresForChallenge");
        HighScore first = new HighScore(GameType.CONTINUOUS, BasketballWorldType.DEFAULT_WORLD, 9, 4, 3, "tester");
        onRender(() -> { screen.gameLost(GameType.CONTINUOUS, BasketballWorldType.DEFAULT_WORLD, 9, 4, 3); return null; });
        Thread.sleep(500);
        // After the refused connection, the score must still be queued.
        assertTrue(onRender(() -> pending.contains(first)));

        LeaderboardServer server = new LeaderboardServer(0);
        // The server loop runs on its own thread so the test can keep driving the game.
        new Thread(server::serve).start();
        try {
            // DesktopSocketClient reads this property in its constructor, so it must be set before
            // the game builds its next client.
            System.setProperty("leaderboard.address", "127.0.0.1:" + server.getPort());
            click("New Game");
            waitFor(() -> ((MainGame) field(screen, "game")).getState() == GameState.WAITING, 10);
            shoot();
            waitFor(() -> ((MainGame) field(screen, "game")).shotsFired == 1, 10);
            HighScore second = new HighScore(GameType.CONTINUOUS, BasketballWorldType.DEFAULT_WORLD, 8, 6, 6, "tester");
            onRender(() -> { screen.gameLost(GameType.CONTINUOUS, BasketballWorldType.DEFAULT_WORLD, 8, 6, 6); return null; });
            // The queued score and the new one must both arrive, leaving the queue empty.
            waitFor(() -> pending.isEmpty() && challenge.contains(first) && challenge.contains(second), 10);

            click(() -> button(game.gearUp01));
            click(() -> button(game.trophyUp01));
            waitFor(() -> shows("tester"), 10);
            click("Next");
            waitFor(() -> shows(GameType.TIME_TRIAL.displayName), 5);
        } finally {
            // Clearing the property restores the default address for later tests.
            server.close();
            System.clearProperty("leaderboard.address");
        }
    }

    @Test
    public void theClientDialsThisMachineNotTheAddressInTheCode() throws Exception {
        game();
        try (ServerSocket local = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            // accept gives up after 5 seconds instead of hanging if no connection comes.
            local.setSoTimeout(5000);
            // The url names another host, yet accept only returns if the client dials this
            // loopback listener at the url's port. The proxy receiver ignores every callback.
            new DesktopSocketClient("203.0.113.10:" + local.getLocalPort(), (MessageReceiver) java.lang.reflect.Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[] {MessageReceiver.class}, (proxy, method, args) -> null));
            local.accept().close();
        }
    }
}
