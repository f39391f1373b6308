/*
 * Draws a pyramid scene of a background and five grass sprites and keeps the grass swaying in
 * repeated gusts. The constructor places the sprites, registers SpriteAccessor and queues
 * windCallback on a TweenManager owned by this drawer. Each callback builds a parallel timeline
 * that shears each sprite's top edge to -1 and back, with staggered starts. It then hands
 * windCallback to that timeline, so the next gust follows when the timeline completes. draw
 * advances the manager by the frame delta before painting.
 */
package com.prirovia.wormy2d.tween;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

public class BackgroundDrawerPyramid implements BackgroundDrawer {

	/**
	 * Lowers every sprite by 5 units; only the constructor reads it.
	 */
	private float yOffset = 5f;

	private final SpriteBatch batch;
	
	private final Sprite background;
	
	private final Sprite botGrass;
	private final Sprite midGrass;
	private final Sprite topGrass01;
	private final Sprite topGrass02;
	private final Sprite topGrass03;
	
	private final TweenManager tweenManager;
	private final TweenCallback windCallback;
	
	/**
	 * Grass sprites take 60% of their texture's width and 80% of its height. The background is
	 * fixed at 120 by 120 units with its corner at (-10, -7), since -2 - 5 = -7.
	 */
	public BackgroundDrawerPyramid(SpriteBatch batch, Texture backgroundTexture, Texture botGrass,
			Texture midGrass, Texture topGrass01, Texture topGrass02, Texture topGrass03) {
		
		this.batch = batch;
		
		background = new Sprite(backgroundTexture);
		background.setSize(120f, 120f);
		background.setPosition(-10f, -2 - yOffset);
		
		float xScale = 0.6f;
		float yScale = 0.8f;
		
		this.botGrass = new Sprite(botGrass);
		this.botGrass.setSize(botGrass.getWidth() * xScale, botGrass.getHeight() * yScale);
		this.botGrass.setPosition(-8, 10.5f - yOffset);
		
		this.midGrass= new Sprite(midGrass);
		this.midGrass.setSize(midGrass.getWidth() * xScale, midGrass.getHeight() * yScale);
		this.midGrass.setPosition(20, 18.5f - yOffset);

		this.topGrass01 = new Sprite(topGrass01);
		this.topGrass01.setSize(topGrass01.getWidth() * xScale, topGrass01.getHeight() * yScale);
		this.topGrass01.setPosition(-7.5f, 25 - yOffset);
		
		this.topGrass02 = new Sprite(topGrass02);
		this.topGrass02.setSize(topGrass02.getWidth() * xScale, topGrass02.getHeight() * yScale);
		this.topGrass02.setPosition(5, 26 - yOffset);
		
		this.topGrass03 = new Sprite(topGrass03);
		this.topGrass03.setSize(topGrass03.getWidth() * xScale, topGrass03.getHeight() * yScale);
		this.topGrass03.setPosition(49, 28.5f - yOffset);
		
		this.tweenManager = new TweenManager();
		
		this.windCallback = new TweenCallback() {			
			@Override
		    public void onEvent(int type, BaseTween<?> source) {
				float durationMod = 0.8f;
				float amplitudeMod = 1f;
				// MathUtils.random() returns [0, 1), so d lies in [0.8, 1.3). t moves both top
				// corners one unit left at the peak of each sway.
				float d = MathUtils.random() * 0.5f + durationMod;
				float t = -amplitudeMod;
				// Each tween starts d/3 after the previous one. With d = 0.9 the delays are 0,
				// 0.3, 0.6, 0.9 and 1.2. The timeline carries windCallback, so the next gust
				// begins when the last tween finishes, after 4d/3 + 2d.
				Timeline.createParallel().push(
						Tween.to(BackgroundDrawerPyramid.this.botGrass, SpriteAccessor.SKEW_X2X3, d)
						.target(t, t).ease(Sine.INOUT).repeatYoyo(1, 0f)
					).push(
						Tween.to(BackgroundDrawerPyramid.this.midGrass, SpriteAccessor.SKEW_X2X3, d)
						.target(t, t).ease(Sine.INOUT).delay(d / 3f).repeatYoyo(1, 0f)
					).push(
						Tween.to(BackgroundDrawerPyramid.this.topGrass01, SpriteAccessor.SKEW_X2X3, d)
						.target(t, t).ease(Sine.INOUT).delay(d / 3f * 2f).repeatYoyo(1, 0f)
					).push(
						Tween.to(BackgroundDrawerPyramid.this.topGrass02, SpriteAccessor.SKEW_X2X3, d)
						.target(t, t).ease(Sine.INOUT).delay(d / 3f * 3f).repeatYoyo(1, 0f)	
					).push(
						Tween.to(BackgroundDrawerPyramid.this.topGrass03, SpriteAccessor.SKEW_X2X3, d)
						.target(t, t).ease(Sine.INOUT).delay(d / 3f * 4f).repeatYoyo(1, 0f)
					).setCallback(windCallback).start(tweenManager);
			}
		};
		// Replaces any accessor already registered for Sprite, such as one registered by another
		// drawer, with an equivalent one. It precedes every sprite tween, because those tweens are
		// built only when windCallback runs.
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		// Fires windCallback when the manager first updates, which starts the chain of gusts.
		Tween.call(windCallback).start(this.tweenManager);
	}

	/**
	 * Sprites are painted from the bottom grass to the top grass after the background, so each
	 * later sprite covers earlier ones where they overlap. The batch must already be begun.
	 */
	@Override
	public void draw(float delta) {
		tweenManager.update(delta);
		
		batch.setColor(Color.WHITE);
		background.draw(batch);

		botGrass.draw(batch);
		midGrass.draw(batch);
		topGrass01.draw(batch);
		topGrass02.draw(batch);
		topGrass03.draw(batch);
	}

}
