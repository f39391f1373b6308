package com.prirovia.wormy2d.coinpusher;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.prirovia.wormy2d.CoinImage;

/**
 * A coin with radius 28.5, 1.5 times that of CoinSimple. Its area grows 2.25 times, so its mass is
 * about 766 (pi·28.5²·0.3).
 */
public class CoinLarge implements Coin {

	private Body body;
	private CoinImage image;

	/**
	 * Positions and radius are in world units, which here are on the same scale as the screen
	 * size.
	 */
	public CoinLarge(World world, int x_pos, int y_pos) 
	{    
		// Define the circle body
		BodyDef circleBodyDef = new BodyDef();
		circleBodyDef.type = BodyDef.BodyType.DynamicBody;
		circleBodyDef.position.set(x_pos, y_pos);
		
		// Prevent spinning
		circleBodyDef.linearDamping = 2;  // Adjust as needed
		circleBodyDef.angularDamping = 20; 

		// Create the body
		Body body = world.createBody(circleBodyDef);

		// Create a circle shape and set radius
		CircleShape circleShape = new CircleShape();
		circleShape.setRadius(28.5f);

		// Create a fixture definition and apply shape to it
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circleShape;
		fixtureDef.density = 0.3f;
		fixtureDef.friction = 1f;
		fixtureDef.restitution = 0f;

		// Attach the fixture to the body
		body.createFixture(fixtureDef);

		// Clean up
		circleShape.dispose();

		this.body = body;

	}


	public Body getBody() {
		return body;
	}


	public void destroyBody() {
		// This only drops the reference. The caller must destroy the body in its world first.
		this.body = null;
	}

	@Override
	public CoinImage getImage()
	{
		return image;
	}

	@Override
	public void setImage(CoinImage coinImage)
	{
		this.image = coinImage;
	}
	
	

}
