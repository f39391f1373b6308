/*
 * Builds a fixed box in the physics world at a given position and keeps that body with an optional
 * image. Since BodyDef defaults to a static type, the box never moves. The platform stores itself
 * as user data for contact lookups. The destroyed flag and the body reference are tracked apart:
 * markDestroyed only sets the flag, and destroyBody only clears the reference.
 */
package com.prirovia.wormy2d.basketball;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class TargetPlatform {
	
	public final float xPos;
	public final float yPos;
	public final float width;
	public final float height;
	
	private Body body;
	private Image image;

	
	private boolean isDestroyed = false;
	
	public TargetPlatform(World world, float xPos, float yPos, float width, float height) {
		this.xPos = xPos;
		this.yPos = yPos;
		this.width = width;
		this.height = height;
		
		BodyDef groundBodyDef = new BodyDef();
		groundBodyDef.position.set(new Vector2(xPos, yPos));
		Body groundBody = world.createBody(groundBodyDef);
		PolygonShape groundBox = new PolygonShape();
		// setAsBox takes half extents, so the box spans 2 * width by 2 * height around the
		// position.
		groundBox.setAsBox(width, height);
		groundBody.createFixture(groundBox, 0.0f);
		
		groundBody.setUserData(this);
		
		this.body = groundBody;
		
		// Box2D copies the shape into the fixture, so the shape can be disposed once the fixture
		// exists.
		groundBox.dispose();
	}

	public void destroyBody() {
		this.body = null;
		
	}

	public Body getBody() {
		
		return this.body;
	}

	public void markDestroyed() {
		this.isDestroyed = true;
	}
	
	public boolean isDestroyed() {
		return this.isDestroyed;
	}
	
	public void setImage(Image image){
		this.image = image;
	}

	public Image getImage() {
		return image;
	}
}
