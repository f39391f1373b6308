/*
 * Moves a hoop up and down between two heights by shifting the backboard and each rim body
 * vertically by moveSpeed per move() call. The hoop turns around when the backboard's y reaches a
 * bound. On downward steps the net bodies are shifted by the same amount too; on upward steps they
 * are not. The bounds are protected so subclasses can read them.
 */
package com.prirovia.wormy2d.basketball.movinghoop;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

public class MovingHoopUpDown extends MovingHoop {

    /**
     * Compared against the backboard's y; with the factory's 55 and 25 and a 0.05 step, a full
     * sweep takes 600 calls.
     */
    protected final float maxHeight;
    protected final float minHeight;

    public MovingHoopUpDown(World physicsWorld, Vector2 startPos, float rimWidth, float backboardHeight, float moveSpeed, float maxHeight, float minHeight, boolean moveEnabled){
        super(physicsWorld,startPos,rimWidth,backboardHeight,moveSpeed,moveEnabled);
        this.maxHeight = maxHeight;
        this.minHeight = minHeight;
    }

    @Override
    protected void setMoveDirection() {
        // Sets UP, so move() raises the hoop until the backboard's y reaches maxHeight.
        this.moveDirection = MoveDirection.UP;
    }

    @Override
    protected void move(){
        if(moveDirection == MoveDirection.UP) {
            // Each rim piece is placed directly with its angle reset to zero, and x is left
            // unchanged.
            this.backBoard.setTransform(this.backBoard.getPosition().x, this.backBoard.getPosition().y + moveSpeed, 0.0f);
            this.leftSideRim.setTransform(this.leftSideRim.getPosition().x, this.leftSideRim.getPosition().y + moveSpeed, 0.0f);
            this.middleRim.body.setTransform(this.middleRim.body.getPosition().x, this.middleRim.body.getPosition().y + moveSpeed, 0.0f);
            this.middleLowerRim.setTransform(this.middleLowerRim.getPosition().x, this.middleLowerRim.getPosition().y + moveSpeed, 0.0f);
            this.rightSideRim.setTransform(this.rightSideRim.getPosition().x, this.rightSideRim.getPosition().y + moveSpeed, 0.0f);
        }
        else
        {
            this.backBoard.setTransform(this.backBoard.getPosition().x, this.backBoard.getPosition().y - moveSpeed, 0.0f);
            this.leftSideRim.setTransform(this.leftSideRim.getPosition().x, this.leftSideRim.getPosition().y - moveSpeed, 0.0f);
            this.middleRim.body.setTransform(this.middleRim.body.getPosition().x, this.middleRim.body.getPosition().y - moveSpeed, 0.0f);
            this.middleLowerRim.setTransform(this.middleLowerRim.getPosition().x, this.middleLowerRim.getPosition().y - moveSpeed, 0.0f);
            this.rightSideRim.setTransform(this.rightSideRim.getPosition().x, this.rightSideRim.getPosition().y - moveSpeed, 0.0f);

            //need to correct for the net
            for (Body b: this.netBodies)
            {
                // Net bodies keep their current angle, unlike the rim pieces, whose angle is
                // forced to zero.
                b.setTransform(b.getPosition().x, b.getPosition().y - moveSpeed, b.getAngle());
            }
        }
        // Checked after the step, so y may pass a bound by up to one step; when both conditions
        // hold, the later check sets UP.
        if(this.backBoard.getPosition().y >= maxHeight) this.moveDirection = MoveDirection.DOWN;
        if(this.backBoard.getPosition().y <= minHeight) this.moveDirection = MoveDirection.UP;
    }

}
