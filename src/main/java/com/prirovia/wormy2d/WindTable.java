/*
 * Shows the current wind as a row of arrow images, rebuilding the row only when the direction
 * changes. Each arrow is rotated to the direction's angle, one per unit of its strength
 * multiplier.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirovia.wormy2d.basketball.WindDirection;

/**
 * One arrow per point of wind strength, pointed along the wind; empty when there is no wind.
 */
public class WindTable {

    private final LibGDXGame libGDXGame;
    private WindDirection windDirection;
    public final Table table = new Table();

    public WindTable(LibGDXGame libGDXGame) {
        this.libGDXGame = libGDXGame;
        table.defaults().padLeft(LibGDXGame.HUD_WIDTH/80).padRight(LibGDXGame.HUD_WIDTH/80);
    }

    public void setWind(WindDirection windDirection) {
        // Identity check lets callers pass the same wind every frame without clearing and
        // rebuilding the arrows.
        if (windDirection == this.windDirection) {
            return;
        }
        this.windDirection = windDirection;
        table.clear();
        // Null and NONE both leave the table empty after the clear above.
        if (windDirection == null || windDirection == WindDirection.NONE) {
            return;
        }
        float width = LibGDXGame.HUD_WIDTH/15, height = LibGDXGame.HUD_HEIGHT/15;
        for(int i = 0; i < windDirection.strengthMultiplier; i++) {
            Image arrow = new Image(libGDXGame.whiteArrow);
            // Rotation turns about this origin, the centre of the cell, so each arrow turns in
            // place.
            arrow.setOrigin(width/2, height/2);
            arrow.setRotation(windDirection.angle);
            table.add(arrow).width(width).height(height);
        }
    }
}
