package com.prirovia.wormy2d.physicsworlds;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.prirovia.wormy2d.LibGDXGame;

import java.util.ArrayList;
import java.util.List;

/**
 * Physics world with very weak gravity where a user is able to touch a part of the screen and that will place a
 * sensor on the screen to make objects on it either go to or from.
 */
public class WormySensorTest implements WormyPhysicsWorld {

    /**
     * List of bodies on the scene.
     */
    private List<Body> bodies;

    /**
     * Bodies that act as sensors. These are destroyed after each world step.
     */
    private List<Body> sensors;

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
     * Constructor.
     */
    public WormySensorTest() {
        this.bodies = new ArrayList<Body>();
        // Gravity of +0.1 points toward positive y, so bodies drift slowly toward the floor at
        // STAGE_HEIGHT.
        this.world = new World(new Vector2(0, .1f), true);
        this.sensors = new ArrayList<Body>();

        // The listener must be registered before the first step, or the contacts of sensors placed
        // by a touch are never reported.
        ListenerClass listener = new ListenerClass();
        world.setContactListener(listener);

        // These lists must exist before createStartingObjects, which reads them index by index.
        this.wallPositions = createWallPositions();
        this.wallSizes = createWallSizes();

        createStartingObjects();
    }

    /**
     * Creates the walls, floors, roof, and dynamic bodies for this world.
     */
    public void createStartingObjects() {
        // Creates all the walls and floors
        for (int i=0; i<this.wallPositions.size(); i++) {
            // Positions and sizes are paired by index, so both lists must keep the same length and
            // order.
            createStaticSquareBody(wallPositions.get(i), wallSizes.get(i));
        }

        // Create the dynamic bodies
        for (int w=50; w<1500; w+= 150) {
            // Both loops make 10 columns (x = 50 to 1400) and 6 rows (y = 50 to 550), which is 60
            // circles.
            for (int h=50; h<600; h+=100) {
                createDynamicBody(w, h);
            }
        }
    }

    /**
     * Called when a touch event happens on the screen. This will put a sensor on the touched area on the screen
     * that pushes the bodies it touches.
     */
    public void pointTouched(float screenX, float screenY) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        // Screen coordinates are used directly as world coordinates, with no conversion.
        bodyDef.position.set(screenX, screenY);
        Body body = world.createBody(bodyDef);
        CircleShape circle = new CircleShape();
        circle.setRadius(100f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circle;
        // A sensor reports overlaps but never collides. All pushing happens in
        // ListenerClass.beginContact.
        fixtureDef.isSensor = true;
        body.createFixture(fixtureDef);
        // Each sensor lasts for exactly one step. Several touches before an update each leave
        // their own sensor.
        this.sensors.add(body);
        circle.dispose();
    }

    /**
     * Update the state of the world.
     */
    public void update(double delta) {
        // Order matters here. The step must run while the sensors exist so beginContact fires for
        // them, and destroying bodies has to wait until the step returns.
        moveBodies();
        world.step(1f/60f, 6, 2);
        cleanupSensors();
    }

    /**
     * Cleans up all of the sensors in this world.
     */
    public void cleanupSensors() {
        // Destroying the bodies empties their Box2D handles, so the list is cleared right after to
        // drop them.
        for (Body body : sensors) {
            world.destroyBody(body);
        }
        this.sensors.clear();
    }

    public World getWorld() {
        return this.world;
    }

    public List<Vector2> createWallPositions() {
        List<Vector2> wallPositions = new ArrayList<Vector2>();
        wallPositions.add(new Vector2(0, LibGDXGame.STAGE_HEIGHT)); // floor
        wallPositions.add(new Vector2(0, 0)); // roof
        wallPositions.add(new Vector2(0, 0)); // left wall
        wallPositions.add(new Vector2(LibGDXGame.STAGE_WIDTH, 0)); // right wall
        return wallPositions;
    }

    public List<Vector2> createWallSizes() {
        List<Vector2> wallSizes = new ArrayList<Vector2>();
        wallSizes.add(new Vector2(LibGDXGame.STAGE_WIDTH, 10)); // floor
        wallSizes.add(new Vector2(LibGDXGame.STAGE_WIDTH, 10)); // roof
        wallSizes.add(new Vector2(10, LibGDXGame.STAGE_HEIGHT)); // left wall
        wallSizes.add(new Vector2(10, LibGDXGame.STAGE_HEIGHT)); // right wall
        return wallSizes;
    }

