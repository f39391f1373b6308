/*
 * Shears a Sprite by moving its top two corners sideways, and exposes those two offsets to the
 * tween engine.
 */
package com.prirovia.wormy2d.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite> {

	public static final int SKEW_X2X3 = 1;
	
	/**
	 * Indices 5 and 10 of the sprite's vertex array hold the x of the top-left and top-right
	 * corners. Each value is that corner's offset from its unsheared x. For a sprite at x = 17
	 * with width 30, a value of -1 puts those corners at 16 and 46.
	 */
	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		int returnVal = 2;
		switch (tweenType) {
		case SKEW_X2X3:
			float[] vertices = target.getVertices();
			returnValues[0] = vertices[5] - target.getX();
			returnValues[1] = vertices[10] - target.getX() - target.getWidth();
			break;
		default:
			assert false;
			returnVal = -1;
		}
		return returnVal;
	}

	/**
	 * Writes straight into the array that getVertices returns, changing only the two top x
	 * coordinates.
	 */
	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case SKEW_X2X3:
			float x2 = target.getX();
			float x3 = target.getX() + target.getWidth();
			float[] verts = target.getVertices();
			verts[5] = newValues[0] + x2;
			verts[10] = newValues[1] + x3;
			break;
		default:
		}
	}

}
