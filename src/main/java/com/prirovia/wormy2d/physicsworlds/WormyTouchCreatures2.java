package com.prirovia.wormy2d.physicsworlds;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.prirovia.wormy2d.LibGDXGame;

import java.util.ArrayList;
import java.util.List;

/**
 * Demos basic touching: a touch pushes every creature to the right.
 */
public class WormyTouchCreatures2 implements WormyPhysicsWorld {

    private List<Body> bodies;
    private World world;
    private List<Vector2> wallPositions;
    private List<Vector2> wallSizes;

    /**
     * Builds the world, then the four walls, then a 10 by 6 grid of circles. x runs 50, 200, ...,
     * 1400 and y runs 50, 150, ..., 550, giving 60 dynamic bodies.
     */
    public WormyTouchCreatures2() {
        bodies = new ArrayList<>();
        // Gravity is -10 along y, and the second argument lets bodies at rest go to sleep.
        world = new World(new Vector2(0, -10), true);

        wallPositions = this.createWallPositions();
        wallSizes = this.createWallSizes();
        // Positions and sizes are paired by index, so both lists must keep the same wall order and
        // the same length.
        for (int i = 0; i < wallPositions.size(); ++i) {
            createStaticSquareBody(wallPositions.get(i), wallSizes.get(i));
        }

        for (int x = 50; x < 1500; x += 150) {
            for (int y = 50; y < 600; y += 100) {
                this.createDynamicBody(x,  y);
            }
            
        }
    }
    
    @Override
    public void pointTouched(float x, float y) {
        // Every touch pushes every tracked body by the same force to the right, and the touch
        // coordinates are ignored.
        for (Body body : this.bodies) {
            float multiplier = 1000 * 1000;
            body.applyForceToCenter(multiplier, 0, true);
        }
        
    }
    
    @Override
    public void update(double delta) {
        // Forces are added before the step so they count in this frame. The step is always 1/60 s,
        // whatever delta is, with 6 velocity and 2 position iterations.
        this.moveBodies();
        world.step(1/60f, 6, 2);
    }
    
    @Override
    public World getWorld() {
        return world;
    }
    
    public List<Vector2> createWallPositions() {
        List<Vector2> wallPositions = new ArrayList<>();
        // Top wall
        wallPositions.add(new Vector2(0.0f, LibGDXGame.STAGE_HEIGHT));
        // Bottom wall
        wallPositions.add(new Vector2(0.0f, 0.0f));
        // Left wall
        wallPositions.add(new Vector2(0.0f, 0.0f));
        // Right wall
        wallPositions.add(new Vector2(LibGDXGame.STAGE_WIDTH, 0.0f));
        return wallPositions;
    }

    public List<Vector2> createWallSizes() {
        List<Vector2> wallSizes = new ArrayList<>();
        // Top wall
        wallSizes.add(new Vector2(LibGDXGame.STAGE_WIDTH, 10.0f));
        // Bottom wall
        wallSizes.add(new Vector2(LibGDXGame.STAGE_WIDTH, 10.0f));
        // Left wall
        wallSizes.add(new Vector2(10.0f, LibGDXGame.STAGE_HEIGHT));
        // Right wall
        wallSizes.add(new Vector2(10.0f, LibGDXGame.STAGE_HEIGHT));
        return wallSizes;
    }

    public void createStaticSquareBody(Vector2 position, Vector2 size) {
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(position);
        Body groundBody = world.createBody(groundBodyDef);
        PolygonShape groundBox = new PolygonShape();
        // setAsBox takes half extents, so a size of (w, h) makes a box 2w by 2h centred on the
        // position.
        groundBox.setAsBox(size.x, size.y);
        // The default body type is static and the density is 0, so walls never move.
        groundBody.createFixture(groundBox, 0.0f);
        groundBox.dispose();
    }
    
    private void createDynamicBody(int xPos, int yPos) {
        // First we create a body definition
        BodyDef bodyDef = new BodyDef();
        // We set our body to dynamic, for something like ground which doesn't move we would set it to StaticBody
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // Set our body's starting position in the world
        bodyDef.position.set(xPos, yPos);
    
        // Create our body in the world using our body definition
        Body body = world.createBody(bodyDef);
    
        // Create a circle shape and set its radius to 19
        CircleShape circle = new CircleShape();
        circle.setRadius(19f);
    
        // Create a fixture definition to apply our shape to
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circle;
        fixtureDef.density = 0.9f; 
        fixtureDef.friction = 0.9f;
        fixtureDef.restitution = 10f; // Make it bounce
    
        // Create our fixture and attach it to the body
        body.createFixture(fixtureDef);
    
        // Remember to dispose of any shapes after you've finished using them!
        circle.dispose();

        // Only bodies in this list get the per-frame and touch forces, and the walls are never
        // added to it.
        bodies.add(body);
    }
   
    private void moveBodies() {
        for (Body body : bodies) {
            // The force acts at the body's own position, so it pushes without adding spin.
            body.applyForce(10000, 0, body.getPosition().x, body.getPosition().y, true);
        }
    }

    @Override
    public List<Body> getBodies() {
        return bodies;
    }

    @Override
    public List<Vector2> getWallPositions() {
        return wallPositions;
    }

    @Override
    public List<Vector2> getWallSizes() {
        return wallSizes;
    }
}
