/*
 * Plain holder that pairs a Box2D body with its scene2d image.
 */
package com.prirovia.wormy2d.basketball;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class RimSensor {
	public Body body;
	public Image image;
}
