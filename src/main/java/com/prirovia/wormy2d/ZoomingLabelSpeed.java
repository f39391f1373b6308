package com.prirovia.wormy2d;

/**
 * How fast an announcement fades in and out, in seconds; the zoom back to normal size follows it.
 */
public enum ZoomingLabelSpeed {
	SLOW(0.6f, 0.9f), MEDIUM(0.4f, 0.6f), FAST(0.25f, 0.4f);

	public final float fadeInSpeed, fadeOutSpeed;

	private ZoomingLabelSpeed(float fadeInSpeed, float fadeOutSpeed) {
		this.fadeInSpeed = fadeInSpeed;
		this.fadeOutSpeed = fadeOutSpeed;
	}
}
