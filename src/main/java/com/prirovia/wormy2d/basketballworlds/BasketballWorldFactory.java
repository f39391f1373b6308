/*
 * Builds the basketball world for a chosen world type and passes the random source and game
 * through unchanged. Every case shares WorldSpeed.MEDIUM, the same four numbers, wind direction
 * NONE and 1000.0f. The cases differ only in trajectory difficulty, the boolean flag and the hoop
 * type requested. Types without their own case fall to the default branch, which builds a normal
 * world.
 */
package com.prirovia.wormy2d.basketballworlds;

import com.prirovia.wormy2d.basketball.MainGame;
import com.prirovia.wormy2d.basketball.TrajectoryDifficulty;
import com.prirovia.wormy2d.basketball.WindDirection;
import com.prirovia.wormy2d.basketball.WorldSpeed;
import com.prirovia.wormy2d.basketball.movinghoop.MovingHoopType;

import java.util.Random;

public class BasketballWorldFactory {
    public static WormyBasketballAbstract createWorld(BasketballWorldType worldType, Random random, MainGame game){
        WormyBasketballAbstract result = null;
        // A null worldType throws NullPointerException from the switch before any world is made.
        switch(worldType){
            case PRACTICE:
                // PRACTICE is the only world with EASY trajectory difficulty, and like the windy
                // worlds it passes true for the flag.
                result = new WormyBasketballAbstract(
                        worldType, random,game, TrajectoryDifficulty.EASY, WorldSpeed.MEDIUM, -30.0f, 7.0f, 40.0f, 2.0f, WindDirection.NONE, true, 1000.0f,
                        MovingHoopType.DEFAULT);
                break;
            case DEFAULT_WORLD:
                result = new WormyBasketballAbstract(
                        worldType, random,game,TrajectoryDifficulty.MEDIUM, WorldSpeed.MEDIUM, -30.0f, 7.0f, 40.0f, 2.0f, WindDirection.NONE, false, 1000.0f,
                        MovingHoopType.DEFAULT);
                break;
            case LEFT_RIGHT:
                result = new WormyBasketballAbstract(
                        worldType,random,game,TrajectoryDifficulty.MEDIUM, WorldSpeed.MEDIUM, -30.0f, 7.0f, 40.0f, 2.0f, WindDirection.NONE, false, 1000.0f,
                        MovingHoopType.LEFT_RIGHT);
                break;
            case UP_DOWN:
                result = new WormyBasketballAbstract(
                        worldType,random,game,TrajectoryDifficulty.MEDIUM, WorldSpeed.MEDIUM, -30.0f, 7.0f, 40.0f, 2.0f, WindDirection.NONE, false, 1000.0f,
                        MovingHoopType.UP_DOWN);
                break;
            // Diagonal world names map to differently named hoop types: DIAGONAL_UP_RIGHT requests
            // UP_RIGHT, and DIAGONAL_DOWN_RIGHT requests DOWN_RIGHT.
            case DIAGONAL_UP_RIGHT:
                result = new WormyBasketballAbstract(
                        worldType,random,game, TrajectoryDifficulty.MEDIUM, WorldSpeed.MEDIUM, -30.0f, 7.0f, 40.0f, 2.0f, WindDirection.NONE, false, 1000.0f,
                        MovingHoopType.UP_RIGHT);
                break;
            case DIAGONAL_DOWN_RIGHT:
                result = new WormyBasketballAbstract(
                        worldType,random, game,TrajectoryDifficulty.MEDIUM, WorldSpeed.MEDIUM, -30.0f, 7.0f, 40.0f, 2.0f, WindDirection.NONE, false, 1000.0f,
                        MovingHoopType.DOWN_RIGHT);
                break;
            // Each windy variant repeats its plain counterpart's arguments except that the boolean
            // flag is true; the wind direction passed stays NONE.
            case DEFAULT_WORLD_WINDY:
                result = new WormyBasketballAbstract(
                        worldType,random, game,TrajectoryDifficulty.MEDIUM, WorldSpeed.MEDIUM, -30.0f, 7.0f, 40.0f, 2.0f, WindDirection.NONE, true, 1000.0f,
                        MovingHoopType.DEFAULT);
                break;
            case LEFT_RIGHT_WINDY:
                result = new WormyBasketballAbstract(
                        worldType,random, game,TrajectoryDifficulty.MEDIUM, WorldSpeed.MEDIUM, -30.0f, 7.0f, 40.0f, 2.0f, WindDirection.NONE, true, 1000.0f,
                        MovingHoopType.LEFT_RIGHT);
                break;
            case UP_DOWN_WINDY:
                result = new WormyBasketballAbstract(
                        worldType,random, game,TrajectoryDifficulty.MEDIUM, WorldSpeed.MEDIUM, -30.0f, 7.0f, 40.0f, 2.0f, WindDirection.NONE, true, 1000.0f,
                        MovingHoopType.UP_DOWN);
                break;
            case DIAGONAL_UP_RIGHT_WINDY:
                result = new WormyBasketballAbstract(
                        worldType,random, game,TrajectoryDifficulty.MEDIUM, WorldSpeed.MEDIUM, -30.0f, 7.0f, 40.0f, 2.0f, WindDirection.NONE, true, 1000.0f,
                        MovingHoopType.UP_RIGHT);
                break;
            case DIAGONAL_DOWN_RIGHT_WINDY:
                result = new WormyBasketballAbstract(
                        worldType,random,game, TrajectoryDifficulty.MEDIUM, WorldSpeed.MEDIUM, -30.0f, 7.0f, 40.0f, 2.0f, WindDirection.NONE, true, 1000.0f,
                        MovingHoopType.DOWN_RIGHT);
                break;
            // SIDE_WALLS and SIDE_WALLS_WINDY have no case of their own and land here, so the
            // world is built with DEFAULT_WORLD as its type, not the requested one, and with a
            // DEFAULT hoop.
            default:
                result = new WormyBasketballAbstract(BasketballWorldType.DEFAULT_WORLD,random,game,TrajectoryDifficulty.MEDIUM, WorldSpeed.MEDIUM, -30.0f, 7.0f, 40.0f, 2.0f, WindDirection.NONE, false, 1000.0f,
                        MovingHoopType.DEFAULT);
                break;

        }
        // Every path, the default included, assigns result, so a non-null worldType always yields
        // a world.
        return result;
    }
}
