/*
 * Plays one looping track at a time from the game's music map, either the title track or a random
 * song. play stops the current track first, so tracks never overlap. While disabled, play requests
 * are ignored, and enableMusic does not restart anything by itself.
 */
package com.prirovia.wormy2d.audio;

import com.badlogic.gdx.audio.Music;
import com.prirovia.wormy2d.LibGDXGame;

import java.util.List;
import java.util.Random;

public class MusicPlayer {

    private final LibGDXGame libGDXGame;
    private final Random random;
    private boolean enabled = true;
    private Music playing;

    public MusicPlayer(LibGDXGame libGDXGame, Random random) {
        this.libGDXGame = libGDXGame;
        this.random = random;
    }

    public void playTitle() {
        play(MusicType.getTitleTrack());
    }

    /**
     * Plays one of the songs, picked at random.
     */
    public void startMusic() {
        List<MusicType> songs = MusicType.getSongs();
        // nextInt(size) gives an index from 0 to size-1. An empty song list makes nextInt throw.
        play(songs.get(random.nextInt(songs.size())));
    }

    public void stopMusic() {
        if (playing != null) {
            playing.stop();
            playing = null;
        }
    }

    public void disableMusic() {
        stopMusic();
        enabled = false;
    }

    public void enableMusic() {
        enabled = true;
    }

    private void play(MusicType musicType) {
        if (enabled) {
            stopMusic();
            playing = libGDXGame.music.get(musicType);
            playing.setLooping(true);
            playing.play();
        }
    }
}
