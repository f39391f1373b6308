/*
 * Keeps a top-aligned column of powerup icons, each a PowerupView whose stack sits in its own
 * table row. addPowerup creates the view and records it under its Powerup. update, called
 * repeatedly, refreshes every view's countdown, drops views whose powerup is no longer active,
 * then rebuilds the table from the remaining map entries. levelUpOrReset empties table and map
 * together so they stay in step.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirovia.wormy2d.basketball.Powerup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PowerupTable {
    public final int powerupsToShow = 3;
    private final Map<Powerup, PowerupView> powerups = new HashMap<>();
    private final LibGDXGame libGDXGame;
    private final float sizeX, sizeY;
    public final Table table;

    public PowerupTable(LibGDXGame libGDXGame, float sizeX, float sizeY) {
        this.libGDXGame = libGDXGame;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        table = new Table();
        table.top();
    }

    public void levelUpOrReset() {
        table.clear();
        powerups.clear();
    }

    public void addPowerup(Powerup powerup) {
        Image powerupImage = new Image(libGDXGame.powerupTextures.get(powerup.type));
        PowerupView powerupView = new PowerupView(libGDXGame, powerupImage, powerup);
        table.add(powerupView.stack).width(sizeX).height(sizeY);
        table.row();

        powerups.put(powerup, powerupView);
    }

    public void update() {
        List<Powerup> powerupsToRemove = new ArrayList<>();
        // Inactive entries are gathered and removed after the loop, because removing from the map
        // while iterating its key set would throw ConcurrentModificationException.
        for (Powerup powerup : powerups.keySet()) {
            PowerupView powerupView = powerups.get(powerup);
            powerupView.update();
            if (!powerup.isActive) {
                // remove from the table
                table.removeActor(powerupView.stack);
                // and mark to remove from map
                powerupsToRemove.add(powerup);
            }
        }

        for (Powerup powerupToRemove : powerupsToRemove) {
            powerups.remove(powerupToRemove);
        }

        if (powerupsToRemove.size() > 0) {
            table.clear();
            // repopulate table
            for (Powerup powerup : powerups.keySet()) {
                table.add(powerups.get(powerup).stack).width(sizeX).height(sizeY);
                table.row();
            }
        }
    }
}
