/*
 * Runs the park background's tweens for 120 simulated seconds and checks that the swaying right
 * tree still returns upright.
 */
package com.prirovia.wormy2d.tween;

import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.graphics.g2d.Sprite;

import org.junit.Test;

import static com.prirovia.wormy2d.GameHarness.*;
import static org.junit.Assert.assertEquals;

public class BackgroundDrawerTest {

    /** Gust after gust, a swaying sprite still comes back upright between gusts. */
    @Test
    public void swayingSpritesComeBackUpright() throws Exception {
        game();
        BackgroundDrawer drawer = onRender(() -> BackgroundDrawerFactory.getDrawerForType(game(), BackgroundType.PARK));
        TweenManager tweens = field(drawer, "tweenManager");
        Sprite tree = field(drawer, "rightTree");
        float mostUpright = -1;
        for (int frame = 0; frame < 60 * 120; frame++) {
            // A fixed 1/60 s step makes the run repeatable without rendering.
            tweens.update(1 / 60f);
            if (frame > 60 * 100) {
                // Sampled over the last 20 seconds. Each Sprite vertex takes five floats, so index
                // 10 is the top-right corner's x, which equals x plus width when unrotated. The
                // largest offset seen is expected to be 0.
                mostUpright = Math.max(mostUpright, tree.getVertices()[10] - tree.getX() - tree.getWidth());
            }
        }
        assertEquals(0, mostUpright, 0.001f);
    }
}
