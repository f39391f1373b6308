/*
 * Shows a row of miss markers, one MissImage per allowed miss, on a Table the caller places on a
 * stage; markMissed flags one marker by its zero-based index, and clearMissed resets them all.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;
import java.util.List;

public class MissCountTable {

    private final List<MissImage> missImages = new ArrayList<MissImage>();
    public final Table table = new Table();

    public MissCountTable(LibGDXGame libGDXGame, int numberOfMisses) {
        table.defaults().padLeft(LibGDXGame.HUD_WIDTH/80).padRight(LibGDXGame.HUD_WIDTH/80);
        for(int i = 0; i < numberOfMisses; i++) {
            MissImage missImage = new MissImage(libGDXGame);
            table.add(missImage.missImage).
                    width(LibGDXGame.HUD_WIDTH/13).height(LibGDXGame.HUD_HEIGHT/14);
            missImages.add(missImage);
        }
    }

    /**
     * The index must be below the count given to the constructor, or List.get throws.
     */
    public void markMissed(int indexMissed) {
        MissImage missImage = missImages.get(indexMissed);
        missImage.markMissed();
    }

    public void clearMissed() {
        for (MissImage missImage : missImages) {
            missImage.unmarkMissed();
        }
    }
}
