/*
 * Builds a basketball hoop in a Box2D world and moves it on each update. The constructor lays out
 * static rim sides and a backboard, two sensor bodies between the rims, and a net of dynamic links
 * held together by revolute and distance joints. Ball hits reported through ballCollided build up
 * an offset. Update applies that offset in small steps and then undoes it. Subclasses supply
 * move() and the starting direction for the regular motion. The net is never moved directly and
 * follows the rims through its joints.
 */
package com.prirovia.wormy2d.basketball.movinghoop;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.prirovia.wormy2d.Normalize;
import com.prirovia.wormy2d.basketball.CollisionFilter;
import com.prirovia.wormy2d.basketball.HoopSensor;
import com.prirovia.wormy2d.basketball.RimSensor;

import java.util.ArrayList;
import java.util.List;

public abstract class MovingHoop {

    /**
     * Rim sides and backboard, the solid parts that collision offsets shift together with the
     * sensors.
     */
    public final List<Body> hoopBodies = new ArrayList<Body>();

    /**
     * Every dynamic net link: four top links plus four per extra row, so 12 with three rows.
     */
    public final List<Body> netBodies = new ArrayList<Body>();

    /**
     * Top and lower scoring sensors, moved in step with hoopBodies.
     */
    public final List<Body> sensorBodies = new ArrayList<Body>();
    private final World world;
    private final float rimWidth;
    private final float backboardHeight;
    protected final float moveSpeed;
    /**
     * Gates only the subclass move(); offsets from ball hits are applied even when this is false.
     */
    private boolean moveEnabled;

    //Used to account for strong hits from the ball
    private float amountToMoveForBallHitX = 0;
    /**
     * Together with the X field above, the displacement still owed from ball hits; ballCollided
     * adds to it and each update drains at most ballHitMove per axis.
     */
    private float amountToMoveForBallHitY = 0;
    /**
     * Running opposite of the hit displacement already applied; once the pending amount on an axis
     * is zero, this is drained the same way to bring the hoop back.
     */
    private float recoilFromBallHitX = 0;
    private float recoilFromBallHitY = 0;
    /**
     * Largest step per axis per update, for both hit movement and recoil.
     */
    private final float ballHitMove = 0.3f;
    private final float normalizedMinPower = 0;
    /**
     * Top of the output range handed to Normalize; not final, so subclasses can change how far a
     * hit pushes the hoop.
     */
    protected float normalizedMaxPower = 1.2f;

    protected final Body leftSideRim;
    public final RimSensor middleRim;
    protected final Body middleLowerRim;
    protected final Body rightSideRim;
    public final Body backBoard;

    /**
     * Set first by setMoveDirection and then flipped by subclass move() implementations.
     */
    protected MoveDirection moveDirection;

    /**
     * Base unit for the whole layout; sizes built from it are Box2D half extents.
     */
    private final float RIM_SIZE = 0.5f;

