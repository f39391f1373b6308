/*
 * Lets the tween engine animate a Label's font scale as a single value.
 */
package com.prirovia.wormy2d.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelAccessor implements TweenAccessor<Label> {

	public static final int FONT_SIZE = 1;
	
	/**
	 * Only the x scale is read. setValues sets both axes from the one value, so after any tween
	 * the two scales are equal. Unknown types return -1.
	 */
	@Override
	public int getValues(Label target, int tweenType, float[] returnValues) {
		int returnVal = 1;
		switch (tweenType) {
		case FONT_SIZE:
			returnValues[0] = target.getFontScaleX();
			break;
		default:
			assert false;
			returnVal = -1;
		}
		return returnVal;
	}

	@Override
	public void setValues(Label target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case FONT_SIZE:
			target.setFontScale(newValues[0]);
			break;
		default:
			assert false;
		}
	}

}
