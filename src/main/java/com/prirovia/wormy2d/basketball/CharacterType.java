/*
 * Defines the playable characters, each with a numeric id, a cost, a display name and the x/y
 * where its ball starts. It supplies two lookups: id to character, and character to starting
 * powerup levels. In the level table every character has exactly one stat at MAX (8), two at START
 * (4) and the other five at BLANK (0), so each totals 16 across the same eight PowerupType keys.
 */
package com.prirovia.wormy2d.basketball;

import java.util.HashMap;
import java.util.Map;

public enum CharacterType {

    /**
     * All ten characters cost 400. ballStartX ranges from -17.8 to -16.5 and ballStartY from -43
     * to -40.
     */
    GYM_GUY(0, 400, "The Jock", -16.5f, -42f),
    PARK_GIRL(1, 400, "Hoopster", -16.5f, -40.5f),
    /**
     * -42 here and -43 on WEREWOLF are int literals, and the constructor's float parameters widen
     * them to exactly -42f and -43f.
     */
    THUG(2, 400, "The Kid", -16.5f, -42),
    PHAROAH(3, 400, "Pharoah", -16.5f, -42f),
    WEREWOLF(4, 400, "Werewolf", -16.5f, -43),
    BAGGY_GIRL(5, 400, "The Rat", -17.5f, -40.5f),
    BUSINESSMAN(6, 400, "Businessman", -17f, -40.5f),
    TOURIST(7, 400, "Tourist", -17.5f, -40f),
    WORKER(8, 400, "Worker", -17.8f, -40.5f),
    WIZARD(9, 400, "Wizard", -17f, -40.5f);

    /**
     * id is stored apart from ordinal(), though the values declared here match it, running 0 to 9
     * in declaration order.
     */
    public final int id;
    public final int cost;
    public final String displayName;
    public final float ballStartX;
    public final float ballStartY;

    CharacterType(int id, int cost, String displayName, float ballStartX, float ballStartY) {
        this.id = id;
        this.cost = cost;
        this.displayName = displayName;
        this.ballStartX = ballStartX;
        this.ballStartY = ballStartY;
    }

    /**
     * Builds a new map from values() on every call. If two constants shared an id, the
     * later-declared one would win, because put overwrites.
     */
    public static Map<Integer, CharacterType> getTypesAndIds() {
        Map<Integer, CharacterType> typesAndIds = new HashMap<>();

        for (CharacterType type : CharacterType.values()) {
            typesAndIds.put(type.id, type);
        }

        return typesAndIds;
    }

