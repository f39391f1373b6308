/*
 * Drives the running game through its real input to check what a player sees. The checks cover the
 * menu and title music, starting and leaving each mode, announcement zoom, wind arrows, coin and
 * unpaid purchases, and the credits. Every test starts from a reset main menu in onMainMenu. Game
 * state is read through onRender, so it is taken on the render thread. Actors are found by label
 * text or icon texture, and waitFor polls because the game advances on its own frames.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.prirovia.wormy2d.audio.MusicType;
import com.prirovia.wormy2d.basketball.CharacterType;
import com.prirovia.wormy2d.basketball.MainGame;
import com.prirovia.wormy2d.basketball.ThemeType;
import com.prirovia.wormy2d.basketball.WindDirection;

import org.junit.Before;
import org.junit.Test;

import static com.prirovia.wormy2d.GameHarness.*;
import static org.junit.Assert.*;

/**
 * What a player does, by clicking the real game.
 */
public class GameTest {

    private LibGDXGame game;

    @Before
    public void onMainMenu() throws Exception {
        // game() launches the window only on first use. toMainMenu then resets the stages, player
        // and user data, so tests do not depend on each other's order.
        game = game();
        toMainMenu();
    }

    @Test
    public void startsOnTheMainMenuPlayingTheTitleMusic() throws Exception {
        waitFor(() -> shows("Practice") && shows("Challenge") && shows("Time Trial") && shows("Worlds"), 10);
        assertTrue(onRender(() -> game.music.get(MusicType.TITLE_MUSIC).isPlaying()));
        click(() -> button(game.musicButtonUp));
        // The expression is false only when the title track has stopped and the saved musicEnabled
        // flag is cleared, so one click must do both.
        assertFalse(onRender(() -> game.music.get(MusicType.TITLE_MUSIC).isPlaying() || game.userData.musicEnabled));
    }

    @Test
    public void eachModeStartsAndShoots() throws Exception {
        for (String mode : new String[] {"Practice", "Challenge", "Time Trial", "Worlds"}) {
            // Reset on every pass, so the previous mode's screen and player state do not carry
            // over.
            toMainMenu();
            click(mode);
            if (mode.equals("Worlds")) {
                // Worlds asks for a choice before play; the test answers with the button labelled
                // Normal.
                click("Normal");
            }
            waitFor(() -> game.getScreen() instanceof GameScreen, 10);
            // The private MainGame is read by reflection to watch its shot counter.
            MainGame main = field(game.getScreen(), "game");
            Thread.sleep(500);
            shoot();
            waitFor(() -> main.shotsFired == 1, 10);
            // The left-arrow button leaves the game for the menu.
            click(() -> button(game.leftArrowUp01));
            waitFor(() -> game.getScreen() instanceof MenuScreen, 10);
        }
    }

    @Test
    public void aGameStartedWithoutATransitionImageStillExits() throws Exception {
        // Null is passed as the transition image, the case this test covers.
        onRender(() -> { game.startPracticeGame(null); return null; });
        waitFor(() -> game.getScreen() instanceof GameScreen, 10);
        click(() -> button(game.leftArrowUp01));
        waitFor(() -> game.getScreen() instanceof MenuScreen, 10);
    }

    @Test
    public void announcementsZoomInAndShrinkToNormalSize() throws Exception {
        click("Practice");
        waitFor(() -> shows("Drag to aim!"), 10);
        Label label = onRender(() -> (Label) find(a -> a instanceof Label && ((Label) a).getText().toString().equals("Drag to aim!")));
        // Checked as soon as the text shows, while it should still be enlarged.
        // ZoomingLabel.update clamps with Math.max, so the scale later lands on exactly 1.
        assertTrue(onRender(() -> label.getFontScaleX() > 1));
        waitFor(() -> label.getFontScaleX() == 1, 5);
    }

