/*
 * Runs one basketball level as a Box2D world. The constructor builds the world with the given
 * gravity, places the player, auto-shot and hoop points, adds a floor and three camera border
 * points, and gets a hoop from the factory. Each update that has gathered at least FPSCAP runs a
 * batch of fixed steps, then checks for missed balls, updates and removes balls, powerups and
 * platforms, and moves the hoop. Contact events come back through scored, powerupCollected and the
 * collision methods, which pass them on to the game. A powerup timer and an auto-shot timer share
 * the update delta, and reset clears everything and rebuilds the hoop.
 */
package com.prirovia.wormy2d.basketballworlds;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.prirovia.wormy2d.LibGDXGame;
import com.prirovia.wormy2d.basketball.BasketballListener;
import com.prirovia.wormy2d.basketball.CollisionFilter;
import com.prirovia.wormy2d.basketball.MainGame;
import com.prirovia.wormy2d.basketball.Powerup;
import com.prirovia.wormy2d.basketball.PowerupType;
import com.prirovia.wormy2d.basketball.SimpleWeaponOrb;
import com.prirovia.wormy2d.basketball.TargetPlatform;
import com.prirovia.wormy2d.basketball.TrajectoryDifficulty;
import com.prirovia.wormy2d.basketball.WeaponOrb;
import com.prirovia.wormy2d.basketball.WindDirection;
import com.prirovia.wormy2d.basketball.WorldSpeed;
import com.prirovia.wormy2d.basketball.movinghoop.MovingHoop;
import com.prirovia.wormy2d.basketball.movinghoop.MovingHoopFactory;
import com.prirovia.wormy2d.basketball.movinghoop.MovingHoopType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WormyBasketballAbstract {
    /**
     * Used as the update threshold, the fixed time step given to world.step and the step in
     * getTrajectoryPoint, so predicted paths use the same step as the simulation.
     */
    public static final float FPSCAP = 1/60f;
    private Vector2 autoShootWeaponPosition;
    public Vector2 hoopStartPosition;
    protected MovingHoop movingHoop;
    public Vector2 weaponStartPosition;
    /**
     * Set back to zero, not reduced by FPSCAP, so time beyond one frame is dropped and each update
     * runs at most one batch of steps.
     */
    private float timeAccumulator = 0;
    private float ballAccumulator = 0;

    private List<WeaponOrb> weaponBodies;
    private final List<TargetPlatform> targetPlatforms;
    /**
     * The constructor fills this in order: floor position, then the left point, then the right
     * point.
     */
    public final List<Vector2> borderPositions;
    public final List<Body> wallBodies;
    private List<Powerup> powerups;
    /**
     * The left border point is moved by half of this (5) in x only, and the right point by the
     * full 10 in both x and y.
     */
    private final float cameraBorder = 10f;
    private final float heightOffset = 10f;
    private final float playerHeight = 18f;
    private final float hoopHeight = 45f;



    /**
     * Its y of -1 is also the miss line: checkBallsForMiss reports a ball once its y falls below
     * it.
     */
    public final Vector2 floorCenter = new Vector2(LibGDXGame.PHYSICS_WIDTH / 2, -1);
    private double timeBetweenPowerups = 6000;
    /**
     * Adds up delta until it passes timeBetweenPowerups, then goes back to zero.
     */
    private double currentTime = 0;
    private int maxPowerups = 10;

    public boolean gameHasNoWindPowerup = false;
    public boolean gameHasNoMovePowerup = false;
    public boolean gameHasAutoShootPowerup = false;
    public boolean gameHasMissProtectionPowerup = false;
    public boolean gameHasBonusPointsPowerup = false;

    private WorldSpeed speed = WorldSpeed.MEDIUM;
    public final BasketballWorldType worldType;
    protected final Random random;
    private final MainGame game;
    private TrajectoryDifficulty trajectoryDifficulty;
    private final float gravity;
    protected final float hoopWidth;
    private final float distanceFromHoop;
    protected final float wallWidth;
    public WindDirection windDirection;
    public boolean windEnabled;
    public final MovingHoopType hoopType;
    private final float timeBetweenBalls;
    protected World world;

    public WormyBasketballAbstract(BasketballWorldType worldType, Random random, MainGame game,
                                   TrajectoryDifficulty trajectoryDifficulty, WorldSpeed speed,
                                   float gravity, float hoopWidth, float distanceFromHoop, float wallWidth, WindDirection windDirection,
                                   boolean windEnabled, float timeBetweenBalls, MovingHoopType hoopType) {
        this.weaponBodies = new ArrayList<WeaponOrb>();
        this.targetPlatforms = new ArrayList<TargetPlatform>();
        borderPositions = new ArrayList<Vector2>();
        wallBodies = new ArrayList<Body>();
        powerups = new ArrayList<Powerup>();

        this.worldType = worldType;
        this.random = random;
        this.game = game;
        this.trajectoryDifficulty = trajectoryDifficulty;
        this.speed = speed;
        this.gravity = gravity;
        this.hoopWidth = hoopWidth;
        this.distanceFromHoop = distanceFromHoop;
        this.wallWidth = wallWidth;
        this.windDirection = windDirection;
        this.windEnabled = windEnabled;
        this.hoopType = hoopType;
        this.timeBetweenBalls = 500f;

        // The y component is used as given, so a negative gravity pulls bodies down here and in
        // getY. The world must exist before createWall and createHoop run.
        world = new World(new Vector2(0, this.gravity), true);
        // Must run before the border points and the hoop are built, because both read the
        // positions it sets.
        setWeaponAndHoopPositions();

        BasketballListener listener = new BasketballListener(this);
        world.setContactListener(listener);
        // Spans the physics width plus wallWidth on each side, is 2 * wallWidth thick and is
        // centred at y = -1.
        Vector2 floorHalfSize = new Vector2(LibGDXGame.PHYSICS_WIDTH / 2 + wallWidth, wallWidth);
        floor = createWall(floorCenter, floorHalfSize);
        wallBodies.add(floor);
        borderPositions.add(floor.getPosition());

        Vector2 leftPosition = new Vector2(weaponStartPosition.x - cameraBorder/2, weaponStartPosition.y);
        borderPositions.add(leftPosition);

        Vector2 rightPosition = new Vector2(hoopStartPosition.x + cameraBorder, hoopStartPosition.y + cameraBorder);
        borderPositions.add(rightPosition);

        createHoop();
    }

    private void createHoop() {
        movingHoop = MovingHoopFactory.createHoop(hoopType, world, hoopStartPosition, hoopWidth);
    }

    /**
     * For example, with distanceFromHoop 40 the player is 20 left of the floor centre at height
     * 18, the hoop is 20 right at height 45, and auto-shots start 10 left at height 18.
     */
    private void setWeaponAndHoopPositions() {
        weaponStartPosition = new Vector2(floorCenter.x - distanceFromHoop/2, playerHeight);
        hoopStartPosition = new Vector2(floorCenter.x + distanceFromHoop / 2, hoopHeight);
        autoShootWeaponPosition = new Vector2(floorCenter.x - distanceFromHoop/4, playerHeight);
    }

    public TrajectoryDifficulty getTrajectoryDifficulty() {
        return this.trajectoryDifficulty;
    }

    public World getWorld() {
        return world;
    }

    public MovingHoop getHoop() {
        return movingHoop;
    }

    public Body getFloor() {
        return floor;
    }

    public List<WeaponOrb> getOrbs() {
        return weaponBodies;
    }

    public List<Powerup> getPowerups() {
        return powerups;
    }


    private Body floor;

    /**
     * hasHitNet false means a clean shot, which goes to scoredNothingButNet. Only the other path
     * receives isAutoBall.
     */
    public void scored(boolean hasHitNet, boolean isAutoBall, boolean hasBonusPoints) {
        if (!hasHitNet) {
            this.game.scoredNothingButNet(hasBonusPoints);
        } else {
            this.game.scored(isAutoBall, hasBonusPoints);
        }
    }

    public void ballMissed(boolean hasMissProtection) {
        this.game.ballMissed(hasMissProtection);
    }

    /**
     * When the accumulator reaches FPSCAP, the work runs in this order: physics steps, miss check,
     * ball updates and removal, powerup updates and removal, platform removal, then the hoop move.
     */
    public void update(double delta) {
        this.timeAccumulator += delta;

        if (this.timeAccumulator >= FPSCAP) {
            this.timeAccumulator = 0;

            // moveBodies runs before every step because Box2D clears applied forces after each
            // step by default. Faster speeds therefore mean more steps per frame, not a longer
            // step.
            for (int i = 0; i < this.speed.numSteps; i++) {
                moveBodies();
                // Uses 6 velocity iterations and 2 position iterations.
                world.step(FPSCAP, 6, 2);
            }

            // Runs after stepping but before expired balls are removed, so a ball that falls out
            // in the same frame is still reported.
            checkBallsForMiss();

            for (WeaponOrb body : weaponBodies) {
                body.update();
            }

            clearExpiredWeapons();
            for(Powerup powerup : powerups) {
                powerup.update(delta, false);
            }
            clearExpiredPowerups();
            clearDestroyedPlatforms();
            movingHoop.update(gameHasNoMovePowerup);


            // large deltas do not count towards powerup or auto-shoot timers
            if (delta > 100) {
                return;
            }
            this.currentTime += delta;
            // The timer resets even when the powerup cap is reached, so the next try waits a full
            // interval.
            if (this.currentTime > timeBetweenPowerups) {
                this.currentTime = 0;
                if (powerups.size() < maxPowerups) {
                    spawnPowerup();

                }
            }
            // The auto-shot timer only grows while that powerup is active.
            if (!gameHasAutoShootPowerup) { return; }

            this.ballAccumulator += delta;
            if (ballAccumulator > timeBetweenBalls) {
                ballAccumulator = 0;
                powerupLaunchBall();
            }
        }
    }

    /**
     * nextInt(1) always returns 0, so the end point x is always 50 and y falls in 55..64. The shot
     * is flagged auto, so it is not counted as fired, active or missed.
     */
    private void powerupLaunchBall() {
        int minX = 50;
        int minY = 55;
        int maxDist = 10;
        int x_variance = 1;
        int randomX = random.nextInt(x_variance) + minX;
        int randomY = random.nextInt(maxDist) + minY;
        dragReleased(autoShootWeaponPosition, new Vector2(randomX, randomY), true);
    }


    /**
     * Passes, truncated to int, the x range between the player and the hoop pulled in by 6 on each
     * side, and a y range from 6 above the hoop up to a fifth of the physics height above it.
     */
    private void spawnPowerup() {
        int offset = 6;
        Powerup powerup = new Powerup(world, (int)weaponStartPosition.x + offset, (int)hoopStartPosition.x - offset,
                (int)hoopStartPosition.y + offset, (int)(hoopStartPosition.y + LibGDXGame.PHYSICS_HEIGHT / 5),
                random, this.game.getPlayableCharacter().getSkillLevels());
        powerups.add(powerup);
    }



    /**
     * Wind pushes every ball unless wind is off or the no-wind powerup is active. Each net body
     * always gets a downward force of 20.
     */
    private void moveBodies() {
        if (windEnabled && !gameHasNoWindPowerup) {
            for (WeaponOrb body : weaponBodies) {
                body.getBody().applyForce(windDirection.getForce(), body.getBody().getPosition(), true);
            }
        }
        for (Body body : movingHoop.netBodies) {
            body.applyForce(new Vector2(0, -20), body.getPosition(), true);
        }
    }

    /**
     * Counts only manual SimpleWeaponOrb balls still in play, meaning not grounded, not scored and
     * not auto-launched.
     */
    public int getNumActiveBalls() {
        int count = 0;
        for (WeaponOrb orb : weaponBodies) {
            if (orb instanceof SimpleWeaponOrb && !((SimpleWeaponOrb)orb).hasHitGround
                    && !((SimpleWeaponOrb)orb).hasScored
                    && !((SimpleWeaponOrb)orb).isAutoLaunchBall) {
                count++;
            }
        }
        return count;
    }

    /**
     * Setting hasHitGround makes each ball report at most one miss. The ball's miss-protection
     * flag goes along to the game.
     */
    private void checkBallsForMiss() {
        for(WeaponOrb orb : weaponBodies) {
            if (orb instanceof SimpleWeaponOrb && orb.getBody().getPosition().y < floorCenter.y
                    && !((SimpleWeaponOrb) orb).hasHitGround
                    && !((SimpleWeaponOrb)orb).hasScored
                    && !((SimpleWeaponOrb)orb).isAutoLaunchBall) {
                ((SimpleWeaponOrb)orb).hasHitGround = true;
                this.game.ballMissed(((SimpleWeaponOrb)orb).isMissProtectionBall);
            }
        }
    }

    /**
     * Collects first and removes afterwards, because removing from targetPlatforms while iterating
     * it would throw ConcurrentModificationException.
     */
    private void clearDestroyedPlatforms() {
        List<TargetPlatform> destroyedPlatforms = new ArrayList<TargetPlatform>();
        for (TargetPlatform platform : targetPlatforms) {
            if (platform.isDestroyed()) {
                destroyedPlatforms.add(platform);
            }
        }
        for (TargetPlatform platform : destroyedPlatforms) {
            // The body is destroyed in the world before the platform's own cleanup, and any image
            // is taken out of its stage.
            world.destroyBody(platform.getBody());
            platform.destroyBody();
            if (platform.getImage() != null) {
                platform.getImage().remove();
            }
            targetPlatforms.remove(platform);
        }
    }

    /**
     * Collects first and removes afterwards, for the same reason. reset reuses this after marking
     * every orb expired.
     */
    private void clearExpiredWeapons() {
        List<WeaponOrb> expiredWeapons = new ArrayList<WeaponOrb>();
        for (WeaponOrb orb : weaponBodies) {
            if (orb.isExpired()) {
                expiredWeapons.add(orb);
            }
        }
        for (WeaponOrb orb : expiredWeapons) {
            world.destroyBody(orb.getBody());
            orb.destroyBody();
            if (orb.getImage() != null) {
                orb.getImage().remove();
            }
            weaponBodies.remove(orb);
        }
    }

    /**
     * Powerups use the public isDestroyed field rather than a method. powerupCollected and
     * clearAllPowerups set that field.
     */
    private void clearExpiredPowerups() {
        List<Powerup> expiredPowerups = new ArrayList<Powerup>();
        for (Powerup powerup : powerups) {
            if (powerup.isDestroyed) {
                expiredPowerups.add(powerup);
            }
        }
        for (Powerup powerup : expiredPowerups) {
            world.destroyBody(powerup.getBody());
            powerup.destroyBody();
            if (powerup.getImage() != null) {
                powerup.getImage().remove();
            }
            powerups.remove(powerup);
        }
    }

    /**
     * BodyDef defaults to a static body, so walls never move. The box takes half extents, and its
     * fixture is in the SCENERY collision category.
     */
    protected Body createWall(Vector2 position, Vector2 halfSize) {
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(position);

        Body groundBody = world.createBody(groundBodyDef);
        PolygonShape groundBox = new PolygonShape();
        groundBox.setAsBox(halfSize.x, halfSize.y);
        FixtureDef fixture = new FixtureDef();
        fixture.shape = groundBox;
        fixture.density = 0.1f;
        fixture.filter.categoryBits = CollisionFilter.SCENERY;
        groundBody.createFixture(fixture);
        // Safe to dispose here because Box2D copies the shape into the fixture.
        groundBox.dispose();
        return groundBody;
    }

    /**
     * Picks any WindDirection constant with equal chance, and may pick the current one again.
     */
    public void randomizeWind() {
        this.windDirection = WindDirection.values()[random.nextInt(WindDirection.values().length)];
    }

    /**
     * The ball starts at startPoint and is built from the drag start and end points. It takes the
     * bonus and miss-protection flags from the powerups active at launch, and only manual shots
     * notify shotFired.
     */
    public void dragReleased(Vector2 startPoint, Vector2 endPoint, boolean isAutoBall) {
        SimpleWeaponOrb weapon = new SimpleWeaponOrb(world, startPoint.x, startPoint.y, startPoint, endPoint);
        weapon.isAutoLaunchBall = isAutoBall;
        if (gameHasBonusPointsPowerup) {
            weapon.isBonusPointsBall = true;
        }
        if (gameHasMissProtectionPowerup) {
            weapon.isMissProtectionBall = true;
        }
        weaponBodies.add(weapon);
        if (!isAutoBall) {
            this.game.shotFired();
        }
    }

    /**
     * Predicts a ball's position after numSteps fixed steps: each axis velocity is its drag power
     * divided by 755, x moves linearly and y adds 0.5 * gravity * t². For example, numSteps 60
     * gives t = 1, so y = origin.y + yVel + gravity / 2. Wind is not included.
     */
    public Vector2 getTrajectoryPoint(int numSteps, Vector2 origin, Vector2 startPoint, Vector2 endPoint) {
        float step = FPSCAP;
        float xPowerDivisor = 755;
        float yPowerDivisor = 755;
        float xVel, yVel;
        float xPower = SimpleWeaponOrb.calculatePowerForPoints(startPoint.x, endPoint.x);
        xVel = xPower/xPowerDivisor;
        float yPower = SimpleWeaponOrb.calculatePowerForPoints(startPoint.y, endPoint.y);
        yVel = yPower/yPowerDivisor;
        float posX = getX(step, numSteps, xVel, origin.x);
        float posY = getY(step, numSteps, yVel, origin.y);
        return new Vector2(posX, posY);
    }
    private float getX(float dt, int step, float xVel, float xPos) {
        return (step * dt * xVel + xPos);
    }

    private float getY(float dt, int step, float yVel, float yPos) {
        float t = (dt * step);
        return (0.5f * gravity * (t * t) + yVel * t + yPos);
    }

    /**
     * x falls in 5..PHYSICS_WIDTH-1 and y in 5..PHYSICS_HEIGHT-1 after int truncation. Width and
     * height are each 1 or 2.
     */
    protected TargetPlatform addRandomPlatform() {
        int minSize = 1;
        int minDistanceFromWall = 5;
        int xPos = random.nextInt((int)(LibGDXGame.PHYSICS_WIDTH - minDistanceFromWall)) + minDistanceFromWall;
        int yPos = random.nextInt((int)(LibGDXGame.PHYSICS_HEIGHT - minDistanceFromWall)) + minDistanceFromWall;
        int width = random.nextInt(2) + minSize;
        int height = random.nextInt(2) + minSize;
        TargetPlatform platform = new TargetPlatform(world, xPos, yPos, width, height);
        targetPlatforms.add(platform);
        return platform;
    }

    /**
     * Clears the powerup flags, marks and removes all balls, powerups and platforms, rebuilds the
     * hoop and zeroes both timers. Wind settings and timeAccumulator are left as they are.
     */
    public void reset() {
        gameHasNoWindPowerup = false;
        gameHasNoMovePowerup = false;
        gameHasAutoShootPowerup = false;
        gameHasMissProtectionPowerup = false;
        gameHasBonusPointsPowerup = false;
        clearAllWeapons();
        clearAllPowerups();
        clearAllPlatforms();
        clearHoop();
        this.currentTime = 0;
        this.ballAccumulator = 0;
    }

    private void clearAllWeapons() {
        for (WeaponOrb orb : weaponBodies) {
            orb.markExpired();
        }
        clearExpiredWeapons();
    }

    private void clearAllPowerups() {
        for (Powerup powerup : powerups) {
            powerup.isDestroyed = true;
        }
        clearExpiredPowerups();
    }

    private void clearAllPlatforms() {
        for (TargetPlatform platform : targetPlatforms) {
            platform.markDestroyed();
        }
        clearDestroyedPlatforms();
    }

    /**
     * Destroys every hoop, net and sensor body before the factory builds a new hoop at
     * hoopStartPosition.
     */
    private void clearHoop() {
        for (Body body : movingHoop.hoopBodies) {
            world.destroyBody(body);
        }
        for (Body body : movingHoop.netBodies) {
            world.destroyBody(body);
        }
        for (Body body : movingHoop.sensorBodies) {
            world.destroyBody(body);
        }
        createHoop();
    }

    /**
     * Only acts while the powerup is available. Marking it destroyed lets the next update remove
     * it. Bonus and miss-protection types also flag and tint the ball, and every type is reported
     * to the game with its position.
     */
    public void powerupCollected(SimpleWeaponOrb orb, Powerup powerup) {
        if (powerup.isAvailableToGet) {
            powerup.isDestroyed = true;
            powerup.hasScored = true;
            if (powerup.type == PowerupType.BONUS_POINTS) {
                orb.isBonusPointsBall = true;
                orb.getImage().setColor(Color.RED);
            } else if (powerup.type == PowerupType.MISS_PROTECTION) {
                orb.isMissProtectionBall = true;
                orb.getImage().setColor(Color.BLUE);
            }
            this.game.powerupCollected(powerup, powerup.type, powerup.getBody().getPosition().x, powerup.getBody().getPosition().y);
        }
    }

    /**
     * The hoop reacts to the hit before the game is told.
     */
    public void ballCollidedWithHoop(float angle, Vector2 pos) {
        this.movingHoop.ballCollided(angle, pos);
        this.game.ballHitHoop(pos);
    }

    public void ballCollidedWithScenery(Vector2 pos) {
        this.game.ballHitScenery(pos);
    }

    public String getName() {
        return this.worldType.displayName;
    }
}
