/*
 * Saves a player with a name, coins, a character and a theme, then loads it back and checks that
 * each value survives.
 */
package com.prirovia.wormy2d;

import com.prirovia.wormy2d.basketball.CharacterType;
import com.prirovia.wormy2d.basketball.ThemeType;

import org.junit.Test;

import static org.junit.Assert.*;

public class HumanPlayerTest {

    @Test
    public void aSavedPlayerLoadsBackTheSame() throws Exception {
        // Started first so the Gdx file system is ready for save and load.
        GameHarness.game();
        HumanPlayer player = new HumanPlayer();
        player.setName("ann");
        player.addCoins(5);
        player.unlockCharacter(CharacterType.WIZARD);
        player.unlockTheme(ThemeType.DESERT);
        player.save();

        HumanPlayer loaded = HumanPlayer.loadPlayer();
        assertEquals("ann", loaded.getName());
        // 1005 means a new player starts with 1000 coins, plus the 5 added.
        assertEquals(1005, loaded.getCoins());
        assertTrue(loaded.getCharacters().get(CharacterType.WIZARD).unlocked);
        assertFalse(loaded.getCharacters().get(CharacterType.WEREWOLF).unlocked);
        assertTrue(loaded.getUnlockedThemes().contains(ThemeType.DESERT));
    }
}