    /**
     * The order matters: rims and sensors must exist before the net links are jointed to them, and
     * the links must exist before the backboard is added to hoopBodies.
     */
    public MovingHoop(final World world, final Vector2 startPos, final float rimWidth, final float backboardHeight, final float moveSpeed, final boolean moveEnabled) {
        this.world = world;
        this.rimWidth = rimWidth;
        this.backboardHeight = backboardHeight;
        this.moveSpeed = moveSpeed;
        this.moveEnabled = moveEnabled;

        // Runs before any subclass constructor body, so an override can rely only on fields of
        // this class.
        this.setMoveDirection();

        // rim
        //left side
        final float chainWidth = RIM_SIZE;
        final float chainHeight = RIM_SIZE * 2f;

        final int numChainLinks = 3;
        final int netWidth = 5;

        final Vector2 leftSideRimPos = new Vector2(startPos.x, startPos.y);
        // Half extents, so each rim side is a 1 by 0.5 box centred on its position.
        final Vector2 rimSize = new Vector2(RIM_SIZE, RIM_SIZE/2);
        leftSideRim = createSquareSection(leftSideRimPos, rimSize);

        //middle rim section
        final Vector2 middleRimPos = new Vector2(startPos.x + RIM_SIZE + rimWidth/2, startPos.y);
        // With start x and rim width w, the left rim spans x-0.5 to x+0.5 and the sensor, centred
        // at x+0.5+w/2 with half width w/2, spans x+0.5 to x+0.5+w, filling the gap up to the
        // right rim.
        final Vector2 middleRimSize = new Vector2(rimWidth / 2, (RIM_SIZE / 2));
        // Second sensor, 4 units (RIM_SIZE * 8) below the top one; its user data tag marks it as
        // the bottom sensor.
        final Vector2 middleLowerRimPos = new Vector2(startPos.x + RIM_SIZE + rimWidth/2, startPos.y - RIM_SIZE * 8);
        middleRim = new RimSensor();//create rim sensor object to allow for passing in sensors that connect to bodies
        middleRim.body = createScoreSection(middleRimPos, middleRimSize);
        // Tags let contact handling tell the top sensor from the bottom one by user data.
        middleRim.body.setUserData(HoopSensor.TOP_SENSOR);
        middleLowerRim = createScoreSection(middleLowerRimPos, middleRimSize);
        middleLowerRim.setUserData(HoopSensor.BOTTOM_SENSOR);
        sensorBodies.add(middleRim.body);
        sensorBodies.add(middleLowerRim);

        //right side
        final Vector2 rightSideRimPos = new Vector2(startPos.x + RIM_SIZE * 2 + rimWidth, startPos.y);
        // Centred at x+1+w, so it spans x+0.5+w to x+1.5+w, just past the right edge of the
        // sensor.
        rightSideRim = createSquareSection(rightSideRimPos, rimSize);

        // net
        //side left
        Vector2 leftChainPos = new Vector2(startPos.x, startPos.y - RIM_SIZE * 4);
        // Half extents 0.5 by 1, so each link is 1 wide and 2 tall.
        final Vector2 chainSize = new Vector2(chainWidth, chainHeight);
        // Top outer links hang 2 units below the rim and keep collisions on, unlike the middle
        // links.
        Body leftChainBody = createChainSection(leftChainPos, chainSize, true);
        netBodies.add(leftChainBody);

        // Small upward offset of every rim-side joint anchor.
        final float rimAnchorY = RIM_SIZE / 10;

        //left side rim joint
        final Vector2 rimAnchorPos = new Vector2(0, rimAnchorY);
        // anchors used to connect chain links to each other and to the rim
        final Vector2 topChainAnchorPos = new Vector2(0, RIM_SIZE/-2);
        // Local anchor 2 above a link's centre; for a top link at y-2 this lands at the rim's
        // height, next to the rim anchor at y+0.05.
        final Vector2 bottomChainAnchorPos = new Vector2(0, RIM_SIZE * 4);

        final Vector2 zeroVector = new Vector2(0, 0);

        // Hangs the left outer net column from the left rim.
        revoluteJoint(leftSideRim, leftChainBody, rimAnchorPos, bottomChainAnchorPos);

        //right side
        Vector2 rightChainPos= new Vector2(startPos.x + RIM_SIZE * 2 + rimWidth, startPos.y - RIM_SIZE * 4);
        Body rightChainBody = createChainSection(rightChainPos, chainSize, true);
        netBodies.add(rightChainBody);

        //right side rim joint
        revoluteJoint(rightSideRim, rightChainBody, rimAnchorPos, bottomChainAnchorPos);

        //the top joint
        distanceJoint(leftChainBody, rightChainBody, zeroVector, zeroVector, netWidth);


        //middle ones
        float middleRimAnchorDistanceFromCenter = chainWidth * 2;

        // Middle columns start 0.5 inside the outer ones and hang from the top sensor body.
        Vector2 midLeftChainPos = new Vector2(startPos.x + chainWidth, startPos.y - RIM_SIZE * 4);
        // Anchors sit 1 unit either side of the sensor's centre.
        Vector2 middleRimAnchorLeft = new Vector2(-middleRimAnchorDistanceFromCenter, rimAnchorY);
        // The false flag gives the middle links the EMPTY_NET category, unlike the outer links.
        Body midLeftChainBody = createChainSection(midLeftChainPos, chainSize, false);
        midLeftChainBody.getFixtureList().get(0).getFilterData().groupIndex = -1;
        netBodies.add(midLeftChainBody);

        //middle left side rim joint
        revoluteJoint(middleRim.body, midLeftChainBody, middleRimAnchorLeft, bottomChainAnchorPos);

        //middle right side
        Vector2 middleRightChainPos= new Vector2(startPos.x + RIM_SIZE * 2 + rimWidth - chainWidth, startPos.y - RIM_SIZE * 4);
        Vector2 middleRimAnchorRight = new Vector2(middleRimAnchorDistanceFromCenter, rimAnchorY);
        Body midRightChainBody = createChainSection(middleRightChainPos, chainSize, false);
        netBodies.add(midRightChainBody);
        // Rest length of the middle top spring, also the base for the lower row springs.
        float topMiddleChainDistanceLength = 2;

        //middle right side rim joint
        revoluteJoint(middleRim.body, midRightChainBody, middleRimAnchorRight, bottomChainAnchorPos);

        //middle top joint
        distanceJoint(midLeftChainBody, midRightChainBody, zeroVector, zeroVector, topMiddleChainDistanceLength);

        //the next ones down
        for (int i = 1; i < numChainLinks; i++){
            Vector2 nextLeftChainPos = new Vector2(startPos.x, startPos.y - 2 * chainHeight * i);
            Body nextLeftChainBody = createChainSection(nextLeftChainPos, chainSize, true);
            netBodies.add(nextLeftChainBody);

            //left side joint
            revoluteJoint(leftChainBody, nextLeftChainBody, topChainAnchorPos, bottomChainAnchorPos);

            //right side
            Vector2 nextRightChainPos= new Vector2(startPos.x + RIM_SIZE * 2 + rimWidth, startPos.y - 2 * chainHeight * i);
            Body nextRightChainBody= createChainSection(nextRightChainPos, chainSize, true);
            netBodies.add(nextRightChainBody);

            //right side joint
            revoluteJoint(rightChainBody, nextRightChainBody, topChainAnchorPos, bottomChainAnchorPos);

            // Rest length 2 + 2 - i, so 3 for the second row and 2 for the third.
            distanceJoint(nextLeftChainBody, nextRightChainBody, zeroVector, zeroVector, topMiddleChainDistanceLength + 2 - i);

            // Moves the column references down so the next row joins to this one.
            leftChainBody = nextLeftChainBody;
            rightChainBody = nextRightChainBody;


            // middle right and left ones

            Vector2 nextMidLeftChainPos = new Vector2(startPos.x + chainWidth + i * 2, startPos.y - 2 * chainHeight * i);
            Body nextMidLeftChainBody = createChainSection(nextMidLeftChainPos, chainSize, false);
            netBodies.add(nextMidLeftChainBody);

            //left side joint
            revoluteJoint(midLeftChainBody, nextMidLeftChainBody, topChainAnchorPos, bottomChainAnchorPos);

            //right side
            Vector2 nextMidRightChainPos= new Vector2(startPos.x + RIM_SIZE * 2 + rimWidth - chainWidth - i * 2, startPos.y - 2 * chainHeight * i);
            Body nextMidRightChainBody= createChainSection(nextMidRightChainPos, chainSize, false);
            netBodies.add(nextMidRightChainBody);

            //right side joint
            revoluteJoint(midRightChainBody, nextMidRightChainBody, topChainAnchorPos, bottomChainAnchorPos);

            distanceJoint(nextMidLeftChainBody, nextMidRightChainBody, zeroVector, zeroVector, topMiddleChainDistanceLength + 2 -i);

            midLeftChainBody = nextMidLeftChainBody;
            midRightChainBody = nextMidRightChainBody;
        }

        //back board
        backBoard = createSquareSection(new Vector2(startPos.x + RIM_SIZE * 6 + rimWidth, startPos.y + backboardHeight - RIM_SIZE/2), new Vector2(RIM_SIZE * 2, backboardHeight));
        // Only these three are shifted by collision offsets; the net is left to its joints.
        hoopBodies.add(leftSideRim);
        hoopBodies.add(rightSideRim);
        hoopBodies.add(backBoard);
    }

