package com.prirovia.wormy2d.physicsworlds;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import java.util.List;

/**
 * Interface dealing with physics worlds specifically. These classes deal with the basic framework of adding objects
 * and updating the state of an object in a given world for an update tick.
 */
public interface WormyPhysicsWorld {

    /**
     * Each implementation steps Box2D by a fixed 1/60 second here and ignores delta, so simulation
     * speed follows the frame rate.
     */
    public void update(double delta);

    public World getWorld();

    public void pointTouched(float screenX, float screenY);

    public List<Body> getBodies();

    public List<Vector2> getWallPositions();

    public List<Vector2> getWallSizes();
    
}
