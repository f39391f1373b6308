/*
 * Draws a gym backdrop with four tree-top sprites in a row above it and keeps them swaying in
 * repeated wind gusts. The constructor fixes sizes and positions, creates a TweenManager private
 * to this instance, and defines a self-rescheduling callback, which a single Tween.call starts.
 * Each draw advances the manager by delta, then paints the background and the tree tops onto a
 * batch that has already been begun.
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

public class BackgroundDrawerGym implements BackgroundDrawer {

    private final SpriteBatch batch;
    private final Sprite background;
    private final Sprite treetop01, treetop02, treetop03, treetop04;
    private final TweenManager tweenManager;
    private final TweenCallback windCallback;
    private final float yOffset = 5.f;

    public BackgroundDrawerGym(SpriteBatch batch, Texture tex,
                                Texture tree01,
                                Texture tree02,
                                Texture tree03,
                                Texture tree04) {

        this.batch = batch;
        this.background = new Sprite(tex);
        background.setSize(120.f, 120.f);
        // Fixed at 120 x 120 units and placed at (-10, -7), so it extends below and to the left of
        // the origin.
        background.setPosition(-10.f, -7.f);

        // Tree tops use their texture size scaled by these factors; a 50 x 40 texture becomes 30 x
        // 32 units.
        float spriteScaleWidth = 0.6f;
        float spriteScaleHeight = 0.8f;
        
        this.treetop01 = new Sprite(tree01);
        treetop01.setSize(tree01.getWidth()*spriteScaleWidth, tree01.getHeight()*spriteScaleHeight);
        // All four tree tops share y = 91.3 and differ only in x, from 18 to 65, so they form one
        // row. The swing order below is x = 50, 30, 18, 65, so the gust does not sweep left to
        // right.
        treetop01.setPosition(50f, 91.3f);

        this.treetop02 = new Sprite(tree02);
        treetop02.setSize(tree02.getWidth()*spriteScaleWidth, tree02.getHeight()*spriteScaleHeight);
        treetop02.setPosition(30f, 91.3f);

        this.treetop03 = new Sprite(tree03);
        treetop03.setSize(tree03.getWidth()*spriteScaleWidth, tree03.getHeight()*spriteScaleHeight);
        treetop03.setPosition(18f, 91.3f);

        this.treetop04 = new Sprite(tree04);
        treetop04.setSize(tree04.getWidth()*spriteScaleWidth, tree04.getHeight()*spriteScaleHeight);
        treetop04.setPosition(65f, 91.3f);
        
        this.tweenManager = new TweenManager();

        this.windCallback = new TweenCallback(){

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // make a random duration between 0.8 - 1.3
                float baseDuration = 0.8f;
                float offSet = 0.5f;
                // MathUtils.random() is in [0, 1); with 0.6 the duration is 0.8 + 0.3 = 1.1 s, so
                // the gust ends at 3.3 s and the next one begins.
                float duration = baseDuration + (MathUtils.random() * offSet);

                float moveAmount = 1f;

                // Each tween yoyos once and lasts 2 x duration after its delay, with delays 0,
                // d/3, 2d/3 and d. The timeline carries the callback, so a new gust starts when
                // treetop04 stops swaying at 3d.
                Timeline.createParallel()
                    .push(Tween.to(treetop01, SpriteAccessor.SKEW_X2X3, duration)
                                .target(-moveAmount, -moveAmount)
                                .ease(Sine.INOUT)
                                .repeatYoyo(1, 0f))
                    .push(Tween.to(treetop02, SpriteAccessor.SKEW_X2X3, duration)
                                .target(-moveAmount, -moveAmount)
                                .ease(Sine.INOUT)
                                .delay(duration/3f)
                                .repeatYoyo(1, 0f))
                    .push(Tween.to(treetop03, SpriteAccessor.SKEW_X2X3, duration)
                                .target(-moveAmount, -moveAmount)
                                .ease(Sine.INOUT)
                                .delay(duration/3f*2f)
                                .repeatYoyo(1, 0f))
                    .push(Tween.to(treetop04, SpriteAccessor.SKEW_X2X3, duration)
                                .target(-moveAmount, -moveAmount)
                                .ease(Sine.INOUT)
                                .delay(duration/3f*3f)
                                .repeatYoyo(1, 0f))
                    .setCallback(windCallback)
                    .start(tweenManager);
            }
            
        };

        // register the sprite accessor
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        // Fires windCallback once on the first update of tweenManager. From then on each finished
        // gust timeline calls it again, so the loop runs for as long as draw is called. The
        // accessor registration just above must come first because the gust tweens target Sprite.
        Tween.call(this.windCallback).start(tweenManager);

    }

    @Override
    public void draw(float delta){

        // Advancing here ties the animation speed to the delta the caller passes: passing 0
        // freezes the trees, and larger values speed them up.
        tweenManager.update(delta);

        // keep in mind the batch must be between begin() and end() when this is called
        
        batch.setColor(Color.WHITE);
        background.draw(batch);
        treetop01.draw(batch);
        treetop02.draw(batch);
        treetop03.draw(batch);
        treetop04.draw(batch);

    }

    
}
