/*
 * Directions a hoop can travel; the diagonal hoops use only UP and DOWN.
 */
package com.prirovia.wormy2d.basketball.movinghoop;

public enum MoveDirection {
    UP,
    DOWN,
    LEFT,
    RIGHT
}
