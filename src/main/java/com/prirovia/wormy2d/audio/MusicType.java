/*
 * Maps each music track to its asset path. getSongs builds the list of the three playable tracks
 * in declaration order and leaves SILENCE out.
 */
package com.prirovia.wormy2d.audio;

import java.util.ArrayList;
import java.util.List;

public enum MusicType {

    TITLE_MUSIC("music/titleMusic.mp3"),
    ENTER_PARTY("music/enterParty.mp3"),
    SO_ACES("music/soAces.mp3"),
    SILENCE("music/silence.mp3");

    public final String path;

    private MusicType(String path) {
        this.path = path;
    }

    public static MusicType getTitleTrack() {
        return TITLE_MUSIC;
    }

    public static MusicType getSilence() {
        return SILENCE;
    }

    public static List<MusicType> getSongs() {
        List<MusicType> songs = new ArrayList<>();
        songs.add(TITLE_MUSIC);
        songs.add(ENTER_PARTY);
        songs.add(SO_ACES);

        // A new list is built on every call, so a caller can reorder or shuffle it without
        // affecting other callers.
        return songs;
    }

}
