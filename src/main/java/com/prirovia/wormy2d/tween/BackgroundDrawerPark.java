/*
 * Draws a park scene of a background and eight plant sprites and keeps the plants swaying in
 * repeated gusts of wind. The constructor sizes and places every sprite, registers SpriteAccessor
 * and queues windCallback on a TweenManager owned by this drawer. Each gust is a parallel timeline
 * that shears the top edge of every plant to the left and back. When the timeline completes it
 * runs windCallback again, so the gusts never stop. draw advances the manager by the frame delta
 * and then paints the sprites, so the plants only move while draw keeps being called.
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

public class BackgroundDrawerPark implements BackgroundDrawer {

	/**
	 * Subtracted from every sprite's y to lower the whole scene by 5 units; only the constructor
	 * reads it, so changing it afterwards moves nothing.
	 */
	private float yOffset = 5f;

	private final SpriteBatch batch;
	
	private final Sprite background;
	
	private final Sprite leftTree;
	private final Sprite rightTree;
	private final Sprite greenGrass01;
	private final Sprite greenGrass02;
	private final Sprite greenGrass03;
	private final Sprite greenGrass04;
	private final Sprite yellowGrass01;
	private final Sprite yellowGrass02;
	
	private final TweenManager tweenManager;
	/**
	 * onEvent refers to this same field; it is assigned in the constructor before any manager
	 * update can fire the callback.
	 */
	private final TweenCallback windCallback;
	
	/**
	 * Each plant sprite is sized from its texture's pixel size, at 60% of the width and 80% of the
	 * height, so a 100 by 50 texture becomes 60 by 40 units. The background ignores its texture
	 * size and fills 120 by 120 units from (-10, -7).
	 */
	public BackgroundDrawerPark(SpriteBatch batch, Texture backgroundTexture, Texture leftTree,
			Texture rightTree, Texture greenGrass01, Texture greenGrass02, Texture greenGrass03,
			Texture greenGrass04, Texture yellowGrass01, Texture yellowGrass02) {
		
		this.batch = batch;
		
		background = new Sprite(backgroundTexture);
		background.setSize(120f, 120f);
		background.setPosition(-10f, -2 - yOffset);
		
		float xScale = 0.6f;
		float yScale = 0.8f;
		
		this.leftTree = new Sprite(leftTree);
		this.leftTree.setSize(leftTree.getWidth() * xScale, leftTree.getHeight() * yScale);
		this.leftTree.setPosition(17, 28 - yOffset);
		
		this.rightTree = new Sprite(rightTree);
		this.rightTree.setSize(rightTree.getWidth() * xScale, rightTree.getHeight() * yScale);
		this.rightTree.setPosition(77, 34 - yOffset);

		this.greenGrass01 = new Sprite(greenGrass01);
		this.greenGrass01.setSize(greenGrass01.getWidth() * xScale, greenGrass01.getHeight() * yScale);
		this.greenGrass01.setPosition(12.5f, 16 - yOffset);
		
		this.greenGrass02 = new Sprite(greenGrass02);
		this.greenGrass02.setSize(greenGrass02.getWidth() * xScale, greenGrass02.getHeight() * yScale);
		this.greenGrass02.setPosition(32, 17 - yOffset);
		
		this.greenGrass03 = new Sprite(greenGrass03);
		this.greenGrass03.setSize(greenGrass03.getWidth() * xScale, greenGrass03.getHeight() * yScale);
		this.greenGrass03.setPosition(57, 28 - yOffset);
		
		this.greenGrass04 = new Sprite(greenGrass04);
		this.greenGrass04.setSize(greenGrass04.getWidth() * xScale, greenGrass04.getHeight() * yScale);
		this.greenGrass04.setPosition(99.5f, 27 - yOffset);
		
		this.yellowGrass01 = new Sprite(yellowGrass01);
		this.yellowGrass01.setSize(yellowGrass01.getWidth() * xScale, yellowGrass01.getHeight() * yScale);
		this.yellowGrass01.setPosition(56, 13 - yOffset);
		
		this.yellowGrass02 = new Sprite(yellowGrass02);
		this.yellowGrass02.setSize(yellowGrass02.getWidth() * xScale, yellowGrass02.getHeight() * yScale);
		this.yellowGrass02.setPosition(88, 16 - yOffset);
		
		this.tweenManager = new TweenManager();
		
		this.windCallback = new TweenCallback() {			
			@Override
		    public void onEvent(int type, BaseTween<?> source) {
				float durationMod = 0.8f;
				float amplitudeMod = 1f;
				// MathUtils.random() lies in [0, 1), so each gust's sway time d falls in [0.8,
				// 1.3), and t shifts both top corners one unit left at the peak. repeatYoyo(1, 0)
				// bends each sprite for d and brings it back for another d, so with d = 0.9 the
				// last sprite ends at 2.1 + 1.8 = 3.9.
				float d = MathUtils.random() * 0.5f + durationMod;
				float t = -amplitudeMod;
				
				// Each sprite starts d/3 after the one before, so the gust sweeps across the
				// scene. With d = 0.9 the right tree starts at 2.1. The timeline carries
				// windCallback, so the next gust starts once every sprite has gone out and back.
				Timeline.createParallel().push(
						Tween.to(BackgroundDrawerPark.this.yellowGrass01, SpriteAccessor.SKEW_X2X3, d)
						.target(t, t).ease(Sine.INOUT).repeatYoyo(1, 0f)
					).push(
						Tween.to(BackgroundDrawerPark.this.yellowGrass02, SpriteAccessor.SKEW_X2X3, d)
						.target(t, t).ease(Sine.INOUT).delay(d / 3f).repeatYoyo(1, 0f)
					).push(
						Tween.to(BackgroundDrawerPark.this.greenGrass01, SpriteAccessor.SKEW_X2X3, d)
						.target(t, t).ease(Sine.INOUT).delay(d / 3f * 2f).repeatYoyo(1, 0f)
					).push(
						Tween.to(BackgroundDrawerPark.this.greenGrass02, SpriteAccessor.SKEW_X2X3, d)
						.target(t, t).ease(Sine.INOUT).delay(d / 3f * 3f).repeatYoyo(1, 0f)	
					).push(
						Tween.to(BackgroundDrawerPark.this.greenGrass03, SpriteAccessor.SKEW_X2X3, d)
						.target(t, t).ease(Sine.INOUT).delay(d / 3f * 4f).repeatYoyo(1, 0f)
					).push(
						Tween.to(BackgroundDrawerPark.this.greenGrass04, SpriteAccessor.SKEW_X2X3, d)
						.target(t, t).ease(Sine.INOUT).delay(d / 3f * 5f).repeatYoyo(1, 0f)
					).push(
						Tween.to(BackgroundDrawerPark.this.leftTree, SpriteAccessor.SKEW_X2X3, d)
						.target(t, t).ease(Sine.INOUT).delay(d / 3f * 6f).repeatYoyo(1, 0f)
					).push(
						Tween.to(BackgroundDrawerPark.this.rightTree, SpriteAccessor.SKEW_X2X3, d)
						.target(t, t).ease(Sine.INOUT).delay(d / 3f * 7f).repeatYoyo(1, 0f)
					).setCallback(windCallback).start(tweenManager);
			}
		};
		// The accessor is registered globally for the Sprite class. Registration comes before any
		// sprite tween is built, because those tweens are only created inside windCallback during
		// a later update.
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		// A call tween fires windCallback on the manager's first update, which starts the first
		// gust.
		Tween.call(windCallback).start(this.tweenManager);
	}

	/**
	 * The manager is updated first, so this frame's shear is in place before painting. The caller
	 * must already have begun the batch. Sprites are painted back to front: background, then
	 * trees, then grass, so grass drawn later covers the trees where they overlap.
	 */
	@Override
	public void draw(float delta) {
		tweenManager.update(delta);
		
		batch.setColor(Color.WHITE);
		background.draw(batch);

		leftTree.draw(batch);
		rightTree.draw(batch);
		greenGrass01.draw(batch);
		greenGrass02.draw(batch);
		greenGrass03.draw(batch);
		greenGrass04.draw(batch);
		yellowGrass01.draw(batch);
		yellowGrass02.draw(batch);
	}

}
