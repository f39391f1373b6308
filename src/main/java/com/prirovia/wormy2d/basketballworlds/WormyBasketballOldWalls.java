/*
 * Builds the base world and then adds a full-height wall at the left edge and another at the right
 * edge, appending both to wallBodies after the floor.
 */
package com.prirovia.wormy2d.basketballworlds;

import com.badlogic.gdx.math.Vector2;
import com.prirovia.wormy2d.LibGDXGame;
import com.prirovia.wormy2d.basketball.MainGame;
import com.prirovia.wormy2d.basketball.TrajectoryDifficulty;
import com.prirovia.wormy2d.basketball.WindDirection;
import com.prirovia.wormy2d.basketball.WorldSpeed;
import com.prirovia.wormy2d.basketball.movinghoop.MovingHoopType;

import java.util.Random;

public class WormyBasketballOldWalls extends WormyBasketballAbstract {
    public WormyBasketballOldWalls(
            BasketballWorldType worldType, Random random, MainGame game, TrajectoryDifficulty difficulty, WorldSpeed speed,
            float gravity, float hoopWidth, float distanceFromHoop, float wallWidth, WindDirection windDirection,
            boolean windEnabled, float timeBetweenBalls, MovingHoopType hoopType) {
        super(worldType, random, game, difficulty, speed, gravity, hoopWidth, distanceFromHoop,
                wallWidth, windDirection, windEnabled, timeBetweenBalls, hoopType);

        // Each wall is centred on its edge with a half-height of PHYSICS_HEIGHT / 2, so it covers
        // 0..PHYSICS_HEIGHT, and half of its 2 * wallWidth thickness lies outside the play area.
        // The walls are not added to borderPositions.
        Vector2 leftPosition = new Vector2(0, LibGDXGame.PHYSICS_HEIGHT / 2);
        Vector2 leftHalfSize = new Vector2(wallWidth, LibGDXGame.PHYSICS_HEIGHT / 2);
        wallBodies.add(createWall(leftPosition, leftHalfSize));

        Vector2 rightPosition = new Vector2(LibGDXGame.PHYSICS_WIDTH, LibGDXGame.PHYSICS_HEIGHT / 2);
        Vector2 rightHalfSize = new Vector2(wallWidth, LibGDXGame.PHYSICS_HEIGHT / 2);
        wallBodies.add(createWall(rightPosition, rightHalfSize));
    }
}