    /**
     * Uses the default body type, which in Box2D is static, so these bodies move only through
     * setTransform; the filter lets them collide only with BALL.
     */
    private Body createSquareSection(final Vector2 position, final Vector2 size) {
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(position);
        Body groundBody = world.createBody(groundBodyDef);
        PolygonShape groundBox = new PolygonShape();
        //half width, half height
        groundBox.setAsBox(size.x, size.y);
        // Create a fixture definition to apply our shape to
        FixtureDef fixture = new FixtureDef();
        fixture.shape = groundBox;
        fixture.density = 0.1f;
        fixture.filter.categoryBits = CollisionFilter.HOOP;
        fixture.filter.maskBits = CollisionFilter.BALL;
        groundBody.createFixture(fixture);
        // The fixture has been created from the shape, so the native shape can be freed.
        groundBox.dispose();
        return groundBody;
    }

    /**
     * Sensor fixture with the default filter: it reports overlaps but never pushes the ball.
     */
    private Body createScoreSection(final Vector2 position, final Vector2 size) {
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(position);
        Body groundBody = world.createBody(groundBodyDef);
        PolygonShape groundBox = new PolygonShape();
        //half width, half height
        groundBox.setAsBox(size.x, size.y);
        // Create a fixture definition to apply our shape to
        FixtureDef fixture = new FixtureDef();
        fixture.shape = groundBox;
        fixture.isSensor = true;
        // it's a sensor, no collisions for it
        groundBody.createFixture(fixture);
        groundBox.dispose();
        return groundBody;
    }

