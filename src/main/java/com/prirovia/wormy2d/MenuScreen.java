/*
 * Builds the main menu on the game's HUD stage: background, title image, four mode buttons, a
 * music toggle and a shop button, plus popup menus created on first use. Every screen change
 * follows one pattern. A delayed SequenceAction on buttonTable captures the current frame with
 * getFrameBufferImage, then passes that image to the LibGDXGame method that opens the next screen.
 * The constructor does all the building; show only starts the title bounce on the game-start
 * entry. The music setting lives in userData, is saved on each toggle, and is mirrored by the
 * checkbox.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.prirovia.wormy2d.basketballworlds.BasketballWorldType;
import com.prirovia.wormy2d.menus.CreditsMenu;
import com.prirovia.wormy2d.menus.LeaderboardNameMenu;
import com.prirovia.wormy2d.menus.MainMenuShopMenu;
import com.prirovia.wormy2d.menus.WorldSelectMenu;

public class MenuScreen extends BZScreenAdapter {

    private LibGDXGame libGDXGame;
    /**
     * When true, the screen fades in from black and the title drops in with a bounce.
     */
    private final boolean isGameStart;
    /**
     * Holds the title and mode buttons, and also serves as the actor that runs the delayed
     * transition sequences.
     */
    private Table buttonTable;
    /**
     * The popup menus below are created on first use and then reused; each build method toggles
     * the same instance.
     */
    private LeaderboardNameMenu leaderboardNameMenu;
    private CreditsMenu creditsMenu;
    private WorldSelectMenu worldSelectMenu;
    private MainMenuShopMenu mainMenuShopMenu;
    private Image titleImage;
    private BZImageCheckBox musicCheckBox;


    /**
     * Delay in seconds before each screen change or game start fires.
     */
    private final float GAME_START_SPEED = 0.2f;

    /**
     * Builds the whole menu at once; the background is added first so later actors draw above it
     * on hudStage.
     */
    public MenuScreen(LibGDXGame libGDXGame,
                      Image currentScreenImage,
                      boolean isGameStart,
                      boolean isLastScreenShop) {
        this.libGDXGame = libGDXGame;
        this.isGameStart = isGameStart;

        addBackground();

        createButtons();

        buildCheckBox();

        // Starts the title music only if the saved setting allows it.
        if (this.libGDXGame.userData.musicEnabled) {
            this.libGDXGame.musicPlayer.playTitle();
        }

        //html only
        if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
            this.libGDXGame.musicPlayer.stopMusic();
            musicCheckBox.getCheckBox().setChecked(false);
        }

        Table table = new Table(this.libGDXGame.skin);
        BZImageButton shopButton = new BZImageButton(this.libGDXGame.orangeMenuBackgroundSolid,
                this.libGDXGame.orangeMenuBackgroundDark, new Image(this.libGDXGame.cartButtonUp),
                1f, table,
                LibGDXGame.HUD_WIDTH/10, LibGDXGame.HUD_HEIGHT/10);
        // The cart button opens the same shop popup as tapping the title.
        shopButton.getButton().addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                buildMainMenuShopMenu();
            }
        });
        // Placed at (40, 40) on the HUD, near the bottom-left.
        table.setPosition(40, 40);
        this.libGDXGame.hudStage.addActor(table);

        // The fade-in from black runs only on the game-start entry.
        if (isGameStart) {
            transitionIntoThisScreen();
        }
    }

    /**
     * Precondition: mainMenuShopMenu must already exist; it is created the first time the shop
     * popup is opened. Closes that popup if it is open, then after GAME_START_SPEED captures the
     * frame and opens the shop screen with it.
     */
    public void transitionToShopScreen() {
        if (mainMenuShopMenu.isOpen()) {
            mainMenuShopMenu.closeMenu();
        }
        SequenceAction sequence = new SequenceAction();
        sequence.addAction(Actions.delay(GAME_START_SPEED));
        sequence.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                Image buttonImage = libGDXGame.getFrameBufferImage();
                libGDXGame.openShopScreenWithImage(buttonImage);
            }
        }));
        buttonTable.addAction(sequence);
    }

    /**
     * Same steps as transitionToShopScreen, ending in the character screen instead; it has the
     * same precondition on mainMenuShopMenu.
     */
    public void transitionToCharacterScreen() {
        if (mainMenuShopMenu.isOpen()) {
            mainMenuShopMenu.closeMenu();
        }
        SequenceAction sequence = new SequenceAction();
        sequence.addAction(Actions.delay(GAME_START_SPEED));
        sequence.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                Image buttonImage = libGDXGame.getFrameBufferImage();
                libGDXGame.openCharacterScreenWithImage(buttonImage);
            }
        }));
        buttonTable.addAction(sequence);
    }

    @Override
    public void show() {
        if (isGameStart) {
            addAnimationBounceIntoScene(titleImage);
        }
    }

    /**
     * Jumps the title up 1000 units after a 0.01 s delay, then drops it back over 1.2 s with a
     * bounce interpolation, so it ends where the table laid it out.
     */
    private void addAnimationBounceIntoScene(final Image titleImage) {

        SequenceAction sequence = new SequenceAction();
        sequence.addAction(Actions.delay(.01f));
        sequence.addAction(Actions.moveBy(0, 1000));
        sequence.addAction(Actions.moveBy(0, -1000, 1.2f, Interpolation.bounce));
        titleImage.addAction(sequence);
    }

    /**
     * Creates the popup once and toggles the same instance on every call.
     */
    public void buildLeaderboardNamePopupMenu() {
        if (leaderboardNameMenu == null) {
            leaderboardNameMenu = new LeaderboardNameMenu(this.libGDXGame);
        }
        leaderboardNameMenu.toggle();
    }

    private void buildMainMenuShopMenu() {
        if (mainMenuShopMenu == null) {
            mainMenuShopMenu = new MainMenuShopMenu(this.libGDXGame, this);
        }
        mainMenuShopMenu.toggle();
    }

    private void buildWorldSelectMenu() {
        if (worldSelectMenu == null) {
            worldSelectMenu = new WorldSelectMenu(this.libGDXGame, this);
        }
        worldSelectMenu.toggle();
    }

    public void buildCreditsMenu() {
        if (creditsMenu == null) {
            creditsMenu = new CreditsMenu(this.libGDXGame);
        }
        creditsMenu.toggle();
    }

    /**
     * Queues the given runnable on buttonTable after GAME_START_SPEED; it runs during the stage's
     * act step, not on a separate thread.
     */
    public void startGame(Runnable gameStartThreadRunnable) {
        SequenceAction sequence = new SequenceAction();
        sequence.addAction(Actions.delay(GAME_START_SPEED));
        sequence.addAction(Actions.run(gameStartThreadRunnable));
        buttonTable.addAction(sequence);
    }

    /**
     * Lays a full-HUD solid color under the logo image, stretches the logo along one axis by
     * orientationRatio, shrinks it by a quarter and raises it by a fifth of its height. Because
     * scaleBy adds to the current scale, landscape with a ratio of 0.5 ends at scale (0.75, 1.25).
     */
    private void addBackground() {
        Image backgroundSolid = new Image(this.libGDXGame.logoSolidColor);
        backgroundSolid.setSize(LibGDXGame.HUD_WIDTH, LibGDXGame.HUD_HEIGHT);
        this.libGDXGame.hudStage.addActor(backgroundSolid);
        Image background = new Image(this.libGDXGame.logoBackground);
        this.libGDXGame.hudStage.addActor(background);
        if (this.libGDXGame.screenOrientation == ScreenOrientation.LANDSCAPE){
            background.scaleBy(0, this.libGDXGame.orientationRatio);
        } else {
            background.scaleBy(this.libGDXGame.orientationRatio, 0);
        }
        background.scaleBy(-.25f);
        // Scaling is applied about the origin at draw time, so setting the origin after scaleBy
        // still centres the scaling.
        background.setOrigin(Align.center);
        background.setPosition(0, background.getHeight() / 5);
    }

    /**
     * Each game-mode button wraps its start call in a Runnable passed to startGame, so the music
     * stops and the frame is captured only after the delay.
     */
    public void createButtons() {

        //Practice Game button
        Label practiceLabel = new Label("Practice", this.libGDXGame.smallButtonFontStyle);

        final Button practiceGame = new Button(practiceLabel, this.libGDXGame.orangeButtonStyle);

        practiceGame.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Runnable gameStartThreadRunnable = new Runnable() {
                    @Override
                    public void run() {
                        libGDXGame.musicPlayer.stopMusic();
                        Image buttonImage = libGDXGame.getFrameBufferImage();
                        libGDXGame.startPracticeGame(buttonImage);
                    }
                };
                startGame(gameStartThreadRunnable);
            }
        });

        // Challenge Game Button
        Label challengeLabel = new Label("Challenge", this.libGDXGame.smallButtonFontStyle);

        final Button challengeGame = new Button(challengeLabel, this.libGDXGame.orangeButtonStyle);

        challengeGame.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Runnable gameStartThreadRunnable = new Runnable() {
                    @Override
                    public void run() {
                        libGDXGame.musicPlayer.stopMusic();
                        Image buttonImage = libGDXGame.getFrameBufferImage();
                        libGDXGame.startContinuousGame(buttonImage);
                    }
                };
                startGame(gameStartThreadRunnable);
            }
        });

        // Time Trial Game Button
        Label timeTrialLabel = new Label("Time Trial", this.libGDXGame.smallButtonFontStyle);

        final Button timeTrialGame = new Button(timeTrialLabel, this.libGDXGame.orangeButtonStyle);

        timeTrialGame.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Runnable gameStartThreadRunnable = new Runnable() {
                    @Override
                    public void run() {
                        libGDXGame.musicPlayer.stopMusic();
                        Image buttonImage = libGDXGame.getFrameBufferImage();
                        libGDXGame.startTimeTrialGame(buttonImage);
                    }
                };
                startGame(gameStartThreadRunnable);
            }
        });


        // One Level Game Button
        Label oneLevelLabel = new Label("Worlds", this.libGDXGame.smallButtonFontStyle);

        final Button oneLevelGame = new Button(oneLevelLabel, this.libGDXGame.orangeButtonStyle);

        oneLevelGame.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                buildWorldSelectMenu();
            }
        });

        // arrange vertical table with above buttons.
        buttonTable = new Table(this.libGDXGame.skin);
        buttonTable.setFillParent(true);
        // Every later cell gets width HUD_WIDTH/2.2, height HUD_HEIGHT/10 and padding 5; the title
        // cell overrides the width and height.
        buttonTable.defaults().width(LibGDXGame.HUD_WIDTH/2.2f).height(LibGDXGame.HUD_HEIGHT/10).pad(5);

        titleImage = new Image(this.libGDXGame.titleText);
        titleImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                buildMainMenuShopMenu();
            }
        });

        buttonTable.add(titleImage).width(LibGDXGame.HUD_WIDTH).height(LibGDXGame.HUD_HEIGHT/6);
        buttonTable.row();
        // Three blank rows push the buttons down below the title.
        buttonTable.add(" ").row();
        buttonTable.add(" ").row();
        buttonTable.add(" ").row();
        buttonTable.add(practiceGame);
        buttonTable.row();
        buttonTable.add(challengeGame);
        buttonTable.row();
        buttonTable.add(timeTrialGame);
        buttonTable.row();
        buttonTable.add(oneLevelGame);

        //add to the HUD in this order.
        this.libGDXGame.hudStage.addActor(buttonTable);
        // Asks for a leaderboard name 0.75 s after the menu is built, but only when the
        // leaderboard is on and the name is still the default placeholder. This action runs on
        // libGDXGame.stage rather than hudStage.
        if (!this.libGDXGame.userData.isLeaderboardDisabled && !this.libGDXGame.humanPlayer.hasInputName()) {
            SequenceAction sequence = new SequenceAction();
            sequence.addAction(Actions.delay(.75f));
            sequence.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    buildLeaderboardNamePopupMenu();
                }
            }));
            this.libGDXGame.stage.addAction(sequence);
        }
    }

    /**
     * Toggles the world-select popup, then after GAME_START_SPEED stops the music, captures the
     * frame and starts a one-level game in the chosen world.
     */
    public void startGameForWorld(final BasketballWorldType basketballWorldType) {
        buildWorldSelectMenu();
        SequenceAction sequence = new SequenceAction();
        sequence.addAction(Actions.delay(GAME_START_SPEED));
        sequence.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                libGDXGame.musicPlayer.stopMusic();
                Image buttonImage = libGDXGame.getFrameBufferImage();
                libGDXGame.startOneLevelGame(basketballWorldType, buttonImage);
            }
        }));
        buttonTable.addAction(sequence);
    }

    @Override
    public void viewResized() {
    }

    /**
     * Stores and saves the setting, then enables or disables the music player; only turning music
     * on restarts the title track.
     */
    private void toggleMusic(boolean musicNowOn) {
        if (musicNowOn) {
            this.libGDXGame.userData.musicEnabled = true;
            this.libGDXGame.userData.save();
            this.libGDXGame.musicPlayer.enableMusic();
            this.libGDXGame.musicPlayer.playTitle();
        } else {
            this.libGDXGame.userData.musicEnabled = false;
            this.libGDXGame.userData.save();
            this.libGDXGame.musicPlayer.disableMusic();
        }
    }

    private void buildCheckBox() {
        Table table = new Table(this.libGDXGame.skin);
        musicCheckBox = new BZImageCheckBox(libGDXGame.orangeMenuBackgroundSolid,
                libGDXGame.orangeMenuBackgroundDark, libGDXGame.smallButtonFontStyle.font, new Image(libGDXGame.musicButtonUp),
                1f, table,
                LibGDXGame.HUD_WIDTH/10, LibGDXGame.HUD_HEIGHT/10, Align.center, null);
        // Sits near the bottom-right corner, inset by a fifteenth of the HUD size on each axis.
        table.setPosition(LibGDXGame.HUD_WIDTH - (LibGDXGame.HUD_WIDTH/15), LibGDXGame.HUD_HEIGHT/15);
        // The box is set to the saved state before its listener is attached, so this initial
        // setChecked does not reach toggleMusic.
        musicCheckBox.getCheckBox().setChecked(this.libGDXGame.userData.musicEnabled);
        musicCheckBox.getCheckBox().addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                toggleMusic(musicCheckBox.getCheckBox().isChecked());
            }
        });
        this.libGDXGame.hudStage.addActor(table);
    }

    /**
     * Covers the HUD with black, waits 0.3 s, fades the overlay out over 0.8 s and then removes it
     * from the stage. It is the last actor the constructor adds, so it draws above everything
     * else.
     */
    private void transitionIntoThisScreen() {
        final Table backTable = new Table();
        backTable.setFillParent(true);
        Image backGround = new Image(this.libGDXGame.simpleBlack);
        backGround.setSize(LibGDXGame.HUD_WIDTH, LibGDXGame.HUD_HEIGHT);
        backTable.addActor(backGround);

        Runnable onSuccessFadeOutRunnable = new Runnable() {
            @Override
            public void run() {
                backTable.remove();
            }
        };

        SequenceAction sequence = new SequenceAction();
        sequence.addAction(Actions.delay(0.3f));
        sequence.addAction(Actions.fadeOut(0.8f));
        sequence.addAction(Actions.run(onSuccessFadeOutRunnable));
        backTable.addAction(sequence);
        this.libGDXGame.hudStage.addActor(backTable);
    }
}
