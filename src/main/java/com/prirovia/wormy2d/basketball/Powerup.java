/*
 * A powerup either waits in the physics world as a sensor circle to be grabbed or, once collected,
 * counts down its active time; update drives both phases. The world constructor picks a random
 * type using the skill levels and creates the body. The type-only constructor builds a powerup
 * with no body. Other code reads the flags isAvailableToGet, isDestroyed and isActive to decide
 * when a powerup can be taken, removed or has expired.
 */
package com.prirovia.wormy2d.basketball;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Map;
import java.util.Random;

public class Powerup {
	public boolean hasScored = false;
	public boolean isDestroyed = false;
	private Body body;
	private double maxLife;
	private double currentLife = 0;
	public boolean isActive = true;
	private double currentActiveTime = 0;
	private double maxActiveTime;
	public boolean isAvailableToGet = false;
	private double currentAliveTime = 0;
	private double timeTillAvailable = 50;
	public final PowerupType type;
	private Image image;
	
	// Generates a powerup to "Grab" in the world.
	public Powerup(World world, int xStart, int xEnd, int yStart, int yEnd, Random random, Map<PowerupType, Integer> skillLevels) {
		type = PowerupType.getRandomPowerup(random, skillLevels);
		this.maxLife = type.maxLife;
		this.maxActiveTime = type.durationActive;
		
		// nextInt needs xEnd greater than xStart and yEnd greater than yStart; the position falls
		// in [xStart, xEnd) and [yStart, yEnd).
		float loc_x = random.nextInt(xEnd - xStart) + xStart;
        float loc_y = random.nextInt(yEnd - yStart) + yStart;
        
        // Create our body definition
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.type = BodyDef.BodyType.StaticBody;
        groundBodyDef.position.set(loc_x, loc_y);
   
        // Create a body in the world using our definition
        Body body = world.createBody(groundBodyDef);
        
        CircleShape circle = new CircleShape();
        circle.setRadius(2f);
   
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circle;
        fixtureDef.density = 1f;
        fixtureDef.friction = 1f;
        fixtureDef.restitution = 0.6f;
        // A sensor reports overlaps without a collision response.
        fixtureDef.isSensor = true;
        body.createFixture(fixtureDef);
   
        // Box2D copies the shape into the fixture, so the shape can be disposed once createFixture
        // returns.
        circle.dispose();
        
        this.body = body;
        // Lets code that finds the body through a contact get back to this Powerup.
        body.setUserData(this);

	}
	
	public Powerup(PowerupType type) {
		this.type = type;
		this.body = null;
		this.image = null;
		this.maxLife = type.maxLife;
		this.maxActiveTime = type.durationActive;
	}
	
	public void destroyBody() {
		body = null;
	}
	
	public Body getBody() {
		return body;
	}

	/**
	 * Every powerup first waits timeTillAvailable (50) before either timer starts, including those
	 * made by the type-only constructor. After that, owned ones count active time until isActive
	 * goes false, and unowned ones count life until isDestroyed is set.
	 */
	public void update(double delta, boolean owned) {
		if (!isAvailableToGet) {
			currentAliveTime += delta;
			if (currentAliveTime > timeTillAvailable) {
				isAvailableToGet = true;
			}
		}
		else {
			if (!owned) {
				currentLife += delta;
				if (currentLife > maxLife) {
					isDestroyed = true;
				}
			}
			else {
				currentActiveTime += delta;
				if (currentActiveTime > maxActiveTime) {
					isActive = false;
				}
			}
		}
	}
	
	/**
	 * Extends rather than restarts: with a duration of 10, taking a second one at active time 4
	 * raises the limit to 20, leaving 16.
	 */
	public void gainedAnotherPowerup() {
		maxActiveTime += type.durationActive;
	}
	
	public double getTimeLeft() {
		return maxActiveTime - currentActiveTime;
	}

	public Image getImage() {
		return image;
	}
	
	public void setImage(Image image) {
		this.image = image;
	}

}