    /**
     * Dynamic, free-rotating link whose filter depends on collisionsEnabled.
     */
    private Body createChainSection(final Vector2 position, final Vector2 size, final boolean collisionsEnabled) {
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(position);
        groundBodyDef.type = BodyDef.BodyType.DynamicBody;
        groundBodyDef.fixedRotation = false;
        Body groundBody = world.createBody(groundBodyDef);
        PolygonShape groundBox = new PolygonShape();
        //half width, half height
        groundBox.setAsBox(size.x, size.y);
        // Create a fixture definition to apply our shape to
        FixtureDef fixture = new FixtureDef();
        fixture.shape = groundBox;
        fixture.density = 0.1f;
        if(!collisionsEnabled){
            fixture.filter.categoryBits = CollisionFilter.EMPTY_NET;
            fixture.filter.maskBits = CollisionFilter.NET;
            groundBody.createFixture(fixture);
        }else{
            fixture.filter.categoryBits = CollisionFilter.NET;
            fixture.filter.maskBits = 25;
            groundBody.createFixture(fixture);
        }
        groundBox.dispose();
        return groundBody;
    }

    /**
     * Hinge with collideConnected off, so joined bodies don't collide with each other; the limit
     * keeps each link within ±2.0943952 radians of its starting angle.
     */
    private void revoluteJoint(Body bodyA, Body bodyB, Vector2 anchorA, Vector2 anchorB){
        RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
        revoluteJointDef.bodyA = bodyA;
        revoluteJointDef.bodyB = bodyB;
        revoluteJointDef.localAnchorA.set(anchorA);
        revoluteJointDef.localAnchorB.set(anchorB);
        revoluteJointDef.collideConnected = false;
        revoluteJointDef.enableLimit = true;
        revoluteJointDef.lowerAngle = -2.0943952f;
        revoluteJointDef.upperAngle = 2.0943952f;
        world.createJoint(revoluteJointDef);
    }

    /**
     * Soft spring between the body origins, since the anchors are zero; a damping ratio of 1 gives
     * critical damping, so it settles without oscillating.
     */
    private void distanceJoint(Body bodyA, Body bodyB, Vector2 anchorA, Vector2 anchorB, float length){
        DistanceJointDef distanceJointDef = new DistanceJointDef();
        distanceJointDef.bodyA = bodyA;
        distanceJointDef.bodyB = bodyB;
        distanceJointDef.localAnchorA.set(anchorA);
        distanceJointDef.localAnchorB.set(anchorB);
        distanceJointDef.frequencyHz = 2.5f;
        distanceJointDef.dampingRatio = 1;
        distanceJointDef.length = length;
        distanceJointDef.collideConnected = false;
        world.createJoint(distanceJointDef);
    }

    /**
     * Maps velocity from a 0 to 100 input range onto 0 to normalizedMaxPower through Normalize and
     * adds the result to the pending offset; angle is not read.
     */
    public void ballCollided(float angle, Vector2 velocity) {
        final float min = 0;
        final float max = 100;
        Vector2 normalizedVector = Normalize.normalizedVector(velocity, min, max, normalizedMinPower, normalizedMaxPower);
        amountToMoveForBallHitX += normalizedVector.x;
        amountToMoveForBallHitY += normalizedVector.y;
    }

