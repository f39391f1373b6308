/*
 * Image that plays an Animation by swapping its drawable's region on each act() while unpaused. It
 * starts paused on the first frame; looping images start at construction, and others wait for
 * start(). When the animation finishes it rewinds and pauses, or restarts if looping.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class AnimatedImage extends Image {
	protected Animation<TextureRegion> animation = null;
	private boolean shouldLoop;
	public boolean paused;
	private float stateTime = 0f;

	public AnimatedImage(Animation<TextureRegion> anim, boolean shouldLoop) {
		super(anim.getKeyFrame(0f));
		animation = anim;
		paused = true;
		this.shouldLoop = shouldLoop;
		if (this.shouldLoop) {
			start();
		}
	}

	public void start() {
		stateTime = 0;
		paused = false;
	}

	public void reset() {
		stateTime = 0;
		paused = true;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// stateTime is advanced before the frame lookup. Looping is handled here rather than by
		// getKeyFrame, which is asked for non-looping frames.
		if (!paused) {
			((TextureRegionDrawable) getDrawable()).setRegion(animation
					.getKeyFrame(stateTime += delta, false));
			if (animation.isAnimationFinished(stateTime)) {
				reset();
				if (shouldLoop) {
					start();
				}
			}
		}
	}

	public Animation<TextureRegion> getAnimation() {
		return animation;
	}
}
