/*
 * Contract for a physics coin: its Box2D body, releasing that reference, and its drawn image.
 */
package com.prirovia.wormy2d.coinpusher;

import com.badlogic.gdx.physics.box2d.Body;
import com.prirovia.wormy2d.CoinImage;

public interface Coin {

	public Body getBody();
	public void destroyBody();
	public CoinImage getImage();
	public void setImage(CoinImage coinImage);

}
