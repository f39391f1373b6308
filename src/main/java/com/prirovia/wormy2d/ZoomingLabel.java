package com.prirovia.wormy2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A label that starts large and shrinks back to its normal size, once per update call.
 */
public class ZoomingLabel {
	public final Label label;
	private ZoomingLabelSpeed speed;
	private float scale = 1f;

	public ZoomingLabel(String text, Label.LabelStyle style, ZoomingLabelSpeed speed) {
		label = new Label(text, style);
		this.speed = speed;
	}

	public void setText(String text) {
		label.setText(text);
	}

	public void setSpeed(ZoomingLabelSpeed speed) {
		this.speed = speed;
	}

	public void scale(float scale) {
		this.scale = scale;
		label.setFontScale(scale);
	}

	public void resetScale() {
		scale(1f);
	}

	/**
	 * Shrinks toward normal size, from a scale of 10 in about the speed's fade-in time.
	 */
	public void update() {
		if (scale > 1f) {
			scale(Math.max(1f, scale - Gdx.graphics.getDeltaTime() * 9f / speed.fadeInSpeed));
		}
	}
}
