/*
 * Plays one-shot sound effects from the game's loaded sound map, with a switch that makes every
 * later playSound call do nothing until sounds are enabled again.
 */
package com.prirovia.wormy2d.audio;

import com.badlogic.gdx.audio.Music;
import com.prirovia.wormy2d.LibGDXGame;

public class SoundPlayer {

    private final LibGDXGame libGDXGame;
    private boolean enabled = true;

    public SoundPlayer(LibGDXGame libGDXGame) {
        this.libGDXGame = libGDXGame;
    }

    public void disableSounds() {
        enabled = false;
    }

    public void enableSounds() {
        enabled = true;
    }

    public void playSound(SoundType soundType) {
        if (enabled) {
            Music music = libGDXGame.sounds.get(soundType);
            // A clip that is already playing is left alone rather than restarted, so a repeat
            // request during playback is ignored.
            if (!music.isPlaying()) {
                music.setVolume(soundType.volume);
                music.play();
            }
        }
    }

}
