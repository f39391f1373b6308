/*
 * Builds a Box2D world of 60 circular dynamic bodies inside four static boxes and keeps pushing
 * them in the positive x direction. The constructor creates the walls first and then the grid of
 * circles, storing only the circles in the body list. Each update adds a steady push to every
 * circle and then advances the world by one fixed step, while pointTouched adds a much larger
 * one-off push that takes effect in the next step.
 */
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

public class WormyTouchCreatures implements WormyPhysicsWorld {

    private List<Body> bodies;
    private World world;
    private List<Vector2> wallPositions;
    private List<Vector2> wallSizes;

    public WormyTouchCreatures() {
        this.bodies = new ArrayList<Body>();
        // Gravity points along negative y; the true flag lets resting bodies sleep, which is why
        // the pushes pass true to wake them.
        this.world = new World(new Vector2(0, -10), true);

        createFloorBody();
        createRoofBody();
        createLeftWallBody();
        createRightWallBody();

        // x runs 10, 160, ..., 1360 (10 values) and y runs 10, 110, ..., 510 (6 values), giving 60
        // bodies.
        for (int w=10; w<1500; w+= 150) {
            for (int h=10; h<600; h+=100) {
                createDynamicBody(w, h);
            }
        }

        // Both lists stay empty, since the walls above are built directly and never recorded here,
        // so getWallPositions and getWallSizes return no entries.
        this.wallPositions = new ArrayList<Vector2>();
        this.wallSizes = new ArrayList<Vector2>();

    }

    @Override
    public void pointTouched(float screenX, float screenY) {
        // The touch coordinates are ignored; every circle gets the same force, which Box2D
        // accumulates and applies during the next world step.
        for (Body body : this.bodies) {
            body.applyForceToCenter(1000000, 0, true);
        }
    }

    @Override
    public void update(double delta) {
        moveBodies();
        // The step is always 1/60 s with 6 velocity and 2 position iterations, whatever delta is.
        world.step(1f/60f, 6, 2);
    }

    @Override
    public World getWorld() {
        return this.world;
    }

    private void createFloorBody() {
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(new Vector2(0, LibGDXGame.STAGE_HEIGHT));
        Body groundBody = world.createBody(groundBodyDef);
        PolygonShape groundBox = new PolygonShape();
        // setAsBox takes half-extents, so the box spans twice STAGE_WIDTH across and 20 units
        // high, centred on the body position.
        groundBox.setAsBox(LibGDXGame.STAGE_WIDTH, 10);
        groundBody.createFixture(groundBox, 0.0f);
        groundBox.dispose();
    }

    private void createRoofBody() {
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(new Vector2(0, 10));
        Body groundBody = world.createBody(groundBodyDef);
        PolygonShape groundBox = new PolygonShape();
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

        // Create a circle shape and set its radius to 19
        CircleShape circle = new CircleShape();
        circle.setRadius(19f);

        // Create a fixture definition to apply our shape to
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circle;
        fixtureDef.density = 0.9f;
        fixtureDef.friction = 0.9f;
        fixtureDef.restitution = 10f;

        // Create our fixture and attach it to the body
        body.createFixture(fixtureDef);
        // The fixture keeps its own copy of the shape, so the native shape can be freed here.
        circle.dispose();

        this.bodies.add(body);
    }

    /**
     * Push the bodies on the screen in this world.
     */
    private void moveBodies() {
        // Applying the force at the body's own position lands on the centre of these circles, so
        // it adds no spin.
        for (Body body : this.bodies) {
            // Apply our force at the objects position
            body.applyForce(10000, 0, body.getPosition().x, body.getPosition().y, true);
        }
    }

    public List<Body> getBodies() {
        return bodies;
    }

    public List<Vector2> getWallPositions() {
        return wallPositions;
    }

    public List<Vector2> getWallSizes() {
        return wallSizes;
    }

}
