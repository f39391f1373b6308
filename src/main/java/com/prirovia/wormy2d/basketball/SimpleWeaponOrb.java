/*
 * Models a thrown ball. The constructor makes a dynamic circle body and pushes it with a force
 * proportional to the gap between two points, plus a spin torque. It then stores itself as the
 * body's user data, so contact handling can get back to the orb. update is meant to run once per
 * tick; it counts toward expiry and ages a first-target hit. Outside code sets the public flags,
 * and isValidForScore combines them.
 */
package com.prirovia.wormy2d.basketball;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class SimpleWeaponOrb implements WeaponOrb {
	
	private static float POWER_MULTIPLIER = 1000f;
	
	private Body body;
	private Image image;
	
	private int currentLife = 0;
	private int maxLife = 1000;
	private int timeSinceHit = 0;
	private int maxTimeBetweenHits = 300;
	
	public boolean hasHitFirstTarget = false;
	public boolean hasHitSecondTarget = false;
	public boolean hasScored = false;
	public boolean hasHitHoop = false;
	public boolean hasHitGround = false;
	
	public boolean isAutoLaunchBall = false;
	public boolean isMissProtectionBall = false;
	public boolean isBonusPointsBall = false;
	
	
	public SimpleWeaponOrb(World world, float xPos, float yPos, Vector2 fromPoint, Vector2 toPoint) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody; 
		bodyDef.position.set(xPos, yPos);
		Body body = world.createBody(bodyDef);
		
		
		CircleShape circle = new CircleShape();
		circle.setRadius(2f);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circle;
		fixtureDef.density = 1.0f; 
		fixtureDef.friction = 1.0f;
		fixtureDef.restitution = 0.6f; // Make it bounce a little bit
		
		fixtureDef.filter.categoryBits = CollisionFilter.BALL; //I am this
		fixtureDef.filter.maskBits = 23;
				
		body.createFixture(fixtureDef);
		
		circle.dispose();
		
		// Example: dragging from (10, 5) to (13, 10) gives forces 3000 and 5000.
		float xPower = calculatePowerForPoints(fromPoint.x, toPoint.x);
		float yPower = calculatePowerForPoints(fromPoint.y, toPoint.y);
		
		body.applyForceToCenter(xPower, yPower, true);
		body.applyTorque(calculateRotationForPower(xPower, yPower), true);
		
		body.setUserData(this);
		
		this.body = body;
	}

	
	public void collideWithGround() {
		hasHitGround = true;
		// The constructor creates exactly one fixture, so index 0 is the ball's own; its filter is
		// changed to the grounded category.
		Filter newFilter = body.getFixtureList().get(0).getFilterData();      
		newFilter.categoryBits = CollisionFilter.BALL_GROUNDED;  
        body.getFixtureList().get(0).setFilterData(newFilter);
	}

	
	/**
	 * Scales the product of the two forces across the whole int range, so ordinary throws land
	 * close to 400. For forces 3000 and 5000 the product is 15,000,000, giving about 400 + 11.2 =
	 * 411.2. Forces of opposite sign give less than 400.
	 */
	public static float calculateRotationForPower(float xPower, float yPower) {
		float min = 0.0f;
	    float max = Integer.MAX_VALUE;
	    
	    float min_normal = 400.0f;
	    float max_normal = 2000.0f;
	    
	    float totalPower = xPower * yPower;
	    float normalized = min_normal + (totalPower - min) * (max_normal - min_normal) / (max - min);
	    return normalized  ;
	}
	
	public static float calculatePowerForPoints(float fromPoint, float toPoint) {
		float distance = toPoint - fromPoint;
		return POWER_MULTIPLIER * distance;
	}
	
	
	
	
	
	@Override
	public void destroyBody() {
		this.body = null;
	}

	@Override
	public Body getBody() {
		return body;
	}

	@Override
	public void update() {
		// At the default limit of 1000, the ball expires after 1000 calls.
		currentLife++;
		
		if(hasHitFirstTarget){
			timeSinceHit++;
			// After 300 updates past the first target hit, the hit no longer counts toward a
			// score, and a later first-target hit starts a new count.
			if(timeSinceHit > maxTimeBetweenHits){
				hasHitFirstTarget = false;
				timeSinceHit = 0;
			}
		}
	}

	public boolean isValidForScore() {
		// A score counts only when the first target was hit within the last 300 updates, and
		// neither the second target nor the ground has been hit yet.
		return (!hasHitSecondTarget && hasHitFirstTarget && !hasHitGround && timeSinceHit <= maxTimeBetweenHits);
	}

	@Override
	public boolean isExpired() {
		return currentLife >= maxLife;
	}

	@Override
	public void markExpired() {
		// Setting life to the limit makes isExpired true at once, without waiting out the
		// remaining ticks.
		currentLife = maxLife;
	}


	@Override
	public Image getImage() {
		return image;
	}


	@Override
	public void setImage(Image image) {
		this.image = image;
	}
}
