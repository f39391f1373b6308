/*
 * Turns scene2d fling gestures on an actor into one of four direction callbacks on the
 * DirectionListener given to the constructor, and forwards every tap, whatever its count, to
 * singleTap.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

public class ActorSimpleDirectionGD extends ActorGestureListener {

	public interface DirectionListener {
		public void onUp();

		public void onDown();

		public void onLeft();

		public void onRight();

		public void singleTap(float x, float y);
	}

	int minimumVelocityToActivate = 5;

	DirectionListener directionListener;

	public ActorSimpleDirectionGD(DirectionListener directionListener) {
		this.directionListener = directionListener;
	}

	@Override
	public void fling(InputEvent event, float velocityX, float velocityY,
			int button) {
		// The larger axis wins, with ties going vertical. On that axis only a velocity above
		// minimumVelocityToActivate (5) picks right or down, so a horizontal fling at 3 reports
		// left.
		if (Math.abs(velocityX) > Math.abs(velocityY)) {
			if (velocityX > minimumVelocityToActivate) {
				directionListener.onRight();
			} else {
				directionListener.onLeft();
			}
		} else {
			if (velocityY > minimumVelocityToActivate) {
				directionListener.onDown();
			} else {
				directionListener.onUp();
			}
		}
	}

	@Override
	public void tap(InputEvent event, float x, float y, int count, int button) {
		directionListener.singleTap(x, y);
	}
}
