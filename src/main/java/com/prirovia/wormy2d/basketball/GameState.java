/*
 * Five plain states for a game, with no transition rules defined here.
 */
package com.prirovia.wormy2d.basketball;

public enum GameState {
    PAUSED, UNPAUSED, WAITING, RUNNING, STOPPED
}
