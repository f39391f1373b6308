/*
 * Image whose shrink() scales it to zero over one second; isShrinking is never reset, so only the
 * first call has any effect.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CoinImage extends Image {
	private boolean isShrinking = false;

	public CoinImage(Texture texture) {
		super(texture);
	}

	public void shrink() {
		if (!isShrinking) {
			isShrinking = true;
			addAction(Actions.scaleTo(0, 0, 1f));
		}
	}
}
