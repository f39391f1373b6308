/*
 * Lists the motion patterns that the hoop factory turns into moving hoops.
 */
package com.prirovia.wormy2d.basketball.movinghoop;

public enum MovingHoopType {
    DEFAULT, DOWN_RIGHT, UP_RIGHT, LEFT_RIGHT, UP_DOWN
}
