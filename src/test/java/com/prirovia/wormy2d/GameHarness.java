package com.prirovia.wormy2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.prirovia.wormy2d.desktop.DesktopLauncher;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import static org.junit.Assert.assertTrue;

/**
 * The real game, started once per test run in a window as the desktop launcher starts it, with
 * fresh save files; tests act on it on its render thread and click it through its input.
 */
public final class GameHarness {

    private static LibGDXGame game;

    public static synchronized LibGDXGame game() throws Exception {
        if (game == null) {
            for (String saved : new String[] {"userData.data", "player.data", "scores", "scoresForSend"}) {
                new FileHandle(new File(saved)).deleteDirectory();
            }
            game = DesktopLauncher.createGame();
            Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
            config.setWindowedMode(800, 600);
            Thread thread = new Thread(() -> new Lwjgl3Application(game, config), "game");
            thread.setDaemon(true);
            thread.start();
            waitFor(() -> game.getScreen() != null, 60);
        }
        return game;
    }

    /** Runs the call on the render thread and returns its result. */
    public static <T> T onRender(Callable<T> call) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(call.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        return result.get(30, TimeUnit.SECONDS);
    }

    public static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!(Gdx.app != null && game.getScreen() != null && onRender(condition))) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Back on a main menu with no popup open. */
    public static void toMainMenu() throws Exception {
        game();
        onRender(() -> {
            game.hudStage.clear();
            game.stage.clear();
            game.stage.getRoot().clearActions();
            game.userData = new BZUserData();
            game.humanPlayer = new HumanPlayer();
            game.humanPlayer.setName("tester");
            game.exitToMainMenu(null, false);
            return null;
        });
    }

    /** The first visible actor that matches, on the HUD or the main stage; on the render thread. */
    public static Actor find(Predicate<Actor> matches) {
        Actor found = find(game.hudStage.getRoot(), matches);
        return found != null ? found : find(game.stage.getRoot(), matches);
    }

    private static Actor find(Actor actor, Predicate<Actor> matches) {
        if (actor.isVisible() && matches.test(actor)) {
            return actor;
        }
        if (actor instanceof Group && actor.isVisible()) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = find(child, matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean shows(String text) {
        return find(a -> a instanceof Label && ((Label) a).getText().toString().equals(text)) != null;
    }

    /** The button that holds the label with this text, or null; on the render thread. */
    public static Actor button(String text) {
        Actor label = find(a -> a instanceof Label && ((Label) a).getText().toString().equals(text)
                && a.getParent() instanceof Button);
        return label == null ? null : label.getParent();
    }

    /** The button under the image of this texture, as BZImageButton and BZImageCheckBox stack them, or null. */
    public static Actor button(Texture icon) {
        Actor image = find(a -> a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion().getTexture() == icon);
        return image == null ? null : image.getParent().getChildren().first();
    }

    /**
     * Presses and releases the pointer at the middle of the actor that the call finds on the
     * render thread, through the game's input, once it has stopped moving and nothing covers it.
     */
    public static void click(Callable<Actor> which) throws Exception {
        waitFor(() -> {
            Actor actor = which.call();
            if (actor == null) {
                return false;
            }
            for (Actor moving = actor; moving != null; moving = moving.getParent()) {
                if (!moving.getActions().isEmpty()) {
                    return false;
                }
            }
            Vector2 middle = middle(actor);
            Actor hit = actor.getStage().hit(middle.x, middle.y, true);
            return hit != null && hit.isDescendantOf(actor);
        }, 10);
        Vector2 at = onRender(() -> {
            Actor actor = which.call();
            return actor.getStage().stageToScreenCoordinates(middle(actor));
        });
        onRender(() -> game.inputHandler.touchDown((int) at.x, (int) at.y, 0, 0));
        onRender(() -> game.inputHandler.touchUp((int) at.x, (int) at.y, 0, 0));
    }

    private static Vector2 middle(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    /** Clicks the button with this text. */
    public static void click(String text) throws Exception {
        click(() -> button(text));
    }

    /** From the main menu, opens the shop menu and in it the shop of this name ("Buy Worlds", "Buy Players"). */
    public static void openShop(String name, Class<? extends BZScreenAdapter> screen) throws Exception {
        click(() -> button(game.cartButtonUp));
        click(name);
        waitFor(() -> screen.isInstance(game.getScreen()), 10);
    }

    /** Aims and shoots the ball as a player would, dragging across the screen. */
    public static void shoot() throws Exception {
        onRender(() -> game.inputHandler.touchDown(400, 300, 0, 0));
        onRender(() -> game.inputHandler.touchDragged(300, 400, 0));
        onRender(() -> game.inputHandler.touchDragged(200, 450, 0));
        onRender(() -> game.inputHandler.touchUp(200, 450, 0, 0));
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