    public void createStaticSquareBody(Vector2 position, Vector2 size) {
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(position);
        Body groundBody = world.createBody(groundBodyDef);
        PolygonShape groundBox = new PolygonShape();
        // These are half-extents, so a size of (10, STAGE_HEIGHT) at (0, 0) spans x = -10 to 10
        // and y = -STAGE_HEIGHT to STAGE_HEIGHT.
        groundBox.setAsBox(size.x, size.y);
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
        // The radius of 19 matches the circles of WormyPhysicsGravity.
        circle.setRadius(19f);

        // Create a fixture definition to apply our shape to
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circle;
        fixtureDef.density = 0.5f;
        fixtureDef.friction = 0.4f;
        fixtureDef.restitution = 0.6f; // Make it bounce a little bit

        // Create our fixture and attach it to the body
        body.createFixture(fixtureDef);
        circle.dispose();

        this.bodies.add(body);
    }

    /**
     * Bodies are not pushed in this world.
     */
    private void moveBodies() {

    }

    /**
     * These callbacks run inside world.step, while the world is locked. Bodies must not be created
     * or destroyed here.
     */
    public class ListenerClass implements ContactListener {

        @Override
        public void beginContact(Contact contact) {
            // Get our fixtures
            Fixture fixtureA = contact.getFixtureA();
            Fixture fixtureB = contact.getFixtureB();

            // Check if the contact was between a sensor and another fixture
            if (fixtureA.isSensor() || fixtureB.isSensor())
            {
                // If both fixtures are sensors, fixture A is taken as the sensor.
                Fixture sensor = null;
                Fixture object = null;

                // Set our fixtures based upon which is the sensor and which is the object
                if (fixtureA.isSensor())
                {
                    sensor = fixtureA;
                    object = fixtureB;
                }
                else if(fixtureB.isSensor())
                {
                    sensor = fixtureB;
                    object = fixtureA;
                }


                // dst2 gives the squared distance, so the push falls off with the square of the
                // gap. At 100 units dst2 is 10000.
                float distance = Vector2.dst2(sensor.getBody().getPosition().x,
                        sensor.getBody().getPosition().y,
                        object.getBody().getPosition().x,
                        object.getBody().getPosition().y);

                // atan2 keeps the quadrant, so (cos, sin) of thetaFromY points from the sensor to
                // the object, away from the sensor.
                double thetaFromY = Math.atan2(object.getBody().getPosition().y - sensor.getBody().getPosition().y, object.getBody().getPosition().x - sensor.getBody().getPosition().x);
                double thetaFromX = Math.atan((sensor.getBody().getPosition().y - object.getBody().getPosition().y) / (sensor.getBody().getPosition().x - object.getBody().getPosition().x));

                double newX = Math.cos(thetaFromY);
                double newY = Math.sin(thetaFromY);

                int totalForce = 1000000;
                // Force magnitude is 1000000 / dst2. At 100 units apart that is 1000000 / 10000 =
                // 100, and at 50 units it is 400.
                Vector2 newVector = new Vector2((float) ((totalForce / distance) * newX), (float) ((totalForce / distance) * newY));

                System.out.println("theta x = " + String.valueOf(thetaFromX) + " theta y = " + String.valueOf(thetaFromY));
                System.out.println("angle x = " + String.valueOf(newX) + " angle y = " + String.valueOf(newY));
                System.out.println("new vector = " + newVector.toString());

                // Only push objects that have user data
                if (object.getBody().getUserData() != null)
                {
                    Body body = object.getBody();
                    // Box2D clears this force after the step, so each beginContact gives one push
                    // lasting one step. True wakes the body.
                    body.applyForceToCenter(newVector, true);
                }
            }
        }

        @Override
        public void endContact(Contact contact) {

        }

        @Override
        public void preSolve(Contact contact, Manifold oldManifold) {

        }

        @Override
        public void postSolve(Contact contact, ContactImpulse impulse) {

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
