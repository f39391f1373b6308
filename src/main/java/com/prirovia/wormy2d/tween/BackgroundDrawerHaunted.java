/*
 * Draws a haunted-forest backdrop with three grass layers and a scarecrow that lean in repeated
 * wind gusts. The constructor sizes and places the sprites, creates its own TweenManager, and sets
 * up a callback that builds one staggered gust whose completion runs the callback again. A single
 * Tween.call starts this loop. draw advances the tweens by delta and then paints everything onto
 * the caller's open batch.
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

public class BackgroundDrawerHaunted implements BackgroundDrawer {

    private final SpriteBatch batch;
    private final Sprite background;
    private final Sprite botGrass, midGrass, topGrass;
    private final Sprite scareCrow;
    private final TweenManager tweenManager;
    private final TweenCallback windCallback;
    private final float yOffset = 5.f;

    public BackgroundDrawerHaunted(SpriteBatch batch, Texture tex,
                                    Texture bgrass,
                                    Texture mgrass,
                                    Texture tgrass,
                                    Texture crow) {

        this.batch = batch;
        this.background = new Sprite(tex);
        // The background is always 120 x 120 units at (-10, -7), while the foreground sprites take
        // their size from their textures.
        background.setSize(120.f, 120.f);
        background.setPosition(-10.f, -7.f);

        float spriteScaleWidth = 0.6f;
        float spriteScaleHeight = 0.8f;

        // The grass layers rise from bottom to top at y = 9.5, 15.5 and 23.5, with the scarecrow
        // at (5, 9).
        this.botGrass = new Sprite(bgrass);
        botGrass.setSize(bgrass.getWidth()*spriteScaleWidth, bgrass.getHeight()*spriteScaleHeight);
        botGrass.setPosition(29.5f, 9.5f);

        this.midGrass = new Sprite(mgrass);
        midGrass.setSize(mgrass.getWidth()*spriteScaleWidth, mgrass.getHeight()*spriteScaleHeight);
        midGrass.setPosition(27.5f, 15.5f);

        this.topGrass = new Sprite(tgrass);
        topGrass.setSize(tgrass.getWidth()*spriteScaleWidth, tgrass.getHeight()*spriteScaleHeight);
        topGrass.setPosition(48f, 23.5f);

        this.scareCrow = new Sprite(crow);
        // Sized like the grass: a 100 x 200 texture becomes 60 x 160 units.
        scareCrow.setSize(crow.getWidth()*spriteScaleWidth, crow.getHeight()*spriteScaleHeight);
        scareCrow.setPosition(5, 9);
        
        this.tweenManager = new TweenManager();

        this.windCallback = new TweenCallback(){

            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // make a random duration between 0.8 - 1.3
                float baseDuration = 0.8f;
                float offSet = 0.5f;
                // MathUtils.random() lies in [0, 1), so the duration is at least 0.8 s and below
                // 1.3 s; for example, 0.2 gives 0.9 s and a full gust of 2.7 s.
                float duration = baseDuration + (MathUtils.random() * offSet);

                float moveAmount = 1f;

                // Each tween yoyos once and lasts 2 x duration after its delay, with delays 0,
                // d/3, 2d/3 and d. The timeline carries the callback, so the next gust begins
                // when the scarecrow stops moving at 3d.
                Timeline.createParallel()
                    .push(Tween.to(botGrass, SpriteAccessor.SKEW_X2X3, duration)
                                .target(-moveAmount, -moveAmount)
                                .ease(Sine.INOUT)
                                .repeatYoyo(1, 0f))
                    .push(Tween.to(midGrass, SpriteAccessor.SKEW_X2X3, duration)
                                .target(-moveAmount, -moveAmount)
                                .ease(Sine.INOUT)
                                .delay(duration/3f)
                                .repeatYoyo(1, 0f))
                    .push(Tween.to(topGrass, SpriteAccessor.SKEW_X2X3, duration)
                                .target(-moveAmount, -moveAmount)
                                .ease(Sine.INOUT)
                                .delay(duration/3f*2f)
                                .repeatYoyo(1, 0f))
                    .push(Tween.to(scareCrow, SpriteAccessor.SKEW_X2X3, duration)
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
        // Starts the loop with a zero-length tween whose callback fires on the first tweenManager
        // update; each gust timeline then calls windCallback when it completes. Because the
        // manager belongs to this instance, creating a second drawer starts a second, independent
        // loop.
        Tween.call(this.windCallback).start(tweenManager);

    }

    @Override
    public void draw(float delta){

        // Only this call moves the gusts forward; if draw stops being called, the sprites keep
        // whatever skew they had.
        tweenManager.update(delta);

        // keep in mind the batch must be between begin() and end() when this is called
        
        batch.setColor(Color.WHITE);
        // Drawn back to front: background first, then the grass from bottom to top, with the
        // scarecrow last and so in front of all the grass.
        background.draw(batch);
        botGrass.draw(batch);
        midGrass.draw(batch);
        topGrass.draw(batch);
        scareCrow.draw(batch);

    }

    
}
