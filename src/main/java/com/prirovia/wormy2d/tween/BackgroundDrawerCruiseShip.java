/*
 * Builds a cruise-ship backdrop from one background sprite and five foreground sprites, and keeps
 * the foreground ones swaying in repeated wind gusts. The constructor sizes and places every
 * sprite and creates a TweenManager owned by this instance. It also defines a callback that
 * launches one staggered gust and re-arms itself, then fires that callback once. Each draw call
 * advances the manager by delta, which is what moves the gusts forward, and then paints the
 * sprites back to front onto a batch the caller has already begun.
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

public class BackgroundDrawerCruiseShip implements BackgroundDrawer {

    private final SpriteBatch batch;
    private final Sprite background;
    private final Sprite grass01, grass02;
    private final Sprite tree01, tree02, tree03;
    private final TweenManager tweenManager;
    private final TweenCallback windCallback;
    /**
     * Subtracted from every y position in the constructor, so the whole scene sits 5 units lower;
     * the background, for example, ends up at y = -7.
     */
    private float yOffset = 5.f;
    
    public BackgroundDrawerCruiseShip(SpriteBatch batch, Texture tex,
                                    Texture gr01,
                                    Texture gr02,
                                    Texture tr01,
                                    Texture tr02,
                                    Texture tr03) {

        this.batch = batch;
        this.background = new Sprite(tex);
        // The background is a fixed 120 x 120 units whatever its texture size, while the other
        // sprites scale with their textures.
        background.setSize(120.f, 120.f);
        background.setPosition(-10.f, -2.f - yOffset);

        // Foreground sprites take their texture's pixel size scaled by these factors; a 100 x 50
        // texture becomes 60 x 40 units.
        float spriteScaleWidth = 0.6f;
        float spriteScaleHeight = 0.8f;
        this.grass01 = new Sprite(gr01);
        grass01.setSize(gr01.getWidth()*spriteScaleWidth, gr01.getHeight()*spriteScaleHeight);
        grass01.setPosition(-11.f, 67.f - yOffset);
        
        this.grass02 = new Sprite(gr02);
        grass02.setSize(gr02.getWidth()*spriteScaleWidth, gr02.getHeight()*spriteScaleHeight);
        grass02.setPosition(43.5f, 63.5f - yOffset);

        this.tree01 = new Sprite(tr01);
        tree01.setSize(tr01.getWidth()*spriteScaleWidth, tr01.getHeight()*spriteScaleHeight);
        tree01.setPosition(-9.4f, 64.8f - yOffset);

        this.tree02 = new Sprite(tr02);
        tree02.setSize(tr02.getWidth()*spriteScaleWidth, tr02.getHeight()*spriteScaleHeight);
        tree02.setPosition(16.4f, 64.4f - yOffset);

        this.tree03 = new Sprite(tr03);
        tree03.setSize(tr03.getWidth()*spriteScaleWidth, tr03.getHeight()*spriteScaleHeight);
        tree03.setPosition(30.8f, 62.8f - yOffset);

        // Owned by this drawer alone, so its gusts advance only through this instance's draw
        // calls.
        this.tweenManager = new TweenManager();

        this.windCallback = new TweenCallback(){

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // make a random duration between 0.8 - 1.3
                float baseDuration = 0.8f;
                float offSet = 0.5f;
                // MathUtils.random() gives a value in [0, 1); with 0.4 the duration is 0.8 + 0.2 =
                // 1.0 s and one whole gust spans about 3.33 s.
                float duration = baseDuration + (MathUtils.random() * offSet);

                float moveAmount = 1f;

                // Each tween yoyos once, so it lasts 2 x duration after its delay. Delays run 0,
                // d/3, 2d/3, d and 4d/3 in push order. The timeline carries the callback, so the
                // next gust starts when grass02 stops swaying at 10d/3.
                Timeline.createParallel()
                    .push(Tween.to(tree01, SpriteAccessor.SKEW_X2X3, duration)
                                .target(-moveAmount, -moveAmount)
                                .ease(Sine.INOUT)
                                .repeatYoyo(1, 0f))
                    .push(Tween.to(tree02, SpriteAccessor.SKEW_X2X3, duration)
                                .target(-moveAmount, -moveAmount)
                                .ease(Sine.INOUT)
                                .delay(duration/3f)
                                .repeatYoyo(1, 0f))
                    .push(Tween.to(tree03, SpriteAccessor.SKEW_X2X3, duration)
                                .target(-moveAmount, -moveAmount)
                                .ease(Sine.INOUT)
                                .delay(duration/3f*2f)
                                .repeatYoyo(1, 0f))
                    .push(Tween.to(grass01, SpriteAccessor.SKEW_X2X3, duration)
                                .target(-moveAmount, -moveAmount)
                                .ease(Sine.INOUT)
                                .delay(duration/3f*3f)
                                .repeatYoyo(1, 0f))
                    .push(Tween.to(grass02, SpriteAccessor.SKEW_X2X3, duration)
                                .target(-moveAmount, -moveAmount)
                                .ease(Sine.INOUT)
                                .delay(duration/3f*4f)
                                .repeatYoyo(1, 0f))
                    .setCallback(windCallback)
                    .start(tweenManager);
            }
            
        };

        // register the sprite accessor
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        // Starts the loop with a zero-length tween that runs windCallback on the first
        // tweenManager update, which is the first draw. After that, each gust's timeline schedules
        // the next. The Sprite accessor above must already be registered by then, because the gust
        // tweens target Sprite objects.
        Tween.call(this.windCallback).start(tweenManager);

    }

    @Override
    public void draw(float delta){

        // Must run before the sprites are drawn so their skew reflects this frame; if draw is
        // never called, the wind never starts.
        tweenManager.update(delta);

        // keep in mind the batch must be between begin() and end() when this is called
        
        batch.setColor(Color.WHITE);
        // Painted back to front, so later sprites cover earlier ones and the trees overlap the
        // grass wherever they meet.
        background.draw(batch);
        grass01.draw(batch);
        grass02.draw(batch);
        tree01.draw(batch);
        tree02.draw(batch);
        tree03.draw(batch);

    }

    
}
