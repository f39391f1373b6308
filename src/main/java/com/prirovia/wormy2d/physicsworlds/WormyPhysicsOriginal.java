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
 * Default Physics world. This class contains all of the physics logic such as basic
 * starting objects, updating objects, and all of the walls and such.
 */
public class WormyPhysicsOriginal implements WormyPhysicsWorld {

    /**
     * List of bodies on the scene.
     */
    private List<Body> bodies;

    /**
     * Box2D world.
     */
    private World world;

    /**
     * Vectors representing the position of the walls.
     */
    private List<Vector2> wallPositions;

    /**
     * Vectors representing the size of the walls.
     */
    private List<Vector2> wallSizes;

    /**
     * Constructor for the world. Creates a basic world with some walls and other objects.
     */
    public WormyPhysicsOriginal() {
        this.bodies = new ArrayList<Body>();
        // Gravity of -100 is ten times the pull of the other worlds. The true flag lets bodies at
        // rest sleep.
        this.world = new World(new Vector2(0, -100), true);

        createFloorBody();
        createRoofBody();
        createLeftWallBody();
        createRightWallBody();

        // Create objects
        for (int w=10; w<1500; w+=100) {
            // Both loops make 15 columns (x = 10 to 1410, step 100) and 12 rows (y = 10 to 560,
            // step 50), which is 180 circles.
            for (int h=10; h<600; h+=50) {
                createDynamicBody(w, h);
            }
        }

        // The walls are built directly, not from these lists, so they stay empty. Anything that
        // draws walls from them draws none for this world.
        this.wallPositions = new ArrayList<Vector2>();
        this.wallSizes = new ArrayList<Vector2>();
    }

    public void update(double delta) {
        moveBodies();
        // This is a fixed 1/60 second step with 6 velocity and 2 position iterations, and delta is
        // not used. moveBodies runs first so its forces apply in this step.
        world.step(1f/60f, 6, 2);
    }

    @Override
    public World getWorld() {
        return this.world;
    }

    /**
     * Method called when screen is touched. Not used in this implementation.
     */
    public void pointTouched(float screenX, float screenY) {

    }

    private void createFloorBody() {
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(new Vector2(0, LibGDXGame.STAGE_HEIGHT));
        Body groundBody = world.createBody(groundBodyDef);
        PolygonShape groundBox = new PolygonShape();
        // setAsBox takes half-extents, so the floor spans -STAGE_WIDTH to STAGE_WIDTH and runs
        // from STAGE_HEIGHT - 10 to STAGE_HEIGHT + 10.
        groundBox.setAsBox(LibGDXGame.STAGE_WIDTH, 10);
        groundBody.createFixture(groundBox, 0.0f);
        groundBox.dispose();
    }

    private void createRoofBody() {
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(new Vector2(0, 10));
        Body groundBody = world.createBody(groundBodyDef);
        PolygonShape groundBox = new PolygonShape();
        // Centred at y = 10 with a half-height of 10, the roof covers y = 0 to 20.
        groundBox.setAsBox(LibGDXGame.STAGE_WIDTH, 10);
        groundBody.createFixture(groundBox, 0.0f);
        groundBox.dispose();
    }

    private void createLeftWallBody() {
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(new Vector2(0, LibGDXGame.STAGE_HEIGHT/2f));
        Body groundBody = world.createBody(groundBodyDef);
        PolygonShape groundBox = new PolygonShape();
        groundBox.setAsBox(10, LibGDXGame.STAGE_HEIGHT);
        groundBody.createFixture(groundBox, 0.0f);
        groundBox.dispose();
    }

    private void createRightWallBody() {
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(new Vector2(LibGDXGame.STAGE_WIDTH, LibGDXGame.STAGE_HEIGHT/2f));
        Body groundBody = world.createBody(groundBodyDef);
        PolygonShape groundBox = new PolygonShape();
        // With a half-height of STAGE_HEIGHT centred at STAGE_HEIGHT / 2, the wall spans
        // -STAGE_HEIGHT / 2 to 1.5 * STAGE_HEIGHT.
        groundBox.setAsBox(10, LibGDXGame.STAGE_HEIGHT);
        groundBody.createFixture(groundBox, 0.0f);
        groundBox.dispose();
    }

    private void createDynamicBody(int xPos, int yPos) {
        // Create our body definition
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(xPos, yPos);

        // Create our body in the world using our body definition
        Body body = this.world.createBody(bodyDef);

        // Create a circle shape and set its radius to 20
        CircleShape circle = new CircleShape();
        circle.setRadius(20f);

        // Create a fixture definition to apply our shape to
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circle;
        fixtureDef.density = 0.9f;
        fixtureDef.friction = 0.9f;
        fixtureDef.restitution = 10f;

        // Create our fixture and attach it to the body
        body.createFixture(fixtureDef);
        circle.dispose();

        this.bodies.add(body);
    }

    /**
     * Push the bodies on the screen in this world.
     */
    private void moveBodies() {
        // Box2D clears forces after each step, so this runs every update to keep a steady
        // rightward push of 10000. The force is applied at the body origin, which is the centre of
        // these circles, so it adds no spin.
        for (Body body : this.bodies) {
            // Apply our force at the objects position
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
