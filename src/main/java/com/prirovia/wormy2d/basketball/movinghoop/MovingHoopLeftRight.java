/*
 * Moves a hoop back and forth along x between two bounds. Each move() call shifts the backboard
 * and each of four rim bodies by the same step, so the pieces keep their layout relative to each
 * other. Only the backboard's x decides when to turn around, and the direction lives in the
 * inherited moveDirection field.
 */
package com.prirovia.wormy2d.basketball.movinghoop;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class MovingHoopLeftRight extends MovingHoop{

    /**
     * Bounds are compared against the backboard's x, not a rim's; with the factory's 80 and 50 and
     * a 0.05 step, one sweep takes 600 calls.
     */
    private final float maxX;
    private final float minX;

    public MovingHoopLeftRight(World physicsWorld, Vector2 startPos, float rimWidth, float backboardHeight, float moveSpeed, float maxX, float minX, boolean moveEnabled){
        super(physicsWorld, startPos, rimWidth, backboardHeight, moveSpeed, moveEnabled);
        this.maxX = maxX;
        this.minX = minX;
    }

    @Override
    protected void setMoveDirection() {
        // Sets LEFT, so move() shifts the hoop left until the backboard's x reaches minX.
        this.moveDirection = MoveDirection.LEFT;
    }

    @Override
    protected void move(){
        if(moveDirection == MoveDirection.RIGHT) {
            // setTransform places each body directly by exactly moveSpeed and resets its angle to
            // zero.
            this.backBoard.setTransform(this.backBoard.getPosition().x + moveSpeed, this.backBoard.getPosition().y, 0.0f);
            this.leftSideRim.setTransform(this.leftSideRim.getPosition().x + moveSpeed, this.leftSideRim.getPosition().y, 0.0f);
            this.middleRim.body.setTransform(this.middleRim.body.getPosition().x + moveSpeed, this.middleRim.body.getPosition().y, 0.0f);
            this.middleLowerRim.setTransform(this.middleLowerRim.getPosition().x + moveSpeed, this.middleLowerRim.getPosition().y, 0.0f);
            this.rightSideRim.setTransform(this.rightSideRim.getPosition().x + moveSpeed, this.rightSideRim.getPosition().y, 0.0f);
        }
        else
        {
            this.backBoard.setTransform(this.backBoard.getPosition().x - moveSpeed, this.backBoard.getPosition().y, 0.0f);
            this.leftSideRim.setTransform(this.leftSideRim.getPosition().x - moveSpeed, this.leftSideRim.getPosition().y, 0.0f);
            this.middleRim.body.setTransform(this.middleRim.body.getPosition().x - moveSpeed, this.middleRim.body.getPosition().y, 0.0f);
            this.middleLowerRim.setTransform(this.middleLowerRim.getPosition().x - moveSpeed, this.middleLowerRim.getPosition().y, 0.0f);
            this.rightSideRim.setTransform(this.rightSideRim.getPosition().x - moveSpeed, this.rightSideRim.getPosition().y, 0.0f);
        }
        // The checks run after the step, so the backboard can pass a bound by up to one step
        // before turning; if both conditions hold at once, the second one sets RIGHT.
        if(this.backBoard.getPosition().x >= maxX) this.moveDirection = MoveDirection.LEFT;
        if(this.backBoard.getPosition().x <= minX) this.moveDirection = MoveDirection.RIGHT;
    }
}
