/*
 * Builds a scene2d Stack that draws an X image over a ball image; the X is toggled to mark or
 * unmark a missed ball.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

public class MissImage {
    private final Image ballImage;
    private final Image xImage;
    public final Stack missImage;

    public MissImage(LibGDXGame game) {
        ballImage = new Image(game.ballTexture);
        xImage = new Image(game.xTexture);

        // Hidden at start, so a new entry shows only the ball.
        xImage.setVisible(false);

        missImage = new Stack();
        missImage.add(ballImage);
        missImage.add(xImage);
    }

    public void markMissed() { xImage.setVisible(true); }

    public void unmarkMissed() { xImage.setVisible(false); }
}
