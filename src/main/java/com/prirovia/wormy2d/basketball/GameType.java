/*
 * Lists the game modes with their allowed misses, wind-change interval, stable id and display
 * name. getTypesForIds rebuilds an id-to-mode map on each call.
 */
package com.prirovia.wormy2d.basketball;

import java.util.HashMap;
import java.util.Map;

public enum GameType {
    PRACTICE(0, 0, 0, "Practice"),
    ONE_LEVEL(5, 5, 1, "Worlds"),
    CONTINUOUS(3, 6, 2, "Challenge"),
    TIME_TRIAL(5, 5, 3, "Time Trial");

    public final int missesAllowed;
    public final int numBetweenWindChange;
    public final int id;
    public final String displayName;

    GameType(int missesAllowed, int numBetweenWindChange, int id, String displayName) {
        this.missesAllowed = missesAllowed;
        this.numBetweenWindChange = numBetweenWindChange;
        this.id = id;
        this.displayName = displayName;
    }

    public static Map<Integer, GameType> getTypesForIds() {
        Map<Integer, GameType> types = new HashMap<>();

        for (GameType type : GameType.values()) {
            types.put(type.id, type);
        }

        return types;
    }

    /**
     * Returns a fixed 4, equal to the four modes declared here, but it is not derived from
     * values().
     */
    public static int getTypeNumberForSaveForSend() {
        return 4;
    }
}
