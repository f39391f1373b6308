/*
 * Builds an in-game menu panel of a New Game button, a trophy button and music and sound check
 * boxes, and routes their input. The two buttons call back into GameScreen. The check boxes write
 * the choice to libGDXGame.userData, save it and switch the sound or music player. The constructor
 * stores both game references and then calls create(), which lays out menuTable and wires every
 * listener; the toggle methods run only from those listeners.
 */
package com.prirovia.wormy2d.menus;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.prirovia.wormy2d.BZImageButton;
import com.prirovia.wormy2d.BZImageCheckBox;
import com.prirovia.wormy2d.GameScreen;
import com.prirovia.wormy2d.LibGDXGame;

public class InGameMenu extends BZMenuTable{

    private final LibGDXGame libGDXGame;
    private final GameScreen gameScreen;

    private BZImageCheckBox musicCheckBox;
    private BZImageCheckBox soundCheckBox;

    public InGameMenu(LibGDXGame libGDXGame, GameScreen gameScreen){

        super(libGDXGame);
        this.gameScreen = gameScreen;
        this.libGDXGame = libGDXGame;

        // create() runs last because it reads libGDXGame for styles and saved settings and
        // captures gameScreen in listeners; calling it before the two assignments would leave
        // those fields null.
        create();
    }

    @Override
    public void create(){

        final Label newgameLabel = new Label("New Game", libGDXGame.bigButtonFontStyle);
        final Button newGameButton = new Button(newgameLabel, libGDXGame.redButtonStyle);
        newGameButton.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                gameScreen.resetClicked();
            }
        });

        menuTable.setBackground(new NinePatchDrawable(libGDXGame.patchTextureOrangeBoxSmall));
        // Horizontally centred: x = W/4 with width W/2 leaves W/4 on each side. Vertically the
        // panel runs from H/3 up to H/3 + 0.3H, about 0.63H.
        menuTable.setPosition(LibGDXGame.HUD_WIDTH / 4f, LibGDXGame.HUD_HEIGHT / 3f);
        menuTable.setWidth(LibGDXGame.HUD_WIDTH * 0.5f);
        menuTable.setHeight(LibGDXGame.HUD_HEIGHT * 0.3f);

        // The button spans three columns, stretches to the row's full width and keeps 10 units of
        // space below it.
        menuTable.add(newGameButton).colspan(3).expandX().fillX().padBottom(10);
        menuTable.row();

        BZImageButton leaderboardsButton = new BZImageButton(libGDXGame.orangeMenuBackgroundSolid,
                libGDXGame.orangeMenuBackgroundDark,
                new Image(libGDXGame.trophyUp01),
                1f, menuTable, LibGDXGame.HUD_WIDTH/10f, LibGDXGame.HUD_HEIGHT/10f);
        leaderboardsButton.getButton().addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                gameScreen.buildLeaderboardMenu();
            }
        });

        musicCheckBox = new BZImageCheckBox(libGDXGame.orangeMenuBackgroundSolid,
                libGDXGame.orangeMenuBackgroundDark, libGDXGame.smallButtonFontStyle.font,
                new Image(libGDXGame.musicButtonUp),
                1f, menuTable, LibGDXGame.HUD_WIDTH/10f, LibGDXGame.HUD_HEIGHT/10f, 1, null);
        // The saved setting is applied before the listener is attached, so setting the initial
        // state does not trigger toggleMusic, which would save again and restart the music.
        musicCheckBox.getCheckBox().setChecked(libGDXGame.userData.musicEnabled);
        musicCheckBox.getCheckBox().addListener(new ChangeListener() {
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                toggleMusic(musicCheckBox.getCheckBox().isChecked());
            }
        });

        soundCheckBox = new BZImageCheckBox(libGDXGame.orangeMenuBackgroundSolid,
                libGDXGame.orangeMenuBackgroundDark, libGDXGame.smallButtonFontStyle.font,
                new Image(libGDXGame.soundButtonUp),
                1f, menuTable, LibGDXGame.HUD_WIDTH/10f, LibGDXGame.HUD_HEIGHT/10f, 1, null);
        // As with music, the saved state is set before the listener exists, so it does not trigger
        // toggleSounds.
        soundCheckBox.getCheckBox().setChecked(libGDXGame.userData.soundEnabled);
        soundCheckBox.getCheckBox().addListener(new ChangeListener() {
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                toggleSounds(soundCheckBox.getCheckBox().isChecked());
            }
        });
    }

    /**
     * Stores the flag in userData and saves it on every change before telling the sound player;
     * the saved value is what create() reads for this check box next time.
     */
    private void toggleSounds(boolean turnOn){
        if (turnOn){
            libGDXGame.userData.soundEnabled = true;
            libGDXGame.userData.save();
            libGDXGame.soundPlayer.enableSounds();
        }
        else{
            libGDXGame.userData.soundEnabled = false;
            libGDXGame.userData.save();
            libGDXGame.soundPlayer.disableSounds();
        }
    }

    /**
     * Turning music on both enables and starts it, whereas turning it off only disables it; the
     * sound toggle has no separate start step.
     */
    private void toggleMusic(boolean turnOn){
        if (turnOn){
            libGDXGame.userData.musicEnabled = true;
            libGDXGame.userData.save();
            libGDXGame.musicPlayer.enableMusic();
            libGDXGame.musicPlayer.startMusic();
        }
        else{
            libGDXGame.userData.musicEnabled = false;
            libGDXGame.userData.save();
            libGDXGame.musicPlayer.disableMusic();
        }
    }

    /**
     * Nothing to refresh here: the check boxes take their state from userData only in create().
     */
    @Override
    public void update(){

    }
}