    /**
     * Works per axis: a pending hit offset always takes priority, and recoil is replayed only when
     * that axis has nothing pending.
     */
    private void moveForCollisions() {
        if (Math.abs(amountToMoveForBallHitX) > 0){
            moveHoopXForCollisions();
        }else{
            moveHoopXForRecoil();
        }
        if (Math.abs(amountToMoveForBallHitY) > 0){
            moveHoopYForCollisions();
        }else{
            moveHoopYForRecoil();
        }

    }

    /**
     * Example: with 0.7 pending, three updates move 0.3, 0.3 and then the remainder; recoil ends
     * near -0.7 and the pending amount ends at exactly zero, because the last step subtracts the
     * whole remaining amount.
     */
    private void moveHoopXForCollisions() {
        float amountToMove = Math.min(ballHitMove, Math.abs(amountToMoveForBallHitX));
        if (amountToMove != 0) {
            if (amountToMoveForBallHitX < 0) {
                moveHoopForCollision(-amountToMove, 0);
                amountToMoveForBallHitX += amountToMove;
                recoilFromBallHitX += amountToMove;
            } else {
                moveHoopForCollision(amountToMove, 0);
                amountToMoveForBallHitX -= amountToMove;
                recoilFromBallHitX -= amountToMove;
            }
        }
    }

    private void moveHoopYForCollisions() {
        float amountToMove = Math.min(ballHitMove, Math.abs(amountToMoveForBallHitY));
        if (amountToMove != 0) {
            if (amountToMoveForBallHitY < 0) {
                moveHoopForCollision(0, -amountToMove);
                amountToMoveForBallHitY += amountToMove;
                recoilFromBallHitY += amountToMove;
            }else{
                moveHoopForCollision(0, amountToMove);
                amountToMoveForBallHitY -= amountToMove;
                recoilFromBallHitY -= amountToMove;
            }
        }
    }


    /**
     * Moves back toward the start in steps of at most 0.3, so an offset of -0.7 is undone over
     * three updates.
     */
    private void moveHoopXForRecoil() {
        float amountToMove = Math.min(ballHitMove, Math.abs(recoilFromBallHitX));
        if (amountToMove != 0) {
            if (recoilFromBallHitX < 0) {
                moveHoopForCollision(-amountToMove, 0);
                recoilFromBallHitX += amountToMove;
            } else {
                moveHoopForCollision(amountToMove, 0);
                recoilFromBallHitX -= amountToMove;
            }
        }
    }

    private void moveHoopYForRecoil() {
        float amountToMove = Math.min(ballHitMove, Math.abs(recoilFromBallHitY));
        if (amountToMove != 0) {
            if (recoilFromBallHitY < 0) {
                moveHoopForCollision(0, -amountToMove);
                recoilFromBallHitY += amountToMove;
            }else{
                moveHoopForCollision(0, amountToMove);
                recoilFromBallHitY -= amountToMove;
            }
        }
    }

    /**
     * Teleports every rim, backboard and sensor body by (x, y) and resets their rotation to 0.
     */
    private void moveHoopForCollision(float x, float y) {
        for (Body body : hoopBodies) {
            body.setTransform(new Vector2(body.getTransform().getPosition().x + x, body.getTransform().getPosition().y + y), 0);
        }
        for (Body body : sensorBodies) {
            body.setTransform(new Vector2(body.getTransform().getPosition().x + x, body.getTransform().getPosition().y + y), 0);
        }
    }

    /**
     * Has no effect on the offsets from ball hits, which update applies regardless.
     */
    public void setMoveEnabled(boolean moveEnabled) {
        this.moveEnabled = moveEnabled;
    }

    /**
     * Applies hit offsets first, then the regular motion only when it is enabled and the caller's
     * flag is false.
     */
    public void update(boolean gameHasNoMovePowerup) {
        moveForCollisions();
        if (moveEnabled && !gameHasNoMovePowerup) {
            move();
        }
    }

    /**
     * Called at most once per update; implementations move the rims, backboard and sensors
     * themselves.
     */
    protected abstract void move();

    /**
     * Must set moveDirection; it is called from the base constructor.
     */
    protected abstract void setMoveDirection();
}
