/*
 * Single-bit Box2D category masks, each a distinct power of two from 0x0001 to 0x0040, so they can
 * be ORed together into mask bits.
 */
package com.prirovia.wormy2d.basketball;

public class CollisionFilter {
    public static final short BALL = 0x0001;
    public static final short SCENERY = 0x0002;
    public static final short HOOP = 0x0004;
    public static final short EMPTY_NET = 0x0008;
    public static final short NET = 0x0010;
    public static final short POWERUP = 0x0020;
    public static final short BALL_GROUNDED = 0x0040;

}