    @Test
    public void windShowsOneArrowPerStrengthAlongItsDirection() throws Exception {
        click("Worlds");
        click("Windy");
        waitFor(() -> game.getScreen() instanceof GameScreen, 10);
        MainGame main = field(game.getScreen(), "game");
        // The wind is set straight on the world. The HUD picks it up on later frames, so the arrow
        // count is awaited.
        onRender(() -> main.getWorld().windDirection = WindDirection.LEFT_UP03);
        waitFor(() -> arrows() == 3, 5);
        // The test expects this direction's angle to be 120. WindTable copies the angle unchanged
        // into each arrow's rotation, so zero tolerance works.
        assertEquals(120f, onRender(() -> find(this::isArrow).getRotation()), 0f);
        onRender(() -> main.getWorld().windDirection = WindDirection.NONE);
        waitFor(() -> arrows() == 0, 5);
    }

    private boolean isArrow(Actor actor) {
        // An arrow is an Image drawn from the game's whiteArrow texture, as WindTable builds them.
        return actor instanceof Image && ((Image) actor).getDrawable() != null
                && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture() == game.whiteArrow;
    }

    private int arrows() {
        int count = 0;
        // Counts only children of top-level HUD tables, one level deep.
        for (Actor actor : game.hudStage.getActors()) {
            if (actor instanceof Table) {
                for (Actor child : ((Table) actor).getChildren()) {
                    count += isArrow(child) ? 1 : 0;
                }
            }
        }
        return count;
    }

    @Test
    public void buysAWorldAndACharacterWithCoins() throws Exception {
        // Coins are read first so each purchase's cost can be checked as a difference.
        int coins = game.humanPlayer.getCoins();
        openShop("Buy Worlds", ShopScreen.class);
        // Steps from the first theme to the next, which the test expects to be NIGHT.
        click(() -> button(game.greenRightArrowUp01));
        click("Buy");
        waitFor(() -> game.humanPlayer.getUnlockedThemes().contains(ThemeType.NIGHT), 5);
        assertEquals(coins - ThemeType.NIGHT.cost, game.humanPlayer.getCoins());

        click("Exit");
        waitFor(() -> game.getScreen() instanceof MenuScreen, 10);
        openShop("Buy Players", CharacterScreen.class);
        click(() -> button(game.greenRightArrowUp01));
        click("Buy");
        waitFor(() -> game.humanPlayer.getCharacters().get(CharacterType.PARK_GIRL).unlocked, 5);
        assertEquals(coins - ThemeType.NIGHT.cost - CharacterType.PARK_GIRL.cost, game.humanPlayer.getCoins());
        // Loading the player from disk shows the coin total was saved, not just held in memory.
        assertEquals(game.humanPlayer.getCoins(), HumanPlayer.loadPlayer().getCoins());
    }

    @Test
    public void inAppPurchasesAreNotPaidButAVideoGivesCoins() throws Exception {
        int coins = game.humanPlayer.getCoins();
        openShop("Buy Worlds", ShopScreen.class);
        // The green cart opens the real-money purchase options.
        click(() -> button(game.greenCartUp01));
        for (String purchase : new String[] {"Remove Ads", "Unlock All", "Restore Purchases"}) {
            click(purchase);
        }
        // The test expects none of these clicks to grant anything on the desktop: ads stay on and
        // only the one starting theme is unlocked.
        assertFalse(game.userData.hasPurchasedNoAds);
        assertEquals(1, game.humanPlayer.getUnlockedThemes().size());
        click("Watch Video");
        // A watched video should add exactly 100 coins.
        waitFor(() -> game.humanPlayer.getCoins() == coins + 100, 5);
    }

    @Test
    public void opensTheCredits() throws Exception {
        click(() -> button(game.cartButtonUp));
        click("Credits");
        waitFor(() -> shows("Credits") && find(a -> a instanceof Label && ((Label) a).getText().toString().startsWith("Game by")) != null, 5);
    }
}
