/*
 * Lists each sound effect with its asset path and the playback volume that SoundPlayer applies
 * before every play. All the .mp3 entries use 0.6, while the .wav entries carry their own levels
 * between 0.2 and 0.7.
 */
package com.prirovia.wormy2d.audio;

public enum SoundType {

    CROWD_MURMOR01("sounds/crowdMurmor01.mp3", .6f),
    CROWD_MURMOR02("sounds/crowdMurmor02.mp3", .6f),
    CROWD_MURMOR03("sounds/crowdMurmor03.mp3", .6f),
    CROWD_MURMOR04("sounds/crowdMurmor04.mp3", .6f),
    EXPLODE_WITH_DELAY("sounds/explodeWithDelay.mp3", .6f),
    FAST_RUMBLE("sounds/fastRumble01.mp3", .6f),
    MEDIUM_RUMBLE("sounds/mediumRumble01.mp3", .6f),
    THUMP_RICH("sounds/richThump.mp3", .6f),
    THUMP_HARD("sounds/hardThump.mp3", .6f),
    THUMP_SOFT("sounds/softThump.mp3", .6f),
    THUMP_LOW("sounds/lowThump.mp3", .6f),
    OCEAN01("sounds/ocean01.mp3", .6f),
    OCEAN02("sounds/ocean02.mp3", .6f),
    WIND01("sounds/highPitchWind01.mp3", .6f),
    WIND02("sounds/longWind01.mp3", .6f),
    WIND03("sounds/tinnyWind01.mp3", .6f),
    WIND04("sounds/tinnyWind02.mp3", .6f),
    HUMMING01("sounds/humming01.mp3", .6f),
    VOLCANO01("sounds/volcano01.mp3", .6f),
    VOLCANO02("sounds/volcano02.mp3", .6f),
    SWOOSH01("sounds/longNet01.mp3", .6f),
    SWOOSH02("sounds/longNet02.mp3", .6f),
    SWOOSH03("sounds/shortNet01.mp3", .6f),
    SCORE01("sounds/lowScore01.mp3", .6f),
    SCORE02("sounds/lowScore02.mp3", .6f),
    POWERUP01("sounds/slowPowerup01.mp3", .6f),
    NEW_GAMESTART("sounds/gamestart01.wav", .3f),
    NEW_SWOOSH("sounds/swish02.wav", .7f),
    NEW_COIN("sounds/coin01.wav", .3f),
    NEW_POWERUP("sounds/powerup01.wav", .3f),
    NEW_UNLOCK("sounds/unlock01.wav", .4f),
    NEW_UPGRADE("sounds/upgrade01.wav", .4f),
    NEW_NO_01("sounds/no03.wav", .2f),
    NEW_NO_02("sounds/no04.wav", .2f);

    public final String path;
    /**
     * Volume on libGDX's 0.0 to 1.0 scale, passed unchanged to Music.setVolume each time the sound
     * starts.
     */
    public final float volume;

    /**
     * The fileName parameter is stored as path and includes folder and extension, for example
     * sounds/coin01.wav.
     */
    private SoundType(String fileName, float volume) {
        path = fileName;
        this.volume = volume;
    }

}
