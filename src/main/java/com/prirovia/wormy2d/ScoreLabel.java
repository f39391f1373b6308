/*
 * Shows the score in a centred Label and pulses it on each new score with the Universal Tween
 * Engine. The font scale grows to 2.5 with Sine.IN, then a callback starts a shrink back to 1 with
 * Sine.OUT, and a final callback clears isAnimating. Tweens advance only when update is given the
 * frame delta, since they run on this label's own TweenManager.
 */
package com.prirovia.wormy2d;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.prirovia.wormy2d.tween.LabelAccessor;

public class ScoreLabel {
    private boolean isAnimating = false;
    private final float SPEED = 0.2f;

    public final Label label;
    private final TweenManager tweenManager;

    private TweenCallback shrinkCallback;
    private TweenCallback endCallback;

    public ScoreLabel(String text, Label.LabelStyle labelStyle, int currentScore) {
        label = new Label(text, labelStyle);
        // The text argument is replaced at once by the score, so only the style matters.
        label.setText(String.valueOf(currentScore));
        label.setAlignment(Align.center);

        tweenManager = new TweenManager();
        // registerAccessor is static, so each new ScoreLabel re-registers the accessor globally.
        Tween.registerAccessor(Label.class, new LabelAccessor());

        shrinkCallback = new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> baseTween) {
                Tween.to(label, LabelAccessor.FONT_SIZE, SPEED)
                        .target(1).ease(Sine.OUT)
                        .setCallback(endCallback)
                        .start(tweenManager);
            }
        };

        endCallback = new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> baseTween) {
                isAnimating = false;
            }
        };
    }

    public void scored(int newScore) {
        label.setText(String.valueOf(newScore));

        isAnimating = true;

        // Grow and shrink each take SPEED (0.2), so one pulse lasts 0.4.
        Tween.to(label, LabelAccessor.FONT_SIZE, SPEED)
                .target(2.5f).ease(Sine.IN)
                .setCallback(shrinkCallback)
                .start(tweenManager);
    }

    public void update(float delta) {
        tweenManager.update(delta);
    }
}
