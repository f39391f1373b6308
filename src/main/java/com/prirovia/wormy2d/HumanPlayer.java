/*
 * Holds one player's progress (coin balance, name, unlocked and enabled themes, each character's
 * unlock state and powerup levels, and the selected character) and stores it as a line-based text
 * file. A new profile comes from the no-argument constructor. loadPlayer rebuilds a profile from
 * the file, or returns that default when the file is absent or the app runs on WebGL. save and
 * loadPlayer must agree on line order: name, coins, unlocked theme ids, enabled theme ids,
 * selected character id, then one line per character. Menus read and change the shared lists and
 * map through the getters and the unlock and enable methods.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.prirovia.wormy2d.basketball.CharacterType;
import com.prirovia.wormy2d.basketball.PlayableCharacter;
import com.prirovia.wormy2d.basketball.PowerupType;
import com.prirovia.wormy2d.basketball.ThemeType;
import com.prirovia.wormy2d.messaging.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HumanPlayer {

    private int numCoins;
    private String name;

    /**
     * Themes the player owns; unlockTheme adds each theme at most once.
     */
    private List<ThemeType> unlockedThemes;
    /**
     * Themes currently switched on; disableTheme never removes the last remaining entry.
     */
    private List<ThemeType> enabledThemes;

    /**
     * State for each character, keyed by type; the unlocked flag on each entry, not a separate
     * list, marks which characters the player owns.
     */
    private Map<CharacterType, PlayableCharacter> characters;
    /**
     * Key into characters for the character used in play; getPlayableCharacter looks it up there.
     */
    private CharacterType selectedCharacter;

    /**
     * Builds a fresh profile with 1000 coins and the placeholder name that hasInputName treats as
     * unset. DARK_CITY is both unlocked and enabled, every CharacterType gets a PlayableCharacter,
     * and THUG is unlocked and selected.
     */
    public HumanPlayer() {
        this.numCoins = 1000;
        this.name = "nobody";

        unlockedThemes = new ArrayList<ThemeType>();
        unlockedThemes.add(ThemeType.DARK_CITY);

        enabledThemes = new ArrayList<ThemeType>();
        enabledThemes.add(ThemeType.DARK_CITY);

        characters = getStartingCharacters();
        // getStartingCharacters has already created an entry for every type, so this lookup finds
        // THUG.
        characters.get(CharacterType.THUG).unlocked = true;
        selectedCharacter = CharacterType.THUG;
    }

    /**
     * Keeps the given lists and map by reference, so later changes made through this player act on
     * the caller's collections; loadPlayer uses this constructor after parsing the save file.
     */
    public HumanPlayer(String name,
                       int numCoins,
                       List<ThemeType> unlockedThemes,
                       List<ThemeType> enabledThemes,
                       CharacterType selectedCharacter,
                       Map<CharacterType, PlayableCharacter> characters) {
        this.name = name;
        this.numCoins = numCoins;
        this.unlockedThemes = unlockedThemes;
        this.enabledThemes = enabledThemes;
        this.selectedCharacter = selectedCharacter;
        this.characters = characters;
    }

    public void setSelectedCharacter(CharacterType characterType) {
        this.selectedCharacter = characterType;
    }

    public CharacterType getSelectedCharacter() {
        return selectedCharacter;
    }

    /**
     * HashMap.get returns null if the selected type has no entry in the map.
     */
    public PlayableCharacter getPlayableCharacter() {
        return characters.get(selectedCharacter);
    }

    /**
     * Returns the live map, so changes made by callers change this player's state directly.
     */
    public Map<CharacterType, PlayableCharacter> getCharacters() {
        return characters;
    }

    public List<ThemeType> getUnlockedThemes() {
        return unlockedThemes;
    }

    /**
     * Adds only when the theme is absent, so repeated unlocks leave one entry per theme.
     */
    public void unlockTheme(ThemeType theme) {
        if (!this.unlockedThemes.contains(theme)) {
            this.unlockedThemes.add(theme);
        }
    }

    public void unlockCharacter(CharacterType characterType) {
        this.characters.get(characterType).unlocked = true;
    }

    public List<ThemeType> getEnabledThemes() {
        return enabledThemes;
    }

    public void enableTheme(ThemeType theme) {
        if (!this.enabledThemes.contains(theme)) {
            this.enabledThemes.add(theme);
        }
    }

    /**
     * Refuses to remove the last enabled theme. With only [DARK_CITY] enabled, disabling it leaves
     * the list unchanged; with two themes enabled, the named one is removed.
     */
    public void disableTheme(ThemeType theme) {
        if (this.enabledThemes.contains(theme) && this.enabledThemes.size() > 1) {
            this.enabledThemes.remove(theme);
        }
    }

    public int getCoins() {
        return this.numCoins;
    }

    public void addCoins(int coins) {
        this.numCoins += coins;
    }

    public void removeCoins(int coins) {
        this.numCoins -= coins;
    }

    /**
     * A name counts as entered once it differs from the placeholder set by the default
     * constructor; MenuScreen uses this to decide whether to show the leaderboard name popup.
     */
    public boolean hasInputName() {
        return !this.name.equals("nobody");
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Creates one PlayableCharacter per CharacterType value using that class's own defaults; the
     * caller then decides which characters are unlocked.
     */
    private Map<CharacterType, PlayableCharacter> getStartingCharacters() {
        Map<CharacterType, PlayableCharacter> startingCharacters = new HashMap<CharacterType, PlayableCharacter>();

        for(CharacterType characterType : CharacterType.values()) {
            startingCharacters.put(characterType, new PlayableCharacter(characterType));
        }

        return startingCharacters;
    }

    /*
        Player data is written to and read from a local file (not on WebGL)
     */
    public void save() {
        // On WebGL nothing is written, and loadPlayer there always starts from the defaults.
        if (Gdx.app.getType() != Application.ApplicationType.WebGL) {
            FileHandle userData = Gdx.files.local("player.data");

            // The order of lines built here must match the readLine order in loadPlayer.
            StringBuilder userString = new StringBuilder();
            userString.append(this.name);
            userString.append("\n");
            userString.append(this.numCoins);
            userString.append("\n");
            // Each theme id is followed by the delimiter, including the last one; String.split
            // drops trailing empty strings, so that final delimiter adds no entry when loading.
            for (ThemeType theme : this.unlockedThemes) {
                userString.append(String.valueOf(theme.id));
                userString.append(Message.delimiter);
            }
            userString.append("\n");
            for (ThemeType theme : this.enabledThemes) {
                userString.append(String.valueOf(theme.id));
                userString.append(Message.delimiter);
            }
            userString.append("\n");
            userString.append(String.valueOf(this.selectedCharacter.id));
            userString.append("\n");

            // insertCharacterIntoMap takes each character's type from the first field of its line,
            // so the HashMap key order used here does not matter when loading.
            for(CharacterType characterType : this.characters.keySet()) {
                userString.append(characters.get(characterType).getSaveString());
                userString.append("\n");
            }

            // The false argument replaces the file's contents instead of appending to them.
            userData.writeString(userString.toString(), false);
        }
    }


    /**
     * Reverses save: reads five header lines, then ten character lines, and parses them into the
     * constructor's arguments. With no file, or on WebGL, it returns a default player; reader
     * failures propagate as IOException.
     */
    public static HumanPlayer loadPlayer() throws IOException {
        HumanPlayer player;
        if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
            player = new HumanPlayer();
        } else {
            FileHandle playerData = Gdx.files.local("player.data");
            if (playerData.exists()) {
                BufferedReader br = new BufferedReader(playerData.reader());
                String userName = br.readLine();
                String coins = br.readLine();
                String unlockedThemesString = br.readLine();
                String enabledThemesString = br.readLine();
                String selectedCharacter = br.readLine();

                // The first five character lines have no fallback and must be present in the file.
                String character0 = br.readLine();
                String character1 = br.readLine();
                String character2 = br.readLine();
                String character3 = br.readLine();
                String character4 = br.readLine();
                String character5 = br.readLine();
                // readLine returns null past the end of the file, so a fixed default record is
                // used in place of each missing character line from the sixth on.
                if (character5 == null) {
                    character5 = "5\u266bfalse\u266b2\u266b0\u266b1\u266b0\u266b3\u266b0\u266b5\u266b4\u266b0\u266b0\u266b6\u266b4\u266b7\u266b8\u266b4\u266b0\u266b";
                }
                String character6 = br.readLine();
                if (character6 == null) {
                    character6 = "6\u266bfalse\u266b2\u266b4\u266b1\u266b0\u266b3\u266b0\u266b5\u266b0\u266b0\u266b8\u266b6\u266b0\u266b7\u266b4\u266b4\u266b0\u266b";
                }
                String character7 = br.readLine();
                if (character7 == null) {
                    character7 = "7\u266bfalse\u266b2\u266b4\u266b1\u266b0\u266b3\u266b0\u266b5\u266b8\u266b0\u266b0\u266b6\u266b4\u266b7\u266b0\u266b4\u266b0\u266b";
                }
                String character8 = br.readLine();
                if (character8 == null) {
                    character8 = "8\u266bfalse\u266b2\u266b0\u266b1\u266b4\u266b3\u266b0\u266b5\u266b0\u266b0\u266b4\u266b6\u266b0\u266b7\u266b0\u266b4\u266b8\u266b";
                }
                String character9 = br.readLine();
                if (character9 == null) {
                    character9 = "9\u266bfalse\u266b2\u266b8\u266b1\u266b4\u266b3\u266b0\u266b5\u266b0\u266b0\u266b0\u266b6\u266b0\u266b7\u266b0\u266b4\u266b4\u266b";
                }

                br.close();

                List<ThemeType> unlockedThemes = new ArrayList<ThemeType>();
                // Each piece is parsed as an integer id and looked up in ThemeType.getAllTypes();
                // an empty line would split into one empty string and fail in parseInt.
                String[] fragments = unlockedThemesString.split(Message.delimiter);
                for (String fragment : fragments) {
                    int id = Integer.parseInt(fragment);
                    ThemeType type = ThemeType.getAllTypes().get(id);
                    unlockedThemes.add(type);
                }

                List<ThemeType> enabledThemes = new ArrayList<ThemeType>();
                // A missing enabled-themes line leaves the list empty instead of failing.
                if (enabledThemesString != null) {
                    String[] enabledFragments = enabledThemesString.split(Message.delimiter);
                    for (String fragment : enabledFragments) {
                        int id = Integer.parseInt(fragment);
                        ThemeType type = ThemeType.getAllTypes().get(id);
                        enabledThemes.add(type);
                    }
                }

                CharacterType selectedType = CharacterType.getTypesAndIds().get(Integer.valueOf(selectedCharacter));

                Map<CharacterType, PlayableCharacter> characters = new HashMap<CharacterType, PlayableCharacter>();

                // Each line's first field decides its map key, so a repeated type id would
                // overwrite the earlier entry.
                insertCharacterIntoMap(character0, characters);
                insertCharacterIntoMap(character1, characters);
                insertCharacterIntoMap(character2, characters);
                insertCharacterIntoMap(character3, characters);
                insertCharacterIntoMap(character4, characters);
                insertCharacterIntoMap(character5, characters);
                insertCharacterIntoMap(character6, characters);
                insertCharacterIntoMap(character7, characters);
                insertCharacterIntoMap(character8, characters);
                insertCharacterIntoMap(character9, characters);

                player = new HumanPlayer(userName,
                        Integer.parseInt(coins),
                        unlockedThemes,
                        enabledThemes,
                        selectedType,
                        characters);
            } else {
                player = new HumanPlayer();
            }
        }
        return player;
    }

    /**
     * Parses one character line. Field 0 is the CharacterType id, field 1 goes through
     * BZUserData.boolForString for the unlocked flag, and the rest alternate PowerupType id and
     * level. Example: fields 3, flag, 2, 1, 4, 0 give type 3 with powerup 2 at level 1 and powerup
     * 4 at level 0.
     */
    private static void insertCharacterIntoMap(String characterString,
                                               Map<CharacterType, PlayableCharacter> characters) {
        String[] fragments = characterString.split(Message.delimiter);

        CharacterType type = CharacterType.getTypesAndIds().get(Integer.valueOf(fragments[0]));
        boolean isUnlocked = BZUserData.boolForString(fragments[1]);
        Map<PowerupType, Integer> skillLevels = new HashMap<PowerupType, Integer>();

        // Steps by two from field 2; pairs must be complete, since an odd number of trailing
        // fields would make fragments[i+1] run past the array.
        for (int i = 2; i < fragments.length; i+=2) {
            PowerupType powerupType= PowerupType.getTypesAndIds().get(Integer.valueOf(fragments[i]));
            int skillLevel = Integer.valueOf(fragments[i+1]);
            skillLevels.put(powerupType, skillLevel);
        }

        characters.put(type, new PlayableCharacter(type, isUnlocked, skillLevels));
    }

}
