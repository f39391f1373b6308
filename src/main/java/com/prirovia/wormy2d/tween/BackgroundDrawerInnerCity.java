/*
 * Draws an inner-city backdrop with one tree and one grass sprite that sway together in repeated
 * wind gusts. The constructor places the sprites 5 units lower using yOffset and creates its own
 * TweenManager. It also builds a callback that makes a two-sprite gust and re-arms itself on
 * completion, then starts it with Tween.call. draw advances the tweens by delta before painting
 * onto the caller's open batch.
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

public class BackgroundDrawerInnerCity implements BackgroundDrawer {

    private final SpriteBatch batch;
    private final Sprite background;
    private final Sprite tree, grass;
    private final TweenManager tweenManager;
    private final TweenCallback windCallback;
    private float yOffset = 5.f;
    
    public BackgroundDrawerInnerCity(SpriteBatch batch, Texture tex, Texture tr01, Texture grass) {

        this.batch = batch;
        this.background = new Sprite(tex);
        background.setSize(120.f, 120.f);
        background.setPosition(-10.f, -2.f - yOffset);

        float spriteScaleWidth = 0.6f;
        float spriteScaleHeight = 0.8f;
        this.tree = new Sprite(tr01);
        tree.setSize(tr01.getWidth()*spriteScaleWidth, tr01.getHeight()*spriteScaleHeight);
        // After the offset, the tree sits at (55, 58.6) and the grass at (1, 26.5).
        tree.setPosition(55.f, 63.6f - yOffset);
        
        // The constructor parameter grass is a Texture and shadows the Sprite field, so the field
        // is reached through this here, and inside the callback through
        // BackgroundDrawerInnerCity.this.grass.
        this.grass = new Sprite(grass);
        this.grass.setSize(grass.getWidth()*spriteScaleWidth, grass.getHeight()*spriteScaleHeight);
        this.grass.setPosition(1.f, 31.5f - yOffset);

        this.tweenManager = new TweenManager();

        this.windCallback = new TweenCallback(){

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // make a random duration between 0.8 - 1.3
                float baseDuration = 0.8f;
                float offSet = 0.5f;
                // MathUtils.random() is in [0, 1); with 0.5 the duration is 1.05 s and the gust
                // lasts 7 x 1.05 / 3 = 2.45 s.
                float duration = baseDuration + (MathUtils.random() * offSet);

                float moveAmount = 1f;

                // The grass leads, and the timeline carries the callback, so a new gust starts
                // when the tree, delayed d/3, stops swaying at 7d/3.
                Timeline.createParallel()
                    .push(Tween.to(BackgroundDrawerInnerCity.this.grass, SpriteAccessor.SKEW_X2X3, duration)
                                .target(-moveAmount, -moveAmount)
                                .ease(Sine.INOUT)
                                .repeatYoyo(1, 0f))
                    .push(Tween.to(tree, SpriteAccessor.SKEW_X2X3, duration)
                                .target(-moveAmount, -moveAmount)
                                .ease(Sine.INOUT)
                                .delay(duration/3f)
                                .repeatYoyo(1, 0f))
                    .setCallback(windCallback)
                    .start(tweenManager);
            }
            
        };

        // register the sprite accessor
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        // Fires the first gust on the first tweenManager update; the accessor registration above
        // must come before it because both gust tweens target Sprite.
        Tween.call(this.windCallback).start(tweenManager);

    }

    @Override
    public void draw(float delta){

        tweenManager.update(delta);

        // keep in mind the batch must be between begin() and end() when this is called
        
        batch.setColor(Color.WHITE);
        background.draw(batch);
        tree.draw(batch);
        // Drawn last, so the grass covers the tree wherever they overlap.
        grass.draw(batch);

    }
    
}
