/*
 * Maps each MovingHoopType to a concrete moving hoop. Every hoop gets backboard height 8.0 and a
 * step of 0.05 per move. Only the hoop class, its travel bounds and the final flag differ between
 * cases.
 */
package com.prirovia.wormy2d.basketball.movinghoop;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class MovingHoopFactory {
    public static MovingHoop createHoop(MovingHoopType type, World physicsWorld, Vector2 startPos, float width){
        MovingHoop result = null;

        switch(type){
            case DEFAULT:
                // DEFAULT and UP_DOWN build the same up/down hoop with bounds 55 and 25; DEFAULT
                // passes false as the last argument, the only difference between them.
                result = new MovingHoopUpDown(physicsWorld,startPos,width, 8.0f, 0.05f, 55.0f, 25.0f,false);
                break;
            case DOWN_RIGHT:
                result = new MovingHoopDiagonalDownRight(physicsWorld,startPos,width, 8.0f, 0.05f, 25.0f,true);
                break;
            case UP_RIGHT:
                result = new MovingHoopDiagonalUpRight(physicsWorld,startPos,width, 8.0f, 0.05f, 25.0f,true);
                break;
            case LEFT_RIGHT:
                result = new MovingHoopLeftRight(physicsWorld,startPos,width, 8.0f, 0.05f, 80.0f, 50.0f,true);
                break;
            case UP_DOWN:
                result = new MovingHoopUpDown(physicsWorld,startPos,width, 8.0f, 0.05f, 55.0f, 25.0f,true);
                break;
        }
        return result;
    }
}
