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

public class WormyPhysicsGravity implements WormyPhysicsWorld {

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
     * Constructor for this world.
     */
    public WormyPhysicsGravity() {
        this.bodies = new ArrayList<Body>();
        // Gravity of -10 pulls toward negative y. The true flag lets bodies at rest sleep.
        this.world = new World(new Vector2(0, -10), true);
        this.wallPositions = createWallPositions();
        this.wallSizes = createWallSizes();

        // Positions and sizes are paired by index, so both lists must keep the same length and
        // order.
        for (int i=0; i<wallPositions.size(); i++) {
            createStaticSquareBody(wallPositions.get(i), wallSizes.get(i));
        }

        // Both loops make 10 columns (x = 50 to 1400, step 150) and 6 rows (y = 50 to 550, step
        // 100), which is 60 circles.
        for (int w=50; w<1500; w+= 150) {
            for (int h=50; h<600; h+=100) {
                createDynamicBody(w, h);
            }
        }
    }

    /**
     * Called when a place on the screen is touched to push all the bodies to the right.
     */
    public void pointTouched(float screenX, float screenY) {
       // The touch point is ignored. Every body gets the same rightward force, and true wakes
       // sleeping bodies so the push takes effect.
       for (Body body : this.bodies) {
           body.applyForceToCenter(1000000, 0, true);
       }
    }

    /**
     * Update the state of the world in the game loop.
     */
    public void update(double delta) {
        moveBodies();
        // The step uses 6 velocity and 2 position iterations. Forces applied before the step act
        // for this step only.
        world.step(1f/60f, 6, 2);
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
        // Box2D reads these as half-extents. A floor of size (STAGE_WIDTH, 10) at x = 0 spans
        // -STAGE_WIDTH to STAGE_WIDTH and is 20 units thick.
        groundBox.setAsBox(size.x, size.y); // This is the size.
        groundBody.createFixture(groundBox, 0.0f);
        // The fixture keeps its own copy of the shape, so the native shape can be freed at once.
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
        fixtureDef.density = 0.5f;
        fixtureDef.friction = 0.4f;
        fixtureDef.restitution = 0.6f; // Make it bounce a little bit

        // Create our fixture and attach it to the body
        body.createFixture(fixtureDef);
        circle.dispose();

        // Only the circles are tracked. Walls are never added, so getBodies() returns the 60
        // dynamic bodies only.
        this.bodies.add(body);
    }

    /**
     * Bodies are not pushed in this world.
     */
    private void moveBodies() {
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
