/*
 * Creates the game with the desktop socket client and purchase resolver, then opens it in an
 * 800x600 window.
 */
package com.prirovia.wormy2d.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.prirovia.wormy2d.LibGDXGame;

/**
 * Starts the game in a desktop window.
 */
public class DesktopLauncher {

    public static LibGDXGame createGame() {
        // The resolver needs the finished game, so it is set after construction rather than passed
        // in.
        LibGDXGame game = new LibGDXGame(DesktopSocketClient::new, new StandInAdsController(), null);
        game.setPlatformResolver(new DesktopPlatformResolver(game));
        return game;
    }

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Wormy2D");
        config.setWindowedMode(800, 600);
        new Lwjgl3Application(createGame(), config);
    }
}
