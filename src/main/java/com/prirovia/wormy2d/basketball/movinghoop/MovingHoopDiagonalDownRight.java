/*
 * Hoop that slides diagonally, down-right and then up-left, between its start height and
 * moveAmount below it. The start x passed in is ignored and HOOP_START_POSX is used instead. Each
 * move() shifts the backboard, both rim sides and both sensors by moveSpeed on each axis. It then
 * flips direction once the left rim leaves that band, and the net follows through its joints.
 */
package com.prirovia.wormy2d.basketball.movinghoop;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class MovingHoopDiagonalDownRight extends MovingHoop {

    private final float diagonalMax;
    private final float diagonalMin;

    /**
     * Fixed x for the left rim, replacing startPos.x.
     */
    private final static float HOOP_START_POSX = 45f;

    public MovingHoopDiagonalDownRight(final World world, final Vector2 startPos, final float rimWidth, final float backboardHeight, final float moveSpeed, final float moveAmount, final boolean moveEnabled) {
        super(world, new Vector2(HOOP_START_POSX, startPos.y), rimWidth, backboardHeight, moveSpeed, moveEnabled);
        // The band is measured on the left rim's y, so hit offsets on y also count toward it.
        diagonalMax = startPos.y;
        diagonalMin = startPos.y - moveAmount;
    }

    @Override
    protected void setMoveDirection() {
        moveDirection = MoveDirection.DOWN;
    }

    /**
     * The bounds are checked after the step, so the rim overshoots by up to moveSpeed. Example:
     * start y 10, moveAmount 2, speed 0.1: the rim goes down until y drops below 8, then up until
     * it passes 10.
     */
    @Override
    protected void move() {
        //bounds Y top and bottom but not left right
        if (moveDirection == MoveDirection.UP) {
            backBoard.setTransform(backBoard.getPosition().x - moveSpeed, backBoard.getPosition().y + moveSpeed, 0);
            leftSideRim.setTransform(leftSideRim.getPosition().x - moveSpeed, leftSideRim.getPosition().y + moveSpeed, 0);
            middleRim.body.setTransform(middleRim.body.getPosition().x - moveSpeed, middleRim.body.getPosition().y + moveSpeed, 0);
            middleLowerRim.setTransform(middleLowerRim.getPosition().x - moveSpeed, middleLowerRim.getPosition().y + moveSpeed, 0);
            rightSideRim.setTransform(rightSideRim.getPosition().x - moveSpeed, rightSideRim.getPosition().y + moveSpeed, 0);
        } else {
            backBoard.setTransform(backBoard.getPosition().x + moveSpeed, backBoard.getPosition().y - moveSpeed, 0);
            leftSideRim.setTransform(leftSideRim.getPosition().x + moveSpeed, leftSideRim.getPosition().y - moveSpeed, 0);
            middleRim.body.setTransform(middleRim.body.getPosition().x + moveSpeed, middleRim.body.getPosition().y - moveSpeed, 0);
            middleLowerRim.setTransform(middleLowerRim.getPosition().x + moveSpeed, middleLowerRim.getPosition().y - moveSpeed, 0);
            rightSideRim.setTransform(rightSideRim.getPosition().x + moveSpeed, rightSideRim.getPosition().y - moveSpeed, 0);
        }
        if (leftSideRim.getPosition().y > diagonalMax) {
            moveDirection = MoveDirection.DOWN;
        }
        if (leftSideRim.getPosition().y < diagonalMin) {
            moveDirection = MoveDirection.UP;
        }
    }
}
