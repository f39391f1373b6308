/*
 * Lets the tween engine animate a scene2d Image's x, y or both, by reading and writing the image's
 * position.
 */
package com.prirovia.wormy2d.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ImageAccessor implements TweenAccessor<Image> {

	public static final int X = 1;
	public static final int Y = 2;
	public static final int XY = 3;

	/**
	 * Returns how many values were written: 1 for X or Y and 2 for XY. For an unknown type it
	 * returns 0 once past the assert, which only fires when assertions are enabled.
	 */
	@Override
	public int getValues(Image target, int tweenType, float[] returnValues) {
		int returnVal = 1;
		switch (tweenType) {
		case X:
			returnValues[0] = target.getX();
			break;
		case Y:
			returnValues[0] = target.getY();
			break;
		case XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			returnVal = 2;
			break;
		default:
			assert false;
			returnVal = 0;
			break;
		}
		return returnVal;
	}

	/**
	 * Reads newValues in the same order getValues wrote them, with index 0 as x and index 1 as y.
	 */
	@Override
	public void setValues(Image target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case X:
			target.setX(newValues[0]);
			break;
		case Y:
			target.setY(newValues[0]);
			break;
		case XY:
			target.setX(newValues[0]);
			target.setY(newValues[1]);
			break;
		default:
			assert false;
			break;
		}
	}

}
