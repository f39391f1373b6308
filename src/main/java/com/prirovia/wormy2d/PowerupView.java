/*
 * Overlays a centred label on a powerup icon in a Stack, showing the remaining time in whole
 * seconds; update re-reads the time and recolours the label.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.prirovia.wormy2d.basketball.Powerup;

public class PowerupView {
    private final Powerup powerup;
    public final Stack stack;
    private final Label label;

    public PowerupView(LibGDXGame libGDXGame, Image powerupImage, Powerup powerup) {
        this.powerup = powerup;

        stack = new Stack();
        stack.add(powerupImage);

        label = new Label(String.valueOf((int)(powerup.getTimeLeft() / 1000.0)), libGDXGame.smallButtonFontStyle);
        label.setAlignment(Align.center);
        stack.add(label);
    }

    public void update() {
        // The time is divided by 1000 and truncated, so 3999 gives 3 and shows red, while 4000
        // gives 4 and shows white.
        int duration = (int) (powerup.getTimeLeft() / 1000.0);
        label.setText(String.valueOf(duration));
        if (duration < 4) {
            label.setColor(Color.RED);
        } else {
            label.setColor(Color.WHITE);
        }
    }
}