    /**
     * Returns a new mutable map on each call. For example, WORKER gets STOP_WIND 8, COIN 4 and
     * AUTO_SHOOT 4, and 0 for the other five keys.
     */
    public static Map<PowerupType, Integer> getStartingStatsForType(CharacterType type) {
        // Levels are plain ints on a 0 to 8 scale, with START halfway between BLANK and MAX.
        int BLANK = 0;
        int START = 4;
        int MAX = 8;
        Map<PowerupType, Integer> stats = new HashMap<>();
        // Switching on a null type throws NullPointerException before any case runs.
        switch(type) {

            // Every case puts all eight keys, so get on any of them never returns null from the
            // returned map.
            case GYM_GUY:
                stats.put(PowerupType.COIN, START);
                stats.put(PowerupType.AUTO_SHOOT, BLANK);
                stats.put(PowerupType.BONUS_POINTS, BLANK);
                stats.put(PowerupType.EASY_TRAJECTORY, MAX);
                stats.put(PowerupType.STOP_WIND, BLANK);
                stats.put(PowerupType.STOP_MOVE, BLANK);
                stats.put(PowerupType.MISS_PROTECTION, START);
                stats.put(PowerupType.GIFT, BLANK);
                break;

            case PARK_GIRL:
                stats.put(PowerupType.COIN, START);
                stats.put(PowerupType.AUTO_SHOOT, BLANK);
                stats.put(PowerupType.BONUS_POINTS, BLANK);
                stats.put(PowerupType.EASY_TRAJECTORY, START);
                stats.put(PowerupType.STOP_WIND, BLANK);
                stats.put(PowerupType.STOP_MOVE, BLANK);
                stats.put(PowerupType.MISS_PROTECTION, BLANK);
                stats.put(PowerupType.GIFT, MAX);
                break;

            case THUG:
                stats.put(PowerupType.COIN, MAX);
                stats.put(PowerupType.AUTO_SHOOT, BLANK);
                stats.put(PowerupType.BONUS_POINTS, BLANK);
                stats.put(PowerupType.EASY_TRAJECTORY, BLANK);
                stats.put(PowerupType.STOP_WIND, START);
                stats.put(PowerupType.STOP_MOVE, START);
                stats.put(PowerupType.MISS_PROTECTION, BLANK);
                stats.put(PowerupType.GIFT, BLANK);
                break;

            case PHAROAH:
                stats.put(PowerupType.COIN, START);
                stats.put(PowerupType.AUTO_SHOOT, BLANK);
                stats.put(PowerupType.BONUS_POINTS, START);
                stats.put(PowerupType.EASY_TRAJECTORY, BLANK);
                stats.put(PowerupType.STOP_WIND, BLANK);
                stats.put(PowerupType.STOP_MOVE, BLANK);
                stats.put(PowerupType.MISS_PROTECTION, MAX);
                stats.put(PowerupType.GIFT, BLANK);
                break;

            case WEREWOLF:
                stats.put(PowerupType.COIN, BLANK);
                stats.put(PowerupType.AUTO_SHOOT, MAX);
                stats.put(PowerupType.BONUS_POINTS, BLANK);
                stats.put(PowerupType.EASY_TRAJECTORY, START);
                stats.put(PowerupType.STOP_WIND, BLANK);
                stats.put(PowerupType.STOP_MOVE, BLANK);
                stats.put(PowerupType.MISS_PROTECTION, BLANK);
                stats.put(PowerupType.GIFT, START);
                break;

            case BAGGY_GIRL:
                stats.put(PowerupType.COIN, BLANK);
                stats.put(PowerupType.AUTO_SHOOT, BLANK);
                stats.put(PowerupType.BONUS_POINTS, BLANK);
                stats.put(PowerupType.EASY_TRAJECTORY, BLANK);
                stats.put(PowerupType.STOP_WIND, BLANK);
                stats.put(PowerupType.STOP_MOVE, START);
                stats.put(PowerupType.MISS_PROTECTION, START);
                stats.put(PowerupType.GIFT, MAX);
                break;

            case BUSINESSMAN:
                stats.put(PowerupType.COIN, MAX);
                stats.put(PowerupType.AUTO_SHOOT, BLANK);
                stats.put(PowerupType.BONUS_POINTS, START);
                stats.put(PowerupType.EASY_TRAJECTORY, BLANK);
                stats.put(PowerupType.STOP_WIND, BLANK);
                stats.put(PowerupType.STOP_MOVE, BLANK);
                stats.put(PowerupType.MISS_PROTECTION, BLANK);
                stats.put(PowerupType.GIFT, START);
                break;

            case TOURIST:
                stats.put(PowerupType.COIN, BLANK);
                stats.put(PowerupType.AUTO_SHOOT, BLANK);
                stats.put(PowerupType.BONUS_POINTS, START);
                stats.put(PowerupType.EASY_TRAJECTORY, BLANK);
                stats.put(PowerupType.STOP_WIND, BLANK);
                stats.put(PowerupType.STOP_MOVE, MAX);
                stats.put(PowerupType.MISS_PROTECTION, START);
                stats.put(PowerupType.GIFT, BLANK);
                break;

            case WORKER:
                stats.put(PowerupType.COIN, START);
                stats.put(PowerupType.AUTO_SHOOT, START);
                stats.put(PowerupType.BONUS_POINTS, BLANK);
                stats.put(PowerupType.EASY_TRAJECTORY, BLANK);
                stats.put(PowerupType.STOP_WIND, MAX);
                stats.put(PowerupType.STOP_MOVE, BLANK);
                stats.put(PowerupType.MISS_PROTECTION, BLANK);
                stats.put(PowerupType.GIFT, BLANK);
                break;

            case WIZARD:
                stats.put(PowerupType.COIN, BLANK);
                stats.put(PowerupType.AUTO_SHOOT, START);
                stats.put(PowerupType.BONUS_POINTS, MAX);
                stats.put(PowerupType.EASY_TRAJECTORY, BLANK);
                stats.put(PowerupType.STOP_WIND, START);
                stats.put(PowerupType.STOP_MOVE, BLANK);
                stats.put(PowerupType.MISS_PROTECTION, BLANK);
                stats.put(PowerupType.GIFT, BLANK);
                break;

            // No constant declared here reaches this branch, since each has its own case. A newly
            // added constant would get all eight keys at 0 instead of leaving them absent.
            default:
                stats.put(PowerupType.COIN, BLANK);
                stats.put(PowerupType.AUTO_SHOOT, BLANK);
                stats.put(PowerupType.BONUS_POINTS, BLANK);
                stats.put(PowerupType.EASY_TRAJECTORY, BLANK);
                stats.put(PowerupType.STOP_WIND, BLANK);
                stats.put(PowerupType.STOP_MOVE, BLANK);
                stats.put(PowerupType.MISS_PROTECTION, BLANK);
                stats.put(PowerupType.GIFT, BLANK);
                break;
        }

        return stats;
    }
}
