/*
 * Contract for a launched ball: body and image access, a per-tick update, and expiry marking and
 * checking.
 */
package com.prirovia.wormy2d.basketball;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public interface WeaponOrb {
	
	public void destroyBody();

	public Body getBody();

	public void update();

	public boolean isExpired();

	public void markExpired();

	public Image getImage();

	public void setImage(Image image);
}
