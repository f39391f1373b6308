/*
 * Enumerates the four screen states the game can switch between.
 */
package com.prirovia.wormy2d;

public enum LibGDXGameState {

    MAIN_MENU,
    WORLD_SCREEN,
    CHARACTER_SCREEN,
    GAME_SCREEN,

}
