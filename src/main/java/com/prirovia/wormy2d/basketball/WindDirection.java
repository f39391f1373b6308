/*
 * Lists wind settings. Each pairs a base force of 10 on each nonzero axis with a strength of 1 to
 * 3 and an angle. getForce scales the base by the strength. It returns a new vector on every call,
 * so callers cannot alter the stored base.
 */
package com.prirovia.wormy2d.basketball;

import com.badlogic.gdx.math.Vector2;

public enum WindDirection {
	NONE(0f, 0f, 0, 0.0f), 
	LEFT01(-10f, 0f, 1, 180), 
	RIGHT01(10f, 0f, 1, 0),
	LEFT_DOWN01(-10f, -10f, 1, 210),
	RIGHT_DOWN01(10f, -10f, 1, 300),
	LEFT_UP01(-10f, 10f, 1, 120),	
	RIGHT_UP01(10f, 10f, 1, 30),
	LEFT02(-10f, 0f, 2, 180), 
	RIGHT02(10f, 0f, 2, 0),
	LEFT_DOWN02(-10f, -10f, 2, 210),
	RIGHT_DOWN02(10f, -10f, 2, 300),
	LEFT_UP02(-10f, 10f, 2, 120),	
	RIGHT_UP02(10f, 10f, 2, 30),
	LEFT03(-10f, 0f, 3, 180), 
	RIGHT03(10f, 0f, 3, 0),
	LEFT_DOWN03(-10f, -10f, 3, 210),
	RIGHT_DOWN03(10f, -10f, 3, 300),
	LEFT_UP03(-10f, 10f, 3, 120),	
	RIGHT_UP03(10f, 10f, 3, 30);
	
	private final Vector2 baseForce;
	public final int strengthMultiplier;
	public final float angle;
	
	private WindDirection(float xForce, float yForce, int strenghtMultiplier, float angle) {
		this.baseForce = new Vector2(xForce, yForce);
		this.strengthMultiplier = strenghtMultiplier;
		this.angle = angle;
	}
	
	public Vector2 getForce() {
		// Example: LEFT_DOWN02 gives (-10 * 2, -10 * 2) = (-20, -20); NONE always gives (0, 0).
		float calculatedXForce = baseForce.x*strengthMultiplier;
		float calculatedYForce = baseForce.y*strengthMultiplier;
		return new Vector2(calculatedXForce, calculatedYForce);
	}
}
