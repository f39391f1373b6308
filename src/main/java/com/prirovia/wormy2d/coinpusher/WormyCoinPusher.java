/*
 * Runs a zero-gravity Box2D coin-pusher table: the constructor builds static guide edges, a grid
 * of heavy coins and a kinematic pusher. Each update() steers the pusher, steps the world by a
 * fixed 1/60 s and then handles coins near the edges. Touches in a band at the top add one coin of
 * a random type. Coins in edge zones get large impulses and shrinking images, and coins off screen
 * lose their image, body and list entry. Every coin needs setImage before an update that touches
 * its image.
 */
package com.prirovia.wormy2d.coinpusher;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.prirovia.wormy2d.CoinImage;
import com.prirovia.wormy2d.GameScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WormyCoinPusher {

	private World world;
	private int screenWidth;
	private int screenHeight;
	private GameScreen gm;

	public List<Coin> coins = new ArrayList<Coin>();
	public Body pusher;

	private Random random = new Random();
	private int pusherSpeed = 30;

	public WormyCoinPusher(float width, float height, GameScreen gm)
	{

		this.screenWidth = (int)width;
		this.screenHeight = (int)height;
		this.gm = gm;

		// Create a world 
		world = new World(new Vector2(0, 0), true);

		// Runs after world and screen size are assigned, since every body is placed relative to
		// them.
		createStartingObjects();

	}


	public void createStartingObjects()
	{
		createCustomEdges();


		// With 1200x800 the columns are x = 300, 400 … 900 (7) and the rows are y = 160, 200 … 640
		// (13), giving 91 coins. The width must be at least 12 and the height at least 20, or the
		// integer step is zero.
		for (int i = screenWidth/4; i < screenWidth/1.2f; i += screenWidth/12)
		{
			for (int j = screenHeight/5; j < screenHeight/1.2f; j += screenHeight/20)
			{
				CoinHeavy coin = new CoinHeavy(world, i, j);
				coins.add(coin);
			}
		}

		// setAsBox takes half-extents, so at 1200x800 the pusher is centred at (600, 720) and
		// measures 480x26.
		pusher = createKinematicSquareBody(new Vector2(screenWidth/2, screenHeight - screenHeight/10), new Vector2(screenWidth/5, screenHeight/60));
		pusher.setLinearVelocity(0, pusherSpeed);
	}

	public World getWorld()
	{
		return world;
	}

	public void pointTouched(float x, float y) 
	{
		// At 1200x800 the spawn band is y > ~720.7 and ~363.6 < x < ~827.6, between the two
		// upright edges.
		if (y > screenHeight / 1.11f && x > screenWidth/3.3f && x < screenWidth/1.45f) 
		{
			// Values 0–4 map one-to-one onto the five coin types, so each branch fires about a
			// fifth of the time.
			int randomNumber = random.nextInt(5);

			if (randomNumber == 0)
			{
				CoinSimple coin = new CoinSimple(world, (int)x,(int)y);
				coins.add(coin);
			}
			else if (randomNumber == 1)
			{
				CoinHeavy coin = new CoinHeavy(world, (int)x,(int)y);
				coins.add(coin);
			}
			else if (randomNumber == 2)
			{
				CoinLarge coin = new CoinLarge(world, (int)x,(int)y);
				coins.add(coin);
			}
			else if (randomNumber == 3)
			{
				CoinSlippery coin = new CoinSlippery(world, (int)x,(int)y);
				coins.add(coin);
			}
			else if (randomNumber == 4)
			{
				CoinBouncy coin = new CoinBouncy(world, (int)x,(int)y);
				coins.add(coin);
			}

			
		}
	}


	public void update() 
	{
		// Sets the velocity before stepping, so a reversal takes effect in this same step.
		movePusher();

		// Step the physics simulation
		float deltaTime = 1.0f / 60.0f;
		int velocityIterations = 6;
		int positionIterations = 2;
		world.step(deltaTime, velocityIterations, positionIterations);


		// Runs after the step so the thresholds test the updated positions.
		clearFallingCoins();

	}


	public void movePusher() 
	{
		// Hysteresis: below h - h/14 the pusher moves up, above h + h/50 it moves down, and in
		// between it keeps its velocity. At 800 high, it swings between 743 and 816.
		if (pusher.getPosition().y < screenHeight-(screenHeight/14))
		{
			pusher.setLinearVelocity(0, pusherSpeed);
		}
		else if (pusher.getPosition().y > screenHeight+(screenHeight/50))
		{
			pusher.setLinearVelocity(0, -pusherSpeed);
		}
	}

	public void clearFallingCoins() 
	{
		// Removals are collected first, because removing from coins inside the for-each would
		// throw ConcurrentModificationException.
		List<Coin> coinsToRemove = new ArrayList<Coin>();

		for (Coin c : coins)
		{
			// Only the first matching zone applies: the bottom below h/5.8, the left of w/8.5 or
			// the right of w/1.14. Shrink repeats on every update while the coin stays in that
			// zone.
			if (c.getBody().getPosition().y < screenHeight/5.8f) 
			{
				c.getBody().applyLinearImpulse(new Vector2(0.0f, -100000), c.getBody().getWorldCenter(), true);
				c.getImage().shrink();
			}
			else if  (c.getBody().getPosition().x < screenWidth/8.5f)
			{
				c.getBody().applyLinearImpulse(new Vector2(-100000, -25000), c.getBody().getWorldCenter(), true);
				c.getImage().shrink();
			}
			else if  (c.getBody().getPosition().x > screenWidth/1.14f)
			{
				c.getBody().applyLinearImpulse(new Vector2(100000, -25000), c.getBody().getWorldCenter(), true);
				c.getImage().shrink();
			}

			if (c.getBody().getPosition().x < 0 || c.getBody().getPosition().x > screenWidth) 
			{
				coinsToRemove.add(c);
			}
			else if (c.getBody().getPosition().y < 0)
			{
				coinsToRemove.add(c);	
			}
		}

		for (Coin c : coinsToRemove)
		{
			// Teardown order is image, world body, the coin's reference, then the list entry;
			// after this, getBody returns null.
			CoinImage image = c.getImage();
			image.remove();

			// Remove coin from world and box2d list
			world.destroyBody(c.getBody());

			c.destroyBody();

			coins.remove(c);
		}
	}


	private void createCustomEdges() 
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		// Edge points are local to the body position. At 1200x800 this slope runs from (160, 600)
		// to (360, 733). The bodyDef and fixtureDef are reused, and the shapes are disposed once
		// their fixture exists.
		bodyDef.position.set(-screenWidth/5, screenHeight/4);
		Body body = world.createBody(bodyDef);

		// Create a fixture definition to apply to our edge shape
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 1f;
		fixtureDef.friction = 1f;
		fixtureDef.restitution = 0;


		EdgeShape edge = new EdgeShape();
		edge.set(screenWidth/3, screenHeight/2, screenWidth/2, screenHeight/1.5f);
		fixtureDef.shape = edge;
		body.createFixture(fixtureDef);

		// Cleanup
		fixtureDef.shape.dispose();


		bodyDef.position.set(screenWidth/1.87f, screenHeight/4);
		Body body2 = world.createBody(bodyDef);

		// Create an edge shape define the extremities
		EdgeShape edge2 = new EdgeShape();
		edge2.set(screenWidth/6, screenHeight/1.5f, screenWidth/3, screenHeight/2);
		fixtureDef.shape = edge2;
		body2.createFixture(fixtureDef);	

		// Cleanup
		fixtureDef.shape.dispose();


		bodyDef.position.set(screenWidth/2.55f, 0);
		Body body3 = world.createBody(bodyDef);

		// Create another edge shape define the extremities
		EdgeShape edge3 = new EdgeShape();
		edge3.set(screenWidth/3.25f, screenHeight/1.09f, screenWidth/3.25f, screenHeight-screenHeight/55);
		fixtureDef.shape = edge3;
		body3.createFixture(fixtureDef);

		// Cleanup
		fixtureDef.shape.dispose();


		bodyDef.position.set(screenWidth/10, 0);
		Body body4 = world.createBody(bodyDef);

		// Create another edge shape define the extremities
		EdgeShape edge4 = new EdgeShape();
		edge4.set(screenWidth/5, screenHeight/1.09f, screenWidth/5, screenHeight-screenHeight/55);
		fixtureDef.shape = edge4;
		body4.createFixture(fixtureDef);

		// Cleanup
		fixtureDef.shape.dispose();
	}


	private Body createKinematicSquareBody(Vector2 position, Vector2 size) 
	{
		BodyDef paddleBodyDef = new BodyDef();
		paddleBodyDef.type = BodyDef.BodyType.KinematicBody;
		paddleBodyDef.position.set(position);
		Body paddleBody = world.createBody(paddleBodyDef);

		PolygonShape paddleBox = new PolygonShape();
		paddleBox.setAsBox(size.x, size.y);
		// Kinematic bodies ignore mass, so density 0 still lets the pusher shove the coins.
		paddleBody.createFixture(paddleBox, 0.0f);

		paddleBox.dispose();

		return paddleBody;
	}




}
